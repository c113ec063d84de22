/*
 * Envelope whose PriceReco list may itself be null, beside success and messages.
 */
package com.galranex.mobile.services.responses.galranex

data class PriceRecoResponse(
    val success: Boolean,
    val data: List<PriceReco>?,
    val messages: List<Any>
) {
    companion object
}
