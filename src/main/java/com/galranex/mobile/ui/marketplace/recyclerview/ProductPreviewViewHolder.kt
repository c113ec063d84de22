/*
 * Binds a product tile with its price, its brand attribute and its first small image. Taps are
 * reported through didClick, which the owner assigns, with the product and its position.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemProductPreviewBinding
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.math.abs

class ProductPreviewViewHolder(val view: ItemProductPreviewBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: ((Product, Int) -> Unit) = { _: Product, _: Int -> }

    fun config(context: Context?, product: Product, position: Int) {
        // Prices with a fractional part of at least 0.005 keep two decimals. So 12.5 gives 12.50
        // €, 12.003 gives 12 €, and 12.996 gives 13.00 € because %.2f rounds. abs puts negative
        // prices under the same rule. The decimal separator follows the default locale.
        view.productPrice.text = if (abs(product.price) % 1.0 >= 0.005) {
            String.format("%.2f €", product.price)
        } else {
            String.format("%.0f €", product.price)
        }
        // Cleared first, so a recycled tile whose product has no string brand does not show the
        // previous product's brand.
        view.productBrand.text = ""
        (product.attributes["brand"] as? String)?.let {
            view.productBrand.text = it
        }
        context?.let {
            Glide.with(it)
                .load(
                    product.smallImages().firstOrNull().toString(),
                )
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate(),
                )
                .into(view.contentImage)
        }
        view.root.setSafeOnClickListener {
            // The position is the one captured at bind time, not the one read when the tile is
            // tapped.
            didClick(product, position)
        }
    }
}
