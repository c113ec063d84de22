/*
 * Lists vouchers under a header row at position 0, inserting a second header before the first
 * history voucher when current vouchers precede it. setVouchers recomputes historyHeaderPosition,
 * which getItemViewType, getItemCount and onBindViewHolder all use to map adapter positions to
 * list indices. For [c, c, h] the rows are header, c, c, history header, h.
 */
package com.galranex.mobile.presentation.voucher

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemVoucherBinding
import com.galranex.mobile.databinding.ItemVoucherHeaderBinding

class VoucherListAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_VOUCHER = 1
    }

    private var vouchers: List<VoucherUIModel> = listOf()
    /**
     * -1 for no history and 0 for all history, both meaning only the top header; otherwise the
     * adapter position of the history header.
     */
    private var historyHeaderPosition: Int = -1

    var onClick: (VoucherUIModel) -> Unit = {}
    set(value) {
        field = value
    }

    fun setVouchers(vouchers: List<VoucherUIModel>) {
        this.vouchers = vouchers
        calculateHistoryHeaderPosition()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            historyHeaderPosition -> TYPE_HEADER
            else -> TYPE_VOUCHER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = ItemVoucherHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                VoucherHeaderViewHolder(view)
            }
            else -> {
                val view = ItemVoucherBinding.inflate(LayoutInflater.from(context), parent, false)
                VoucherViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Checked before position 0, so when every voucher is history the top header shows the
            // history title.
            holder is VoucherHeaderViewHolder && position == historyHeaderPosition -> {
                holder.bind(context.getString(R.string.voucher_item_history_header))
            }

            holder is VoucherHeaderViewHolder && position == 0 -> {
                holder.bind(context.getString(R.string.voucher_item_current_header))
            }

            holder is VoucherViewHolder -> {
                // Removes the top header, then the history header for rows after it; with [c, c,
                // h], position 4 gives 4-1=3, then 2.
                var itemPosition = position
                itemPosition--

                if (
                    historyHeaderPosition != 0 &&
                    historyHeaderPosition != -1 &&
                    itemPosition >= historyHeaderPosition
                ) {
                    itemPosition--
                }

                val item = vouchers[itemPosition]
                holder.bind(item)

                if (item.isClickable && item.code.isNotEmpty()) {
                    // Reset on each bind because holders are recycled and would otherwise keep an
                    // earlier item's listener; only clickable items with a code respond.
                    holder.onClick = onClick
                } else {
                    holder.onClick = {  }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows, not even the top header.
        if (vouchers.isEmpty()) return 0

        // Check if there is history
        return if (historyHeaderPosition == -1 || historyHeaderPosition == 0) {
            vouchers.size + 1 // No History vouchers
        } else {
            vouchers.size + 2 // History header after current vouchers
        }
    }

    private fun calculateHistoryHeaderPosition() {
        // For [c, c, h] the index is 2, giving position 3, after the top header and two current
        // rows.
        val index = vouchers.indexOfFirst { it.isHistory }
        historyHeaderPosition = when (index) {
            // Check if there are current vouchers
            0, -1 -> index // header should not be visible
            else -> index + 1 // header should appear after current vouchers
        }
    }
}
