/*
 * Maps the shipping_status and shipping_label_url JSON keys to status and label; label may be
 * null.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

data class ShippingInfo(
    @SerializedName("shipping_status")
    val status: Int,
    @SerializedName("shipping_label_url")
    val label: String?
)
