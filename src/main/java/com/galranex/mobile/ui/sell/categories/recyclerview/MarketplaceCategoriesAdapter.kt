/*
 * Shows category rows in a RecyclerView, binding each one through MarketplaceCategoryViewHolder.
 * Each bind passes along the search query, the parent category and the click callback. setData
 * only swaps the list, so the caller must notify the adapter itself.
 */
package com.galranex.mobile.ui.sell.categories.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.databinding.ItemMarketplaceCategoryBinding
import com.galranex.mobile.models.contentful.MarketplaceCategory

class MarketplaceCategoriesAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setData is called; until then getItemCount reports zero.
     */
    private var data: List<Any>? = null
    var parentCategory: MarketplaceCategory? = null
    var didClick: ((MarketplaceCategory) -> Unit) = {}
    var search: String = ""

    private enum class ViewType {
        CATEGORY_VIEW_TYPE,
    }

    fun setData(data: List<Any>) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Maps the ordinal from getItemViewType back to the enum.
        val type = ViewType.values()[viewType]
        val binding = ItemMarketplaceCategoryBinding.inflate(inflater, parent, false)

        return when (type) {
            ViewType.CATEGORY_VIEW_TYPE -> MarketplaceCategoryViewHolder(binding)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        this.data?.let {
            val item = it[position]
            when (getItemViewType(position)) {
                ViewType.CATEGORY_VIEW_TYPE.ordinal -> {
                    (viewHolder as MarketplaceCategoryViewHolder).config(context, item as MarketplaceCategory, search, parentCategory)
                    // The callback is copied at bind time, so a later change to didClick reaches
                    // only rows bound afterwards.
                    viewHolder.didClick = didClick
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every item maps to the one category view type, whatever its class.
        val viewType = when (data?.get(position)) {
            is MarketplaceCategory -> ViewType.CATEGORY_VIEW_TYPE
            else -> ViewType.CATEGORY_VIEW_TYPE
        }

        return viewType.ordinal
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }
}
