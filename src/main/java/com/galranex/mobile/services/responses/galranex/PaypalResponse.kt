/*
 * Envelope with a success flag, an optional Paypal payload and untyped messages.
 */
package com.galranex.mobile.services.responses.galranex

data class PaypalResponse(
    val success: Boolean,
    val data: Paypal?,
    val messages: List<Any>
) {
    companion object
}
