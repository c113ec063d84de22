/*
 * Wraps a non-null cart list with a success flag, typed messages and a nullable error.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.ApiError
import com.galranex.mobile.models.marketplace.Cart

data class CartsResponse(
    val success: Boolean,
    val data: List<Cart>,
    val messages: List<MessageApi>,
    val error: ApiError?
) {
    companion object
}
