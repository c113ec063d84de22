/*
 * Pairs a carrier_id typed non-null with an optional drop_off_point, both mapped by Gson.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PreferredCarrier(
    @SerializedName("carrier_id") val carrierId: String,
    @SerializedName("drop_off_point") val dropOffPoint: String?
) : Serializable
