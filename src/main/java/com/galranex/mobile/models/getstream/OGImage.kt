package com.galranex.mobile.models.getstream

/**
 * One image of an open graph preview; image is its URL.
 */
class OGImage(
        val image: String?
)
