/*
 * Holds a pre-authorization reply, with Gson's SerializedName mapping snake_case JSON keys,
 * including the secure-mode return and redirect URLs.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

/**
 * Only secureModeRedirectUrl is declared nullable, so callers must null-check it.
 */
class PreAuth(
    val id: String,
    val status: String,
    @SerializedName("payment_status")
    val payment_status: String,
    @SerializedName("result_message")
    val resultMessage: String,
    @SerializedName("secure_mode_return_url")
    val secureModeReturnUrl: String,
    @SerializedName("secure_mode_redirect_url")
    val secureModeRedirectUrl: String?,
    @SerializedName("secure_mode_needed")
    val secureModeNeeded: Boolean
)
