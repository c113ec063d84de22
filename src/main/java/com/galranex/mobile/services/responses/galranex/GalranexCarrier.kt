/*
 * Carrier choice under the JSON names carrier_id and drop_off_point; the null default applies only
 * to Kotlin callers.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

class GalranexCarrier(
        @SerializedName("carrier_id") val carrierId: String,
        @SerializedName("drop_off_point") val dropOffPoint: String? = null
)
