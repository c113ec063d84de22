/*
 * Feeds a RecyclerView from a mixed list of saved searches, suggestions, titles, separators and
 * loaders. The item's runtime class picks a ViewType whose ordinal is the view type int.
 * onCreateViewHolder maps that int back to a binding and holder, and onBindViewHolder casts the
 * item to fill it. Saved-search and suggestion rows receive the adapter's two click handlers on
 * each bind, while separator and loader rows get no data. The list comes only from setData.
 */
package com.galranex.mobile.ui.search.center.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.databinding.ItemSearchSavedBinding
import com.galranex.mobile.databinding.ItemSearchSeparatorBinding
import com.galranex.mobile.databinding.ItemSearchSuggestionBinding
import com.galranex.mobile.databinding.ItemSearchTitleBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.models.marketplace.SearchSuggestion
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder
import com.galranex.mobile.ui.search.center.SearchCenterViewModel

class SearchesHistoryAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items of unrelated classes share this list, so every method below tests or casts the runtime
     * type; null until setData.
     */
    private var data : List<Any>? = null
    /**
     * Handed to each suggestion holder on bind; the default does nothing.
     */
    var didClickSuggestion: ((data: SearchSuggestion) -> Unit)= {}
    var didClickSavedSearch: ((data: SavedSearch) -> Unit) = {}

    /**
     * Ordinal order gives the view type ints: SUGGESTION 0, LOADER 1, SEARCH 2, TITLE 3, SEPARATOR
     * 4. values()[viewType] in onCreateViewHolder uses this same order, so each int maps back to
     * the case that produced it.
     */
    private enum class ViewType { SUGGESTION_VIEW_TYPE, LOADER_VIEW_TYPE, SEARCH_VIEW_TYPE, TITLE_VIEW_TYPE, SEPARATOR_VIEW_TYPE }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Every ViewType has a branch, so the when needs no else. Each branch inflates without
        // attaching to the parent and leaves adding the view to the RecyclerView.
        return when (ViewType.values()[viewType]) {
            ViewType.SUGGESTION_VIEW_TYPE -> {
                val binding = ItemSearchSuggestionBinding.inflate(layoutInflater, parent, false)
                return SearchSuggestionViewHolder(binding)
            }

            ViewType.LOADER_VIEW_TYPE -> {

                val binding = ItemLoaderBinding.inflate(layoutInflater, parent, false)
                return LoaderViewHolder(binding)
            }
               ViewType.TITLE_VIEW_TYPE-> {
                val binding = ItemSearchTitleBinding.inflate(layoutInflater, parent, false)
                return SearchTitleViewHolder(binding)
            }
            ViewType.SEARCH_VIEW_TYPE -> {
                val binding = ItemSearchSavedBinding.inflate(layoutInflater, parent, false)
                return SearchSavedViewHolder(binding)
            }
            ViewType.SEPARATOR_VIEW_TYPE -> {
                val binding = ItemSearchSeparatorBinding.inflate(layoutInflater, parent, false)
                return SearchSeparatorViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            val item = it[position]
            // The item's class already chose the holder type in getItemViewType, so each cast here
            // matches the holder that onCreateViewHolder built for this position.
            if (getItemViewType(position) == ViewType.SEARCH_VIEW_TYPE.ordinal) {
                (viewHolder as SearchSavedViewHolder).config(context,item as SavedSearch)
                viewHolder.didClick = didClickSavedSearch
            }
            else if (getItemViewType(position) == ViewType.SUGGESTION_VIEW_TYPE.ordinal) {
                (viewHolder as SearchSuggestionViewHolder).config(context,item as SearchSuggestion)
                viewHolder.didClick = didClickSuggestion
            } else if (getItemViewType(position) == ViewType.TITLE_VIEW_TYPE.ordinal) {
                (viewHolder as SearchTitleViewHolder).config(context,(item as SearchCenterViewModel.Title).title)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {

        // Class checks run in this order: SavedSearch, SearchSuggestion, Title, Separator, Loader.
        // For example, a Separator yields SEPARATOR_VIEW_TYPE, ordinal 4, and is built as a
        // SearchSeparatorViewHolder that onBindViewHolder leaves untouched.
        return (data?.get(position).let {
            if (it is SavedSearch) {
                return@let ViewType.SEARCH_VIEW_TYPE
            } else if (it is SearchSuggestion) {
                return@let ViewType.SUGGESTION_VIEW_TYPE
            } else if (it is SearchCenterViewModel.Title) {
                return@let ViewType.TITLE_VIEW_TYPE
            }
            else if (it is SearchCenterViewModel.Separator) {
                return@let ViewType.SEPARATOR_VIEW_TYPE
            }
            else if (it is Loader) {
                return@let ViewType.LOADER_VIEW_TYPE
            }
            return@let ViewType.SEARCH_VIEW_TYPE
        }).ordinal
    }

    /**
     * Zero until setData is first called.
     */
    override fun getItemCount(): Int = data?.let { it.count() } ?: 0

    // Setter
    fun setData(data :  List<Any>){
        // Replaces the list reference without any notify call; the caller must notify the adapter
        // afterwards for rows to change.
        this.data = data
    }
}
