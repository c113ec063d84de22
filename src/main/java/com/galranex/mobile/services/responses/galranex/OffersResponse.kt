/*
 * Envelope with a success flag, a nullable Offer list and messages typed as Any.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Offer

data class OffersResponse(
    val success: Boolean,
    val data: List<Offer>?,
    val messages: List<Any>
) {
    companion object
}
