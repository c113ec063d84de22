/*
 * Shows a mixed list of sections, saved searches and a see-all row, choosing each row's layout
 * from the runtime class of its item. getItemViewType maps an item to a ViewType ordinal.
 * onCreateViewHolder turns that ordinal back into an enum entry to pick the binding and holder.
 * onBindViewHolder works out the type again so that it casts holder and item to matching classes.
 * Until setData is called, getItemCount reports zero rows.
 */
package com.galranex.mobile.ui.search.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemCategoryBinding
import com.galranex.mobile.databinding.ItemSearchSavedBinding
import com.galranex.mobile.databinding.ItemSearchesSeeAllBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.contentful.SearchSection
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.search.center.recyclerview.SearchSavedViewHolder
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SearchSectionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Holds SearchSection, SavedSearch and String entries; a String only marks where the see-all
     * row goes, and its text is never shown.
     */
    private var data: List<Any>? = null
    /**
     * Handed to every saved-search holder on bind, so a change reaches rows only once they are
     * bound again.
     */
    var didClickSavedSearch: ((SavedSearch) -> Unit) = {}

    /**
     * Ordinals serve as RecyclerView view types and are read back with values(), so the order of
     * entries is the mapping; a new entry also needs a branch in each when.
     */
    private enum class ViewType {
        SEARCH_SECTION_VIEW_TYPE,
        SEARCH_VIEW_TYPE,
        SEE_ALL_SEARCHES_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // Example: a String item gives ordinal 2 in getItemViewType, values()[2] is
        // SEE_ALL_SEARCHES_VIEW_TYPE, and a SeeAllViewHolder is inflated.
        return when (ViewType.values()[viewType]) {

            ViewType.SEARCH_SECTION_VIEW_TYPE -> {
                val binding = ItemCategoryBinding.inflate(inflater, parent, false)
                SearchSectionViewHolder(binding)
            }
            ViewType.SEARCH_VIEW_TYPE -> {
                val binding = ItemSearchSavedBinding.inflate(inflater, parent, false)
                SearchSavedViewHolder(binding)
            }
            ViewType.SEE_ALL_SEARCHES_VIEW_TYPE -> {
                val binding = ItemSearchesSeeAllBinding.inflate(inflater, parent, false)
                SeeAllViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        data?.let { data ->
            val item = data[position]

            if (getItemViewType(position) == ViewType.SEARCH_SECTION_VIEW_TYPE.ordinal) {
                val viewHolder = (viewHolder as SearchSectionViewHolder)
                viewHolder.config(context, item as SearchSection)
            }
            else if (getItemViewType(position) == ViewType.SEE_ALL_SEARCHES_VIEW_TYPE.ordinal) {
                val viewHolder = (viewHolder as SeeAllViewHolder)
                // The see-all row ignores its item and only opens the search center when tapped.
                viewHolder.view.root.setSafeOnClickListener {
                    // A context that is not a GalranexActivity is passed as null.
                    NavigationManager.showSearchCenter(context as? GalranexActivity, fromNotification = false)
                }
            }
            else if (getItemViewType(position) == ViewType.SEARCH_VIEW_TYPE.ordinal) {
                val viewHolder = (viewHolder as SearchSavedViewHolder)
                viewHolder.config(context, item as SavedSearch)
                viewHolder.didClick = didClickSavedSearch
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = data?.let { it[position] }

        return when (item) {
            is String -> {
                ViewType.SEE_ALL_SEARCHES_VIEW_TYPE.ordinal
            }
            is SavedSearch -> {
                ViewType.SEARCH_VIEW_TYPE.ordinal
            }
            is SearchSection -> {
                ViewType.SEARCH_SECTION_VIEW_TYPE.ordinal
            }
            else -> {
                // Unmatched items, including null when data is unset, fall back to the section
                // type, so the cast in onBindViewHolder expects any item that is neither a String
                // nor a SavedSearch to be a SearchSection.
                ViewType.SEARCH_SECTION_VIEW_TYPE.ordinal
            }
        }
    }

    override fun getItemCount(): Int {
        return data?.count() ?: 0
    }

    fun setData(data: List<Any>) {
        this.data = data
    }

}
