/*
 * Feeds a RecyclerView from a list of untyped items and turns each one into an attribute row. The
 * list is stored through setData. getItemViewType gives every position the single attribute type,
 * and onCreateViewHolder maps that ordinal back to the enum to inflate a
 * ProductAttributeViewHolder. onBindViewHolder then casts the item to Attribute to fill the row.
 */
package com.galranex.mobile.ui.product.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemProductAttributeBinding
import com.galranex.mobile.models.marketplace.Attribute

class ProductDetailsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any?>? = null

    private enum class ViewType {
        ATTRIBUTE_VIEW_TYPE,
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is an enum ordinal, so entries[viewType] turns it back into the enum; only
        // ordinal 0 exists.
        val type = ViewType.entries[viewType]
        when (type) {
            ViewType.ATTRIBUTE_VIEW_TYPE -> {
                val binding = ItemProductAttributeBinding.inflate(inflater, parent, false)
                return ProductAttributeViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            val item = it[position]
            if (getItemViewType(position) == ViewType.ATTRIBUTE_VIEW_TYPE.ordinal) {
                (viewHolder as ProductAttributeViewHolder).config(context, (item as Attribute))
            }
        }
    }

    override fun getItemViewType(position: Int) = if (data?.get(position) is Attribute) {
        ViewType.ATTRIBUTE_VIEW_TYPE
    } else {
        ViewType.ATTRIBUTE_VIEW_TYPE
    }.ordinal

    /**
     * With no list set, the adapter reports zero rows.
     */
    override fun getItemCount(): Int = data?.size ?: 0

    fun setData(data: List<Any?>) {
        this.data = data
    }
}
