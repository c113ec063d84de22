/*
 * Holds a payment result: an id, a status and a result message, plus secure-mode fields.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any key absent from the JSON stays null; secureModeNeeded says
 * whether the redirect URL applies.
 */
class GooglePay(
    val id: String?,
    @SerializedName("status")
    val paymentStatus: String?,
    @SerializedName("result_message")
    val resultMessage: String?,
    @SerializedName("secure_mode_return_url")
    val returnUrl: String?,
    @SerializedName("secure_mode_redirect_url")
    val redirectUrl: String?,
    @SerializedName("secure_mode_needed")
    val secureModeNeeded: Boolean?
) {
}
