package com.galranex.mobile.data.models

/**
 * Gson maps the JSON key "data" to the signed upload URL and the file name it is for.
 */
data class CdnUploadSignedUrlResponse(val data: Data) {
    data class Data(val url: String, val filename: String)
}
