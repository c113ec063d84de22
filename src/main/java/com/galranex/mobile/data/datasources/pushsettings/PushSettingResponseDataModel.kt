/*
 * Gson wrapper that reads the push settings list from the "data" key.
 */
package com.galranex.mobile.data.datasources.pushsettings

import com.google.gson.annotations.SerializedName

data class PushSettingResponseDataModel (
    @SerializedName("data") val data: List<PushSettingDataModel>
)
