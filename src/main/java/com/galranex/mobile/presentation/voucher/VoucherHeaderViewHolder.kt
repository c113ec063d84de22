/*
 * Holds one inflated header row and sets its title text from the given string on each bind.
 */
package com.galranex.mobile.presentation.voucher

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.databinding.ItemVoucherHeaderBinding

class VoucherHeaderViewHolder(
    val view: ItemVoucherHeaderBinding,
) : RecyclerView.ViewHolder(view.root) {

    fun bind(text: String) {
        view.voucherHeader.text = text
    }
}
