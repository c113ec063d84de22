/*
 * Binds one carousel tile: it logs a display event on every bind, loads the image with Glide, and
 * on tap logs a click event, plays haptic feedback and passes the item to didClick.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.HapticFeedbackConstants
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemCarrouselItemBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.contentful.CarrouselItem
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CarrouselItemViewHolder(val view: ItemCarrouselItemBinding): RecyclerView.ViewHolder(view.root) {

    var images: ArrayList<ImageView> = arrayListOf()

    var didClick: (CarrouselItem) -> Unit = {}

    fun config(context: Context?, item: CarrouselItem) {
        // This runs on each bind, so a tile that scrolls back into view is logged again.
        TrackerManager.trackEvent("carrousel_item_displayed", item.trackingParameters())

        // Glide needs a context, so with a null context the image load is skipped.
        context?.let {
            Glide.with(it)
                .load(item.imageUrl())
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view.image)
        }

        view.root.setSafeOnClickListener {
            TrackerManager.trackEvent("carrousel_item_clicked", item.trackingParameters())
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            didClick(item)
        }
    }

}
