/*
 * Wraps a ShippingInfo result with a success flag and messages; data may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class GenerateLabelResponse(
    val success: Boolean,
    val data: ShippingInfo?,
    val messages: List<Any>
) {
    companion object
}
