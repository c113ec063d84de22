/*
 * Wraps one Float distance, read as the data of DistanceResponse.
 */
package com.galranex.mobile.services.responses.galranex

data class Distance(
    val distance: Float
) {
    companion object
}
