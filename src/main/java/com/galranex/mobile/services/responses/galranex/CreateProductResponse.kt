/*
 * Reply envelope whose nullable data holds a ProductId, with untyped messages.
 */
package com.galranex.mobile.services.responses.galranex

data class CreateProductResponse(
    val success: Boolean,
    val data: ProductId?,
    val messages: List<Any>
) {
    companion object
}
