/*
 * Sign-in reply: a success flag plus a TokenResponse that may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class SignInResponse(
    val success: Boolean,
    val data: TokenResponse?
)
