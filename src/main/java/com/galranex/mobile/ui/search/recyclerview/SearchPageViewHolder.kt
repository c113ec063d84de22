/*
 * Binds one search result page into a recycled row. It loads or clears the image with Glide, and
 * fills the title and subtitle only where the layout has those views. For IMAGE rows it also tints
 * the card, and each click is passed to didClick.
 */
package com.galranex.mobile.ui.search.recyclerview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.enums.SearchElementType
import com.galranex.mobile.models.contentful.SearchPage
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView

class SearchPageViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    /**
     * The default does nothing, so the owner must assign a handler for clicks to have any effect.
     */
    var didClick: (SearchPage) -> Unit = { _ -> }

    fun config(context: Context?, searchPage: SearchPage, type: SearchElementType) {
        if (view.findViewById<ImageView>(R.id.image) != null && searchPage.image != null && context != null) {
            Glide.with(context)
                .load(searchPage.imageUrl() ?: "")
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(view.findViewById<ImageView>(R.id.image))
        } else if (view.findViewById<ImageView>(R.id.image) != null) {
            Glide.with(view).clear(view.findViewById<ImageView>(R.id.image))
            view.findViewById<ImageView>(R.id.image).setImageDrawable(null)
        }
        if (view.findViewById<FontText>(R.id.title_page) != null) {
            view.findViewById<FontText>(R.id.title_page).text = searchPage.title
        }
        if (view.findViewById<FontText>(R.id.subtitle) != null) {
            view.findViewById<FontText>(R.id.subtitle).text = searchPage.subtitle
        }
        if (type == SearchElementType.IMAGE) {
            // A '#' is prefixed, so color is expected as bare hex digits such as "FF0000".
            view.findViewById<MaterialCardView>(R.id.card).setCardBackgroundColor(Color.parseColor("#${searchPage.color}"))
        }
        // The listener is set again on each bind, so a click reports the page currently bound.
        view.setSafeOnClickListener {
            didClick(searchPage)
        }
    }

}
