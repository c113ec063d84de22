/*
 * Binds one VoucherUIModel into an item row, setting its texts, chip color, chip and icon
 * backgrounds, and a click listener that reports the bound model.
 */
package com.galranex.mobile.presentation.voucher

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.databinding.ItemVoucherBinding

class VoucherViewHolder(
    val view: ItemVoucherBinding
) : RecyclerView.ViewHolder(view.root) {

    /**
     * Starts as a no-op, and the click listener reads this property only when clicked, so
     * reassigning it after bind still takes effect.
     */
    var onClick: (VoucherUIModel) -> Unit = {}

    fun bind(voucher: VoucherUIModel) {
        view.voucherItemTitle.text = voucher.titleLabel
        view.voucherItemSubtitle.text = voucher.subtitleLabel
        view.voucherItemAmount.text = voucher.amountLabel
        view.voucherItemChip.text = voucher.statusLabel
        view.voucherItemChip.setTextColor(voucher.statusLabelColor)
        view.voucherItemChip.setBackgroundResource(voucher.statusBackgroundDrawable)
        view.voucherIcon.setBackgroundResource(voucher.iconBackgroundDrawable)
        view.root.setOnClickListener {
            onClick(voucher)
        }
    }
}
