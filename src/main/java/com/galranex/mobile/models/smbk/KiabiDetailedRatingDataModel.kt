/*
 * Holds per-star rating counts; Gson's SerializedName maps the JSON keys "1" to "5" onto the named
 * star fields.
 */
package com.galranex.mobile.models.smbk

import com.google.gson.annotations.SerializedName

data class KiabiDetailedRatingDataModel(
    @SerializedName("1") val oneStar: Int,
    @SerializedName("2") val twoStars: Int,
    @SerializedName("3") val threeStars: Int,
    @SerializedName("4") val fourStars: Int,
    @SerializedName("5") val fiveStars: Int,
)
