/*
 * Turns a mixed list of tile groups, affiliate deals and title strings into RecyclerView rows.
 * getItemViewType picks a ViewType from each item's runtime class and returns its ordinal.
 * onCreateViewHolder maps that ordinal back to inflate the matching binding, and onBindViewHolder
 * casts holder and item to the same pair. The caller sets data and didClick, and every bound deal
 * row receives didClick.
 */
package com.galranex.mobile.ui.affiliate.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.galranex.mobile.databinding.ItemAffiliateTitleBinding
import com.galranex.mobile.databinding.ItemDealBinding
import com.galranex.mobile.databinding.ItemRecyclerviewBinding
import com.galranex.mobile.models.contentful.AffiliateDeal
import com.galranex.mobile.ui.home.HomeViewModel
import com.galranex.mobile.ui.home.recyclerview.TilesViewHolder

class AffiliateAdapter(private val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Ordinals serve as the integer view types, so the values()[viewType] lookup in
     * onCreateViewHolder holds only while both directions use ordinal.
     */
    enum class ViewType {
        TILES_VIEW_TYPE,
        DEAL_VIEW_TYPE,
        TITLE_VIEW_TYPE
    }

    /**
     * Null is treated like an empty list, and getItemCount reports 0.
     */
    var data: List<Any>? = null

    var didClick: ((deal: AffiliateDeal) -> Unit) = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (ViewType.values()[viewType]) {
            ViewType.TILES_VIEW_TYPE -> {
                val itemBinding = ItemRecyclerviewBinding.inflate(
                    layoutInflater,
                    parent, false
                )
                TilesViewHolder(itemBinding)
            }
            ViewType.DEAL_VIEW_TYPE -> {
                val itemBinding = ItemDealBinding.inflate(
                    layoutInflater,
                    parent, false
                )
                DealViewHolder(itemBinding)
            }
            ViewType.TITLE_VIEW_TYPE -> {
                val itemBinding = ItemAffiliateTitleBinding.inflate(
                    layoutInflater,
                    parent, false
                )
                AffiliateTitleViewHolder(itemBinding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Nothing is bound when data is null or the item at this position is null.
        data?.get(position)?.run {
            when {
                getItemViewType(position) == ViewType.TILES_VIEW_TYPE.ordinal -> {
                    val viewHolder = (viewHolder as TilesViewHolder)
                    viewHolder.config(context, this as HomeViewModel.Tiles)
                }
                getItemViewType(position) == ViewType.DEAL_VIEW_TYPE.ordinal -> {
                    val viewHolder = (viewHolder as DealViewHolder)
                    viewHolder.config(context, this as AffiliateDeal)
                    // The holder reads its didClick at click time, so assigning it after config
                    // still reaches the listener. A later change to the adapter's didClick reaches
                    // a row only when it is bound again.
                    viewHolder.didClick = didClick
                }
                getItemViewType(position) == ViewType.TITLE_VIEW_TYPE.ordinal -> {
                    val viewHolder = (viewHolder as AffiliateTitleViewHolder)
                    viewHolder.config(context)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = data?.get(position)

        // Example: a String item maps to TITLE_VIEW_TYPE, whose ordinal is 2.
        return when (item) {
            is HomeViewModel.Tiles -> ViewType.TILES_VIEW_TYPE
            is AffiliateDeal -> ViewType.DEAL_VIEW_TYPE
            is String -> ViewType.TITLE_VIEW_TYPE
            else -> ViewType.DEAL_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int = data?.size ?: 0
}
