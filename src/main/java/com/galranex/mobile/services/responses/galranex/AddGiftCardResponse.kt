/*
 * Reply for adding a gift card: GiftCardInformations data when present, typed messages, and an
 * optional ApiError.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.ApiError

data class AddGiftCardResponse(
        val success: Boolean,
        val data: GiftCardInformations?,
        val messages: List<MessageApi>,
        val error: ApiError?
) {
    companion object
}
