/*
 * Reply envelope with a success flag and a nullable Distance payload.
 */
package com.galranex.mobile.services.responses.galranex

data class DistanceResponse(
    val success: Boolean,
    val data: Distance?,
    val messages: List<Any>
) {
    companion object
}
