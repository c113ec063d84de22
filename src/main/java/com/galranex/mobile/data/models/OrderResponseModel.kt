/*
 * Wraps a single Order under a data key in a response body.
 */
package com.galranex.mobile.data.models

import com.galranex.mobile.models.marketplace.Order

data class OrderResponseModel(
    val data: Order
)
