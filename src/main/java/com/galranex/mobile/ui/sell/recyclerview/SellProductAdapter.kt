/*
 * Shows a list of Attribute items in a RecyclerView, one row per item, each drawn by an
 * AttributeViewHolder. setData stores the list, getItemCount and getItemViewType read it, and
 * onBindViewHolder hands each holder the context, the filterMode and displaySubtitle flags and the
 * shared didClick callback, so those fields should be set before rows are bound.
 */
package com.galranex.mobile.ui.sell.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemAttributeBinding
import com.galranex.mobile.models.marketplace.Attribute

class SellProductAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ViewType {
        ATTRIBUTE_VIEW_TYPE,
    }

    private var data: List<Any>? = null
    var didClick: ((Attribute) -> Unit) = { }
    var filterMode = false
    var displaySubtitle = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type int is a ViewType ordinal produced by getItemViewType, turned back into
        // the enum by indexing values().
        return when(ViewType.values()[viewType]) {
            ViewType.ATTRIBUTE_VIEW_TYPE -> {
                val itemBinding = ItemAttributeBinding.inflate(inflater, parent, false)
                AttributeViewHolder(itemBinding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With no list set there is nothing to bind; getItemCount reports 0 in that case.
        val data = this.data ?: return

        val element = data[position]
        when (getItemViewType(position)) {
            ViewType.ATTRIBUTE_VIEW_TYPE.ordinal -> {
                // Items must be Attribute instances, since the element is cast to Attribute
                // without a check.
                val attributeHolder = viewHolder as AttributeViewHolder
                attributeHolder.config(context,element as Attribute, filterMode, displaySubtitle)
                attributeHolder.didClick = didClick
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        val data = this.data

        return if (data?.get(position) is Attribute) ViewType.ATTRIBUTE_VIEW_TYPE.ordinal else ViewType.ATTRIBUTE_VIEW_TYPE.ordinal
    }


    override fun getItemCount(): Int = data?.size ?: 0

    public fun setData(data: List<Any>) {
        this.data = data
    }
}
