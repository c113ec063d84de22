/*
 * Gson model of attached image strings and "og" Open Graph data.
 */
package com.galranex.mobile.models.getstream

import com.google.gson.annotations.SerializedName

data class Attachment (
        val images: List<String>?,
        @SerializedName("og")
        val openGraph: OpenGraph?
)
