/*
 * Feeds a RecyclerView with attribute values that are each bound by
 * MarketplaceAttributeValueViewHolder. There is only one view type. The item list, the
 * per-position descriptions, the shared selection list and the click callback are all handed to
 * each holder when it is bound. setData replaces the list without notifying the RecyclerView.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemMarketplaceAttributeValueBinding
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.ui.sell.selectors.recyclerview.MarketplaceAttributeValueViewHolder

class MarketplaceSelectorsAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items are cast to String at bind time, even though their declared type is Any.
     */
    private var data: List<Any>? = null
    /**
     * Matched to data by position. getOrNull yields null when this list is shorter or absent.
     */
    var valuesDescription: List<Any>? = null
    /**
     * The same list instance is passed to every holder, so each row reads one common selection.
     */
    var selectedValues: ArrayList<String> = arrayListOf()
    var didClick: (selected: String) -> Unit = {_ ->}

    private enum class ViewType {
        VALUE_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The int view type is turned back into the enum by its ordinal. With a single constant,
        // every position maps to 0.
        return when (ViewType.values()[viewType]) {
            ViewType.VALUE_VIEW_TYPE -> {
                MarketplaceAttributeValueViewHolder(ItemMarketplaceAttributeValueBinding.inflate(layoutInflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        data?.let {item ->
            when (getItemViewType(position)) {
                ViewType.VALUE_VIEW_TYPE.ordinal -> {
                    (holder as MarketplaceAttributeValueViewHolder).config(context, item[position] as String, valuesDescription?.getOrNull(position) as String?, selectedValues)
                    // The callback is copied when the row is bound, so reassigning the adapter's
                    // didClick later only reaches rows bound afterwards.
                    holder.didClick = didClick
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        data?.let {
            return when (it[position]) {
                is MarketplaceCategory -> ViewType.VALUE_VIEW_TYPE
                else -> ViewType.VALUE_VIEW_TYPE
            }.ordinal
        }
        return ViewType.VALUE_VIEW_TYPE.ordinal
    }

    override fun getItemCount(): Int {
        // No data yet means zero rows, so binding never runs against a null list.
        return data?.count() ?: 0
    }

    fun setData(data: List<Any>) {
        this.data = data
    }
}
