/*
 * Envelope for a single Offer where data and error may both be null and messages are MessageApi
 * entries rather than Any.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.ApiError
import com.galranex.mobile.models.marketplace.Offer

data class OfferResponse(
    val success: Boolean,
    val data: Offer?,
    val messages: List<MessageApi>,
    val error: ApiError?
) {
    companion object
}
