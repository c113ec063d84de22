/*
 * Shows LoyaltyAction and Loader items followed by one footer row. getItemViewType turns each item
 * into a ViewType ordinal, and onCreateViewHolder maps that ordinal back to pick a layout; only
 * action rows are bound. setData swaps the list without any notify call, which leaves refreshes to
 * the caller.
 */
package com.galranex.mobile.ui.loyalty.actions.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.databinding.ItemBottomActionBinding
import com.galranex.mobile.databinding.ItemHistoryBinding
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.LoyaltyAction
import com.galranex.mobile.ui.channels.recyclerview.LoaderViewHolder

class ActionsAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any>? = null

    private enum class ViewType {
        ACTION_VIEW_TYPE, FOOTER_VIEW_TYPE, LOADER_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is an ordinal returned by getItemViewType, so indexing values() stays in range.
        return when (ViewType.values()[viewType]) {
            ViewType.ACTION_VIEW_TYPE -> ActionViewHolder(ItemHistoryBinding.inflate(inflater, parent, false))
            ViewType.LOADER_VIEW_TYPE -> LoaderViewHolder(ItemLoaderBinding.inflate(inflater, parent, false))
            ViewType.FOOTER_VIEW_TYPE -> {
                val binding = ItemBottomActionBinding.inflate(inflater, parent, false)
                val containerView = binding.root
                object : RecyclerView.ViewHolder(containerView) {}
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader and footer rows need no binding; the footer position gives null here and is
        // skipped.
        data?.getOrNull(position)?.let {
            when (getItemViewType(position)) {
                ViewType.ACTION_VIEW_TYPE.ordinal -> (holder as ActionViewHolder).config(context, it as LoyaltyAction)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = data?.getOrNull(position)
        val type = when (item) {
            // The extra position past the end of data, or any position while data is null, gives
            // null and becomes the footer.
            null -> ViewType.FOOTER_VIEW_TYPE
            is LoyaltyAction -> ViewType.ACTION_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            else -> ViewType.FOOTER_VIEW_TYPE
        }
        return type.ordinal
    }

    override fun getItemCount(): Int {
        // The extra one is for the footer, so a null or empty list still shows a single footer
        // row.
        return (data?.size ?: 0) + 1
    }

    fun setData(newData: List<Any>){
        data = newData
    }

    fun getData(): List<Any>? {
        return data
    }
}
