/*
 * Shows carts as rows in a RecyclerView and passes taps on a row back to the screen that owns the
 * adapter. The owner sets the three click callbacks and supplies the list through setData. Each
 * bind copies the adapter's current callbacks into the row's CartsViewHolder, so holder clicks
 * reach the owner. Until setData is called, the list is null and the count is zero.
 */
package com.galranex.mobile.ui.cart

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemCartBinding
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Cart

class CartsListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any>? = null
    var didClickSeeCart: (cart: Cart) -> Unit = {}
    var didClickDeleteCart: (cart: Cart) -> Unit = {}
    var didClickSeller: (seller: GalranexUser) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (enumValues<ViewType>()[viewType]) {
            ViewType.CARTS_VIEW_TYPE -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val itemView = ItemCartBinding.inflate(layoutInflater, parent, false)
                CartsViewHolder(itemView)
            }
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With null data nothing is bound, and getItemCount reports 0 in that state.
        data?.let {
            val item = it[position]
            when (getItemViewType(position)) {
                ViewType.CARTS_VIEW_TYPE.ordinal -> {
                    (viewHolder as CartsViewHolder).apply {
                        // Every element is cast to Cart, so an element of any other type throws
                        // ClassCastException here.
                        config(context, item as Cart)
                        // The callbacks are copied again on every bind, so a recycled holder
                        // always calls the adapter's current callbacks.
                        didClickSeeCart = this@CartsListAdapter.didClickSeeCart
                        didClickDeleteCart = this@CartsListAdapter.didClickDeleteCart
                        didClickSeller = this@CartsListAdapter.didClickSeller
                    }
                }
            }
        }
    }

    /**
     * Returns the ordinal that onCreateViewHolder maps back to the enum.
     */
    override fun getItemViewType(position: Int): Int = when (data?.get(position)) {
        is Attribute -> ViewType.CARTS_VIEW_TYPE
        else -> ViewType.CARTS_VIEW_TYPE
    }.ordinal

    override fun getItemCount(): Int = data?.size ?: 0

    /**
     * Keeps the list reference as given, and getItemCount and onBindViewHolder read from it.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }

    fun getData(): List<Any>? = data

    private enum class ViewType {
        CARTS_VIEW_TYPE
    }
}
