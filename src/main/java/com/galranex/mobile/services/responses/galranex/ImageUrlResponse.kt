/*
 * Holds a single image url read from a response; it may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class ImageUrlResponse(
    val url: String?
) {
    companion object
}
