/*
 * Wraps a GooglePay result with a success flag and messages; data may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class GooglePayResponse(
    val success: Boolean,
    val data: GooglePay?,
    val messages: List<Any>
){
    companion object
}
