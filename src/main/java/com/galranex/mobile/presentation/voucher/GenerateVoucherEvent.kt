/*
 * One-shot signals from the voucher view model; only successful voucher creation exists.
 */
package com.galranex.mobile.presentation.voucher

open class GenerateVoucherEvent {
    object OnVoucherCreated : GenerateVoucherEvent()
}
