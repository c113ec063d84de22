/*
 * Wraps a single integer product identifier, with an empty companion object.
 */
package com.galranex.mobile.services.responses.galranex

data class ProductId(
    val id: Int
){
    companion object
}
