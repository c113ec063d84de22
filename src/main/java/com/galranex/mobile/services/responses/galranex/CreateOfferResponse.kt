/*
 * Reply envelope carrying a nullable Offer; unlike its siblings, its messages are typed as
 * MessageApi.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Offer

data class CreateOfferResponse(
    val success: Boolean,
    val data: Offer?,
    val messages: List<MessageApi>
) {
    companion object
}
