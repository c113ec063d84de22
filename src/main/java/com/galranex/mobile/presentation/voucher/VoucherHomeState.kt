/*
 * Single screen state holding the voucher list and formatted wallet amount, both nullable.
 */
package com.galranex.mobile.presentation.voucher

sealed class VoucherHomeState {
    data class Idle (
        val vouchers: List<VoucherUIModel>?,
        val availableWalletAmount: String?
    ): VoucherHomeState()
}
