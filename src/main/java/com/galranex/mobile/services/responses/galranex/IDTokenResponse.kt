/*
 * Holds three optional tokens whose JSON keys match the property names exactly.
 */
package com.galranex.mobile.services.responses.galranex

data class IDTokenResponse(
    val customToken: String?,
    val appCheckToken: String?,
    val token: String?
) {
}
