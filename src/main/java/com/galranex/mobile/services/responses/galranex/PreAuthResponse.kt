/*
 * Envelope with a success flag, an optional PreAuth payload and untyped messages.
 */
package com.galranex.mobile.services.responses.galranex

data class PreAuthResponse(
    val success: Boolean,
    val data: PreAuth?,
    val messages: List<Any>
) {
    companion object
}
