/*
 * Envelope with a success flag, a nullable Order list and messages typed as Any.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Order

data class OrdersResponse(
    val success: Boolean,
    val data: List<Order>?,
    val messages: List<Any>
) {
    companion object
}
