/*
 * Wraps a nullable order with a success flag and untyped messages.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Order

data class CheckoutResponse(
    val success: Boolean,
    val data: Order?,
    val messages: List<Any>
) {
    companion object
}
