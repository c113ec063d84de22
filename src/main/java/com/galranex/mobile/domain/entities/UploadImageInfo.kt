package com.galranex.mobile.domain.entities

/**
 * Where to upload an image (a signed URL) and the file name the CDN gives it.
 */
data class UploadImageInfo(
    val url: String,
    val filename: String,
)
