/*
 * Envelope that holds a success flag, a non-null Product list and untyped messages.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Product

data class ProductResponse(
    val success: Boolean,
    val data: List<Product>,
    val messages: List<Any>
) {
    companion object
}
