/*
 * Holds a response's success flag, a nullable list of VintedProduct and a list of messages.
 */
package com.galranex.mobile.services.responses.galranex

data class VintedProductsResponse (
    val success : Boolean,
    val data: List<VintedProduct>?,
    val messages : List<Any>
) {
    companion object
}
