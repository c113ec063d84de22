/*
 * Feeds a RecyclerView of filter chips from a mixed, untyped list: a Filter becomes the
 * all-filters chip, a MarketplaceCategory or null becomes the category chip, and anything else
 * becomes the attribute chip. getItemViewType turns each item's runtime type into a ViewType
 * ordinal, onCreateViewHolder maps that ordinal back to a holder class, and onBindViewHolder casts
 * item and holder by the same ordinal before copying the adapter's callbacks onto the holder. The
 * caller assigns data and must notify the adapter for the list to refresh.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemAllFiltersBinding
import com.galranex.mobile.databinding.ItemFilterAttributeBinding
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.Filter

class FiltersAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List order is on-screen order; a null list shows no rows.
     */
    var data: List<Any?>? = null
    var didClickAllFilter: () -> Unit = {}
    var didClick: (Attribute) -> Unit = {}
    var didClickRemoveAttribute: (Attribute) -> Unit = {}
    var didClickRemoveCategory: () -> Unit = {}
    /**
     * These callbacks are copied onto holders at bind time, so replacing one reaches only holders
     * bound afterwards.
     */
    var didClickCategory: (MarketplaceCategory?) -> Unit = {}

    private enum class ViewType {
        ALL_FILTER_VIEW_TYPE,
        FILTER_CATEGORY_VIEW_TYPE,
        FILTER_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The Int from getItemViewType is an ordinal, so values()[viewType] recovers the enum;
        // both sides use ordinal, so reordering the enum keeps them in step.
        return when (ViewType.values()[viewType])  {
            ViewType.ALL_FILTER_VIEW_TYPE -> {
                val binding = ItemAllFiltersBinding.inflate(inflater,parent,false)
                return AllFilterViewHolder(binding)
            }
            ViewType.FILTER_VIEW_TYPE -> {
                val binding = ItemFilterAttributeBinding.inflate(inflater, parent, false)
                return FilterViewHolder(binding)
            }
            // Category and attribute chips share one layout binding but use different holders.
            ViewType.FILTER_CATEGORY_VIEW_TYPE -> {
                val binding = ItemFilterAttributeBinding.inflate(inflater, parent, false)
                return FilterCategoryViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            // The casts mirror getItemViewType: a null entry gets ordinal 1 and is cast to
            // MarketplaceCategory?, which accepts null.
            when (getItemViewType(position)) {
                ViewType.ALL_FILTER_VIEW_TYPE.ordinal -> {
                    val viewHolder = holder as AllFilterViewHolder
                    viewHolder.config(context, it[position] as Filter)
                    viewHolder.didClickAllFilter = this.didClickAllFilter
                }
                ViewType.FILTER_CATEGORY_VIEW_TYPE.ordinal -> {
                    val viewHolder = holder as FilterCategoryViewHolder
                    viewHolder.config(context, it[position] as MarketplaceCategory?)
                    viewHolder.didClick = this.didClickCategory
                    viewHolder.didClickRemove = this.didClickRemoveCategory
                }
                ViewType.FILTER_VIEW_TYPE.ordinal -> {
                    val viewHolder = holder as FilterViewHolder
                    viewHolder.config(context, it[position] as Attribute)
                    viewHolder.didClick = this.didClick
                    viewHolder.didClickRemove = this.didClickRemoveAttribute
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = this.data?.let { it[position] }
        return when (item) {
            is Filter -> ViewType.ALL_FILTER_VIEW_TYPE
            is MarketplaceCategory, null -> ViewType.FILTER_CATEGORY_VIEW_TYPE
            is Attribute -> ViewType.FILTER_VIEW_TYPE
            else -> ViewType.FILTER_VIEW_TYPE
        }.ordinal

    }

    override fun getItemCount(): Int {
        // count() on a List gives its size; null data gives zero rows.
        return this.data?.count() ?: 0
    }

}
