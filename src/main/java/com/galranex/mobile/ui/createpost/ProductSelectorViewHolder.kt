/*
 * Binds one product row of the selector: title, price rounded to whole euros, the first small
 * image loaded through Glide, and a select button whose label and background show whether the
 * product is already chosen. The adapter calls config on every bind with the selection flag it
 * computes, then assigns the callbacks. Tapping anywhere on the row gives haptic feedback and
 * passes the bound product to didClick.
 */
package com.galranex.mobile.ui.createpost

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class ProductSelectorViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    var images = arrayListOf<ImageView>()
    var didClick: ((Product) -> Unit) = { _ -> }
    var didFavorite: (Product) -> Unit = { }

    fun config(context: Context?, product: Product, isSelected: Boolean) {
        view.findViewById<FontText>(R.id.product_title).text = product.title
        // Formats with no decimals, so a price of 12.6 shows as "13 €".
        view.findViewById<FontText>(R.id.product_price).text = "%.0f €".format(product.price)

        // When context is null only the image load is skipped; the text fields and button are
        // still bound.
        context?.let {
            // Loads the first small image, or null when the product has none; the placeholder
            // drawable shows until the load completes, and all disk cache tiers are used.
            Glide.with(it)
                    .load(product.smallImages().firstOrNull()?.toString())
                    .apply(
                            RequestOptions().placeholder(R.drawable.placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                    )
                    .into(view.findViewById<ImageView>(R.id.content_image))
        }

        val sizeAuto = product.attributes["size_siegeauto"]
        val sizeBabyClothes = product.attributes["size_baby_clothes"]
        val sizeShoes = product.attributes["size_baby_shoes"]
        val sizeMaternity = product.attributes["size_maternity"]
        val age = product.attributes["age"]
        val babySeason = product.attributes["season_baby_clothes"]
        val conditionState = product.attributes["condition"]

        val sizeStr: String? = if (sizeAuto != null) {
            //siege auto
            null
        } else if (sizeBabyClothes != null) {
            //habillement bébé
            sizeBabyClothes.split("(").firstOrNull()?.trim()

        } else if (sizeShoes != null) {
            //chaussures bébé
            "Pointure $sizeShoes"
        }else if (sizeMaternity != null || age != null || babySeason != null) {
            //maternité - allaitement
            null

        } else if (conditionState != null && conditionState.lowercase().contains("neuf")) {
          conditionState.split(",").firstOrNull()?.trim()
        } else {
            // equipement (miroir, transat..)
            null
        }

        // Label and background are set on both branches so a recycled row never keeps the previous
        // product's state. Colours come from the application context, so they resolve even when
        // context is null.
        if (isSelected) {
            view.findViewById<FontText>(R.id.select_button).setBackgroundResource(R.drawable.border_outline_30)
            view.findViewById<FontText>(R.id.select_button).text = "Retirer"
            view.findViewById<FontText>(R.id.select_button).setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorDark))
        } else {
            view.findViewById<FontText>(R.id.select_button).setBackgroundResource(R.drawable.border_yellow_filled_30)
            view.findViewById<FontText>(R.id.select_button).text = "Sélectionner"
            view.findViewById<FontText>(R.id.select_button).setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorDark))
        }

        // The listener is replaced on every bind and captures this product, so a recycled row
        // reports the product it currently shows. Selection is not toggled here; it changes only
        // when the holder is bound again with a different isSelected.
        view.setSafeOnClickListener {
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)

            // didClick is read when the tap happens, so the adapter assigning it after config
            // still takes effect.
            didClick(product)
        }
    }
}
