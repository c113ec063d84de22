/*
 * Wraps a Scalapay reply: a success flag, nullable data, and messages.
 */
package com.galranex.mobile.services.responses.galranex

data class ScalapayResponse(
    val success: Boolean,
    val data: Scalapay?,
    val messages: List<Any>
) {
    companion object
}
