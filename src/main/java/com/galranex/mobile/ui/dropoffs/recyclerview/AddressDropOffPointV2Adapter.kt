/*
 * Works like AddressDropOffPointAdapter, but address rows use the V2 layout and also receive the
 * carriers list, so each row can show its carrier's price. getItemViewType sorts each item by its
 * class. onCreateViewHolder maps that ordinal back to the enum to inflate a layout, and
 * onBindViewHolder repeats the test to cast the holder and the item. setData supplies the rows,
 * while carriers and didClick are read at bind time, so set them before rows are bound.
 */
package com.galranex.mobile.ui.dropoffs.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemDropoffAddressFooterBinding
import com.galranex.mobile.databinding.ItemDropoffpointV2Binding
import com.galranex.mobile.models.marketplace.AddressDropOffPointFooter
import com.galranex.mobile.models.marketplace.CarrierFromApi
import com.galranex.mobile.models.marketplace.DropOffPoints

class AddressDropOffPointV2Adapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any>? = null

    var didClick: (DropOffPoints) -> Unit = {}
    /**
     * Read on every bind; while it is null, each row shows a zero price and hides its
     * regular-price views.
     */
    var carriers: List<CarrierFromApi>? = null

    private enum class ViewType {
        FOOTER_VIEW_TYPE,
        ADDRESS_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // Ordinal 0 is FOOTER_VIEW_TYPE and 1 is ADDRESS_VIEW_TYPE, matching what getItemViewType
        // returns.
        return when (ViewType.values()[viewType]) {
            ViewType.ADDRESS_VIEW_TYPE -> {
                val view = ItemDropoffpointV2Binding.inflate(inflater, parent, false)
                AddressDropOffPointV2ViewHolder(view)
            }

            ViewType.FOOTER_VIEW_TYPE -> {
                val view = ItemDropoffAddressFooterBinding.inflate(inflater, parent, false)
                AddressDropOffPointHeaderViewHolder(view)
            }

        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            val item = it[position]

            when {
                getItemViewType(position) == ViewType.ADDRESS_VIEW_TYPE.ordinal -> {
                    val viewHolder = viewHolder as AddressDropOffPointV2ViewHolder
                    viewHolder.config(context, item as DropOffPoints, carriers)
                    viewHolder.didClick = didClick
                }

                getItemViewType(position) == ViewType.FOOTER_VIEW_TYPE.ordinal -> {
                    val viewHolder = viewHolder as AddressDropOffPointHeaderViewHolder
                    viewHolder.config(context)
                }

            }

        }
    }

    override fun getItemViewType(position: Int): Int {

        // A null list or an item of another class maps to the address type, and for the latter the
        // DropOffPoints cast in onBindViewHolder then throws.
        return when (data?.get(position)) {
            is DropOffPoints -> ViewType.ADDRESS_VIEW_TYPE.ordinal
            is AddressDropOffPointFooter -> ViewType.FOOTER_VIEW_TYPE.ordinal
            else -> ViewType.ADDRESS_VIEW_TYPE.ordinal

        }

    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setData(data: List<Any>) {
        this.data = data
    }
}
