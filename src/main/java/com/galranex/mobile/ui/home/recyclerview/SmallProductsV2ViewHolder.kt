/*
 * config binds a SavedSearch into one full-width row of a staggered grid. It decodes the search
 * into a fresh Filter to get the text and category, sets the labels, and then builds a new
 * horizontal SmallProductsAdapter on every bind. Product taps go to NavigationManager.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemSmallProductsV2Binding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.ui.GalranexActivity

/**
 * A saved search on the home feed: its text and category, its count of new results and a row of
 * its products ending with the see-all tile.
 */
class SmallProductsV2ViewHolder(val view: ItemSmallProductsV2Binding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context?, savedSearch: SavedSearch) {
        // Full span makes the row cover every column of the parent staggered grid.
        val params = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.isFullSpan = true
        view.root.layoutParams = params
        // A new Filter on each bind keeps a recycled holder from carrying over the previous
        // search's values.
        val filter = Filter()
        savedSearch.filterFromSearch(filter)
        // Empty search text falls back to the placeholder string, or to "" when context is null.
        view.title.text = filter.searchedText.ifEmpty { context?.getString(R.string.search_saved_placeholder) ?: "" }
        val category = filter.category
        view.inTv.visibility = if (category != null) View.VISIBLE else View.GONE
        view.category.visibility = view.inTv.visibility
        view.category.text = category?.title ?: ""
        // The badge shows only when the counter is positive, so 0 hides it.
        view.resultCount.visibility = if (savedSearch.resultCounter > 0) View.VISIBLE else View.GONE
        view.resultCount.text = savedSearch.resultCounter.toString()

        // Without a context the labels above are still set, but the product row is not rebuilt.
        context ?: return
        val adapter = SmallProductsAdapter(context)
        adapter.savedSearch = savedSearch
        // The trailing "" item follows the products; a null product list gives a row holding only
        // that item.
        adapter.setData((savedSearch.products ?: emptyList()) + "")
        // If the context is not a GalranexActivity, null is passed as the activity.
        adapter.didClick = { NavigationManager.showProductDetails(context as? GalranexActivity, it) }
        view.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        view.recyclerView.adapter = adapter
    }
}
