/*
 * Voucher screen state: one Idle shape holding balance text, preview text, an error and the button
 * flag.
 */
package com.galranex.mobile.presentation.voucher

sealed class GenerateVoucherState {
    data class Idle(
        val amountAvailable: String?,
        val amountPreview: String?,
        val errorMessage: String?,
        val buttonEnabled: Boolean,
    ) : GenerateVoucherState()
}
