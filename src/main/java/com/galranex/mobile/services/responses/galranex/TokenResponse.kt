/*
 * Wraps a single token string that may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class TokenResponse(
    val token: String?
)
