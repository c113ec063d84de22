/*
 * Adapts a loosely typed list into payout rows for a RecyclerView. getItemViewType maps each
 * position to an ordinal of ViewType. onCreateViewHolder turns that ordinal back into the enum to
 * inflate a PayoutViewHolder. onBindViewHolder casts the item to Payout and configures the row
 * with the adapter's context.
 */
package com.galranex.mobile.ui.payout.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemPayoutBinding
import com.galranex.mobile.models.payment.Payout

class PayoutsAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ViewType {
        PAYOUT_VIEW_TYPE
    }

    /**
     * Assigning data does not notify the RecyclerView, so callers must trigger the refresh
     * themselves.
     */
    var data: List<Any>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The int comes from getItemViewType as an enum ordinal, so reordering ViewType changes
        // which case is built.
        val type = ViewType.values()[viewType]
        return when(type) {
            ViewType.PAYOUT_VIEW_TYPE -> {
                val binding = ItemPayoutBinding.inflate(inflater, parent, false)
                PayoutViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A null list, or a position past its end, binds nothing.
        data?.getOrNull(position)?.let { item ->
            if (this.getItemViewType(position) == ViewType.PAYOUT_VIEW_TYPE.ordinal) {
                (viewHolder as PayoutViewHolder).config(context, item as Payout)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every item, Payout or not, maps to PAYOUT_VIEW_TYPE.
        return when(data?.getOrNull(position)) {
            is Payout -> ViewType.PAYOUT_VIEW_TYPE
            else -> ViewType.PAYOUT_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return data?.size ?:0
    }

}
