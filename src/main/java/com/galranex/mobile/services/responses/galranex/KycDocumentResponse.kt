/*
 * Envelope holding a success flag, a nullable Document and messages typed as Any.
 */
package com.galranex.mobile.services.responses.galranex

data class KycDocumentResponse(
    val success: Boolean,
    val data: Document?,
    val messages: List<Any>
) {
    companion object
}
