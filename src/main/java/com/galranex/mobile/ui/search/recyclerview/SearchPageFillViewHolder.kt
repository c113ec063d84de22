/*
 * Writes a SearchPage's title and subtitle into the fill row layout and sends the page to didClick
 * on a tap on the row; the listener looks up didClick only when tapped, so it may be set after
 * config.
 */
package com.galranex.mobile.ui.search.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemPageFillBinding
import com.galranex.mobile.models.contentful.SearchPage
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SearchPageFillViewHolder(val view: ItemPageFillBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: ((SearchPage) -> Unit) = {}

    fun config(searchPage: SearchPage){
        view.titlePage.text = searchPage.title
        view.subtitle.text = searchPage.subtitle
        view.root.setSafeOnClickListener {
            didClick(searchPage)
        }
    }

}
