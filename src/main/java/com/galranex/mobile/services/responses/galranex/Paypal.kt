/*
 * Holds a PayPal payment reply, with snake_case JSON keys mapped onto fields through Gson's
 * SerializedName annotations.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

/**
 * Only redirectUrl is declared nullable, so callers must null-check it before use.
 */
class Paypal(
    val id: String,
    val status: String,
    @SerializedName("payment_status")
    val payment_status: String,
    @SerializedName("result_message")
    val resultMessage: String,
    @SerializedName("return_url")
    val returnUrl: String,
    @SerializedName("redirect_url")
    val redirectUrl: String?,
    @SerializedName("secure_mode_needed")
    val secureModeNeeded: Boolean
)
