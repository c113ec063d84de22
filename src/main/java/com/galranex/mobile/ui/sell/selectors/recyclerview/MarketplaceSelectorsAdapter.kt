/*
 * Feeds string values into a RecyclerView of MarketplaceAttributeValueViewHolder rows. Items in
 * data and entries in valuesDescription are paired by position. selectedValues decides which rows
 * show as checked. setData only stores the list.
 */
package com.galranex.mobile.ui.sell.selectors.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemMarketplaceAttributeValueBinding
import com.galranex.mobile.models.contentful.MarketplaceCategory

class MarketplaceSelectorsAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any>? = null
    var valuesDescription: List<Any>? = null
    var selectedValues: ArrayList<String> = arrayListOf()
    var didClick: (String) -> Unit = { }

    private enum class ViewType {
        VALUE_VIEW_TYPE
    }

    fun setData(data: List<Any>) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is a ViewType ordinal, so it indexes straight back into values().
        return when(ViewType.values()[viewType]) {
            ViewType.VALUE_VIEW_TYPE -> {
                val binding = ItemMarketplaceAttributeValueBinding.inflate(inflater, parent, false)
                MarketplaceAttributeValueViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            val item = it[position]

            // A missing description becomes null through getOrNull, which hides that row's
            // description. This happens when the list is null or shorter than data. Items must be
            // Strings for the cast.
            when (ViewType.values()[getItemViewType(position)]) {
                ViewType.VALUE_VIEW_TYPE -> {
                    (viewHolder as MarketplaceAttributeValueViewHolder).config(context, item as String, valuesDescription?.getOrNull(position) as String?, selectedValues)
                    // Each holder gets the adapter's current callback at bind time, so a later
                    // reassignment reaches only rows bound afterwards.
                    viewHolder.didClick = didClick
                }
            }
        }
    }

    /**
     * Both branches give VALUE_VIEW_TYPE, so every position maps to ordinal 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data?.get(position)) {
            is MarketplaceCategory -> ViewType.VALUE_VIEW_TYPE
            else -> ViewType.VALUE_VIEW_TYPE
        }.ordinal
    }

    /**
     * Stays 0 until setData is called.
     */
    override fun getItemCount() = data?.let { it.size } ?: 0
}
