/*
 * Holds a document id and two upload URLs, which Gson maps from upload_url_recto and
 * upload_url_verso.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

class Document(
    val id: String,
    @SerializedName("upload_url_recto")
    val uploadUrlRecto: String,
    @SerializedName("upload_url_verso")
    val uploadUrlVerso: String
)
