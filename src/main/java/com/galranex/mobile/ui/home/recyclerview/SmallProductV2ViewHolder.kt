/*
 * Binds one product tile: it loads the first very small image with a placeholder, formats the
 * price in euros, and dims products already recorded as seen. A tap is forwarded to didClick,
 * which the adapter reassigns on each bind.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemSmallProductV2Binding
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.math.abs

class SmallProductV2ViewHolder(val view:  ItemSmallProductV2Binding): RecyclerView.ViewHolder(view.root) {

    var didClick: (Product) -> Unit = {}

    fun config(context: Context?, product: Product, position: Int) {
        // With a null context no image request is made.
        context?.let {
            Glide.with(context).load(product.verySmallImages().firstOrNull().toString())
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(view.contentImage)
        }
        val price = product.price
        // Two decimals are shown only when the fractional part is at least 0.005: 12.5 gives
        // "12.50 €" while 12.001 gives "12 €"; abs keeps negative prices from yielding a negative
        // remainder.
        if (abs(price) % 1 >= 0.005) {
            view.price.text = String.format("%.2f €", price)
        } else {
            view.price.text =  String.format("%.0f €", price)
        }

        // Products already seen are dimmed
        if (SharedPrefsManager.getDejaVus(App.getInstance().applicationContext).contains(product.id?.toLong() ?: 0L)) {
            view.root.alpha = 0.6f
        } else {
            view.root.alpha = 1.0f
        }

        view.root.setSafeOnClickListener {
            // The tile is dimmed at once only for products owned by someone else; when both ids
            // are null they compare equal, so the tile is not dimmed.
            if (!(product.user?.userId == UserManager.user?.id)) {
                view.root.alpha = 0.6f
            }
            didClick(product)
        }
    }
}
