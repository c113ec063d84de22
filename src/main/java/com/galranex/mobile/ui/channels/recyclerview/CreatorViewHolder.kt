/*
 * Binds one GalranexUser into a creator row by setting the name, loading the first small image of
 * the user's first product with Glide, and wiring a click. The click sends a tracking event and
 * then hands the user to didClick. The owner assigns didClick and calls config on each bind. When
 * context is null, only the name is set, and the image and click listener are left as they were.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.HapticFeedbackConstants
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemCreatorBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CreatorViewHolder(val view: ItemCreatorBinding) : RecyclerView.ViewHolder(view.root) {
    /**
     * Defaults to a no-op, so a click before the owner assigns a handler still tracks and
     * vibrates.
     */
    var didClick: (GalranexUser) -> Unit = {}
    var images = arrayListOf<ImageView>()

    fun config(context: Context?, user: GalranexUser, position: Int, blockPosition: Int) {
        view.nameTv.text = user.nameNoIcon()
        // When the user has no products, the elvis branch clears product1 so a recycled row does
        // not keep the previous user's image.
        context?.let { ctx ->
            user.products?.getOrNull(0)?.also { product ->
                Glide.with(ctx).load(product.smallImages().firstOrNull().toString()).apply(
                    RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(view.product1)
            } ?: Glide.with(ctx).clear(view.product1)

            view.root.setSafeOnClickListener {
                val config = MarketplaceManager.homeConfig
                // The event records the row position, the block position and the home config, all
                // read when the click happens rather than when the row is bound.
                TrackerManager.trackEvent("creator_clicked", object : HashMap<String, Any>() {
                   init {
                       put("position", position)
                       put("block_position", blockPosition)
                       put("config", config)
                   }
                })
                it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                didClick(user)
            }
        }
    }
}
