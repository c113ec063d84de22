/*
 * Supplies a RecyclerView with carrier rows, binding every list item through a
 * SelectCarrierViewHolder. The caller sets the selection, drop-off point, prices, product and
 * click callbacks on the public properties. onBindViewHolder hands these same values to each row,
 * so a change shows only once rows are rebound. setData only swaps the list reference, so the
 * caller must notify the adapter afterwards.
 */
package com.galranex.mobile.ui.checkout.carriers.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemCarrierSelectionBinding
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Product

class SelectCarrierAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any>? = null
    var selectedCarrier: Carrier? = null
    var dropOffPoint: DropOffPoints? = null
    var shippingPriceByCarriers: List<CarrierFromApi>? = null
    var didClick: (Carrier) -> Unit = {}
    var didClickChoose: (Carrier) -> Unit = {}
    var product: Product? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Maps the ordinal produced by getItemViewType back to the enum; with a single entry the
        // when is exhaustive.
        return when (ViewType.values()[viewType]) {
            SelectCarrierAdapter.ViewType.CARRIER_VIEW_TYPE -> SelectCarrierViewHolder(
                ItemCarrierSelectionBinding.inflate(inflater, parent, false)
            )
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.get(position)?.let { item ->
            when (getItemViewType(position)) {
                ViewType.CARRIER_VIEW_TYPE.ordinal -> {
                    (viewHolder as SelectCarrierViewHolder).config(
                        context,
                        item as Carrier,
                        selectedCarrier,
                        dropOffPoint,
                        shippingPriceByCarriers,
                        product
                    )
                    // Reassigned on each bind because holders are recycled across positions.
                    viewHolder.didClick = didClick
                    viewHolder.didClickChoose = didClickChoose
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (data?.get(position)) {
            is Carrier -> ViewType.CARRIER_VIEW_TYPE
            else -> ViewType.CARRIER_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int {
        // A null list, as before setData is first called, yields no rows.
        return data?.size ?: 0
    }

    fun setData(data: List<Any>) {
        this.data = data
    }

    private enum class ViewType {
        CARRIER_VIEW_TYPE
    }
}
