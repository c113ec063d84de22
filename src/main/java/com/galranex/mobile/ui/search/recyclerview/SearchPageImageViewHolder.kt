/*
 * Fills the image row layout from a SearchPage: it starts a Glide load of the page image, sets
 * title and subtitle, tints the card and sends the page to didClick on a tap on the row.
 */
package com.galranex.mobile.ui.search.recyclerview

import android.content.Context
import android.graphics.Color
import com.galranex.mobile.databinding.ItemPageImageBinding
import com.galranex.mobile.models.contentful.SearchPage
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import androidx.recyclerview.widget.RecyclerView

class SearchPageImageViewHolder(val view: ItemPageImageBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: ((SearchPage) -> Unit) = {}

    fun config(context: Context?, searchPage: SearchPage) {

        // No load starts when imageUrl() or context is null, and view.image then keeps whatever it
        // showed before.
        searchPage.imageUrl()?.let { url ->
            if (context != null) {
                Glide.with(context).load(url).apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                ).into(view.image)
            }
        }

        view.titlePage.text = searchPage.title
        view.subtitle.text = searchPage.subtitle
        // A color of "1E88E5" becomes "#1E88E5"; Color.parseColor throws IllegalArgumentException
        // for text it cannot read as a color.
        view.card.setCardBackgroundColor(Color.parseColor("#${searchPage.color}"))
        view.root.setSafeOnClickListener {
            didClick(searchPage)
        }
    }

}
