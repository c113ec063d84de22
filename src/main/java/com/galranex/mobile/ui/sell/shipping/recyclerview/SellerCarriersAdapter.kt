/*
 * Feeds a list of carriers into a RecyclerView and creates one CarrierViewHolder per row. setData
 * holds the items, and selectedCarriers decides which rows show as checked. At bind time the
 * adapter's two callbacks are copied onto each holder, so the owner receives taps and drop-off
 * choices.
 */
package com.galranex.mobile.ui.sell.shipping.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemMarketplaceCarrierBinding
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.DropOffPoints

class SellerCarriersAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ViewType {
        CARRIER_VIEW_TYPE,;
    }

    private var data: List<Any>? = null
    var selectedCarriers: List<Carrier>? = null
    var didClick: (Carrier) -> Unit = {}
    var didSelectDropoff: (Carrier, DropOffPoints) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal returned by getItemViewType, so it indexes back into values().
        // With a single constant it is always 0.
        return when (ViewType.values()[viewType]) {
            ViewType.CARRIER_VIEW_TYPE -> CarrierViewHolder(ItemMarketplaceCarrierBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            val data = it[position]
            when (getItemViewType(position)) {
                ViewType.CARRIER_VIEW_TYPE.ordinal -> {
                    (viewHolder as CarrierViewHolder).let { holder ->
                        holder.config(context, data as Carrier, selectedCarriers)
                        // The callbacks are copied on every bind. A change to the adapter's
                        // callbacks reaches a holder only on that holder's next bind.
                        holder.didClick = didClick
                        holder.didSelectDropoff = didSelectDropoff
                    }
                }
            }
        }
    }

    /**
     * Every item maps to the single carrier type, whether or not it is a Carrier.
     */
    override fun getItemViewType(position: Int) = when (data?.get(position)) {
        is Carrier -> ViewType.CARRIER_VIEW_TYPE
        else -> ViewType.CARRIER_VIEW_TYPE
    }.ordinal

    /**
     * With no data yet, the list counts as empty.
     */
    override fun getItemCount() = data?.size ?: 0

    /**
     * This only swaps the reference and nothing here notifies the RecyclerView, so the caller has
     * to trigger the refresh.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }
}
