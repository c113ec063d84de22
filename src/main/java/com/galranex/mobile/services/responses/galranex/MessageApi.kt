/*
 * Holds a non-null list of error strings, used by OfferResponse as its message type.
 */
package com.galranex.mobile.services.responses.galranex

data class MessageApi(
    val errors: List<String>
) {
    companion object
}
