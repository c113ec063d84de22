/*
 * Wraps a nullable cart and a nullable error alongside a success flag and typed messages.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.ApiError
import com.galranex.mobile.models.marketplace.Cart

data class CartResponse(
    val success: Boolean,
    val data: Cart?,
    val messages: List<MessageApi>,
    val error: ApiError?,
) {
    companion object
}
