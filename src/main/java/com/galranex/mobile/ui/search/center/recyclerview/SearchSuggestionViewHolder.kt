/*
 * Shows a search suggestion's title and its category title, or a blank category when there is
 * none, and passes a tap on the whole row to didClick with that suggestion.
 */
package com.galranex.mobile.ui.search.center.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemSearchSuggestionBinding
import com.galranex.mobile.models.marketplace.SearchSuggestion
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SearchSuggestionViewHolder(val view : ItemSearchSuggestionBinding) : RecyclerView.ViewHolder(view.root){

    /**
     * Empty by default, so taps do nothing until a handler is assigned; the click listener reads
     * this property when tapped, so assigning it after config still takes effect.
     */
    var didClick: ((data: SearchSuggestion) -> Unit)= {}

    fun config(context: Context?, suggestion: SearchSuggestion) {

        view.title.text = suggestion.title
        view.category.text = suggestion.category?.title ?: ""

        view.root.setSafeOnClickListener {
            didClick(suggestion)
        }
    }

}
