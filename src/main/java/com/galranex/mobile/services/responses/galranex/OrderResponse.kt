/*
 * Envelope for one Order with nullable data and, unlike OrdersResponse, no messages field.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Order

data class OrderResponse(
    val success: Boolean,
    val data: Order?
) {
    companion object
}
