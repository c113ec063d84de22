/*
 * Displays a list of carts in a RecyclerView, one item_cart row per entry, each backed by a
 * CartsViewHolder. The list arrives through setData as List<Any> and is read by getItemCount,
 * getItemViewType and onBindViewHolder. Every position maps to the single cart view type. Binding
 * casts the item to Cart and passes the adapter's three click callbacks to the holder.
 */
package com.galranex.mobile.ui.family.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Cart

class CartsListAdapter (private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ViewType {
        CARTS_VIEW_TYPE
    }

    private var data:List<Any>? = null

    /**
     * These callbacks are copied onto each holder at bind time, so reassigning one only affects
     * rows bound afterwards.
     */
    var didClickSeeCart:(Cart)->(Unit) = { _ -> }
    var didClickDeleteCart:(Cart)->(Unit) = { _ -> }
    var didClickSeller:(GalranexUser?)->(Unit) = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // viewType is the enum ordinal returned by getItemViewType; with one constant, only 0
        // resolves.
        return when (ViewType.values()[viewType]) {

            ViewType.CARTS_VIEW_TYPE -> {
                val attributesView = layoutInflater.inflate(R.layout.item_cart, parent, false)
                CartsViewHolder(attributesView)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        data?.let {
            val dataItem = it[position]
            val viewType = getItemViewType(position)
            when (viewType) {
                ViewType.CARTS_VIEW_TYPE.ordinal -> {
                    // Both casts assume every item is a Cart; any other element throws
                    // ClassCastException here.
                    val itemHolder = viewHolder as CartsViewHolder
                    itemHolder.config(context, dataItem as Cart)
                    itemHolder.didClickSeeCart = didClickSeeCart
                    itemHolder.didClickDeleteCart = didClickDeleteCart
                    itemHolder.didClickSeller = didClickSeller
                }
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        // A null list or null element yields 0, and both branches return CARTS_VIEW_TYPE.ordinal,
        // so every position gets 0.
        val data = data?.get(position) ?: 0
        return when (data) {
            is Attribute -> ViewType.CARTS_VIEW_TYPE.ordinal
            else -> ViewType.CARTS_VIEW_TYPE.ordinal
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so nothing is bound before setData.
        return data?.size ?: 0
    }

    fun setData(data: List<Any>) {
        this.data = data
    }

    fun getData(): List<Any>? {
        return data
    }

}
