/*
 * Wraps an EphemeralKey with a success flag and messages; data may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class EphemeralResponse(
    val success: Boolean,
    val data: EphemeralKey?,
    val messages: List<Any>
){
    companion object
}
