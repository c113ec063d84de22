/*
 * Feeds a horizontal strip of carrousel items. A list given to setData is bound item by item into
 * CarrouselItemViewHolder rows, and taps go out through the didClickItem callback, which the
 * owning holder assigns.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemCarrouselItemBinding
import com.galranex.mobile.models.contentful.CarrouselItem

class MarketingCarrouselAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ViewType {
        ITEM_VIEW_TYPE,
    }

    var didClickItem: ((CarrouselItem) -> Unit) = {}

    private var data: List<Any>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal that getItemViewType returns, so indexing values() maps it back
        // to the enum; with one entry only ordinal 0 occurs.
        return when (ViewType.values()[viewType]) {
            ViewType.ITEM_VIEW_TYPE -> {
                val view = ItemCarrouselItemBinding.inflate(inflater, parent, false)
                CarrouselItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        data?.get(position)?.let {
            when (getItemViewType(position)) {
                ViewType.ITEM_VIEW_TYPE.ordinal -> {
                    (holder as CarrouselItemViewHolder).config(this.context, it as CarrouselItem)
                    // The callback is copied at bind time, so a later change to didClickItem
                    // reaches a row only once that row is bound again.
                    holder.didClick = this.didClickItem
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val element = data?.get(position)
        // Every element maps to ITEM_VIEW_TYPE, so the list is expected to hold only CarrouselItem
        // values, which onBindViewHolder casts to.
        return when (element) {
            is CarrouselItem -> {
                ViewType.ITEM_VIEW_TYPE
            }
            else -> {
                ViewType.ITEM_VIEW_TYPE
            }
        }.ordinal
    }

    override fun getItemCount(): Int {
        // A null list, before setData is called, gives an empty strip.
        data?.let {
            return it.size
        }
        return 0
    }

    fun setData(data: List<Any>) {
        this.data = data
    }
}
