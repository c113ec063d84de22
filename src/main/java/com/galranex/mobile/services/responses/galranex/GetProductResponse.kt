/*
 * Wraps a Product with a success flag and messages; unlike its sibling wrappers, data is declared
 * non-null.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Product

data class GetProductResponse(
    val success: Boolean,
    val data: Product,
    val messages: List<Any>
) {
    companion object
}
