/*
 * One-off taps the voucher home screen reacts to: voucher creation and information.
 */
package com.galranex.mobile.presentation.voucher

open class VoucherHomeEvent {
    object OnCreateVoucherPressed : VoucherHomeEvent()
    object OnInformationPressed : VoucherHomeEvent()
}
