/*
 * Pairs a col string with an order string, and neither may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class OrderObject(
    val col: String,
    val order: String
) {
    companion object
}
