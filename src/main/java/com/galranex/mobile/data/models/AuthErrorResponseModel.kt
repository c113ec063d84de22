/*
 * Models an authentication error reply: a success flag plus an error code, severity and message.
 */
package com.galranex.mobile.data.models

data class AuthErrorResponseModel(
    val success: Boolean,
    val error: ErrorInfo
) {
    data class ErrorInfo(
        val code: String,
        val severity: String,
        val message: String
    )
}
