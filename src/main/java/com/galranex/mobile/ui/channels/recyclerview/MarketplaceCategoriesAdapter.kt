/*
 * Shows a list of MarketplaceCategory rows, each bound through MarketplaceCategoryViewHolder with
 * the adapter's search text and parentCategory. With a single view type, getItemViewType returns
 * ordinal 0 for every item, so onCreateViewHolder always inflates a category row. setData stores
 * the list, and getItemCount and onBindViewHolder read it. search, parentCategory and didClick are
 * read at bind time, so they only reach rows bound after they are set.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemMarketplaceCategoryBinding
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.ui.sell.categories.recyclerview.MarketplaceCategoryViewHolder

class MarketplaceCategoriesAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Null before setData; getItemCount then returns 0 and binding does nothing.
     */
    private var data: List<Any>? = null

    private enum class ViewType {
        CATEGORY_VIEW_TYPE
    }

    var didClick: (MarketplaceCategory) -> Unit = { _ -> }
    var parentCategory: MarketplaceCategory? = null
    /**
     * Passed as-is to every bound row together with parentCategory; it starts as an empty string.
     */
    var search = ""

    fun setData(data: List<Any>) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (ViewType.values()[viewType]) {
            ViewType.CATEGORY_VIEW_TYPE -> {
                MarketplaceCategoryViewHolder(ItemMarketplaceCategoryBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.apply {
            val item: Any = this[position]
            if (getItemViewType(position) == ViewType.CATEGORY_VIEW_TYPE.ordinal) {
                val itemViewHolder = viewHolder as MarketplaceCategoryViewHolder
                itemViewHolder.config(context, item as MarketplaceCategory, search, parentCategory)
                itemViewHolder.didClick = didClick
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Decide the view type for every data object
        val item = data?.get(position)
        // Both branches give CATEGORY_VIEW_TYPE, so the result is 0 whatever the item is, and the
        // check in onBindViewHolder always passes.
        return when (item) {
            is MarketplaceCategory -> {
                ViewType.CATEGORY_VIEW_TYPE
            }
            else -> {
                ViewType.CATEGORY_VIEW_TYPE
            }
        }.ordinal
    }

    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.size
    }

}
