/*
 * Reply envelope whose data is a nullable list of DropOffPoints, so callers must handle both null
 * and an empty list.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.DropOffPoints

data class DropOffPointsResponse(
    val success: Boolean,
    val data: List<DropOffPoints>?,
    val messages: List<Any>
) {
    companion object
}
