/*
 * Gson model of one push setting as exchanged with the API; description is the only property
 * allowed to be null.
 */
package com.galranex.mobile.data.datasources.pushsettings

import com.google.gson.annotations.SerializedName

data class PushSettingDataModel(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: String,
    @SerializedName("description") val description: String?,
    @SerializedName("is_recommended") val isRecommended: Boolean,
    @SerializedName("value") val value: Boolean
)
