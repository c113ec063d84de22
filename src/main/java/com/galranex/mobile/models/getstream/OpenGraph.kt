/*
 * Gson model of Open Graph preview data; only images and url may be null.
 */
package com.galranex.mobile.models.getstream

import com.google.gson.annotations.SerializedName

class OpenGraph (
        val description: String,
        val images: List<OGImage>?,
        @SerializedName("site_name")
        val siteName: String,
        val title: String,
        val url: String?
)
