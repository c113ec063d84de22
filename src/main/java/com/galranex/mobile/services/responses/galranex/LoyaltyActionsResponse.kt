/*
 * Envelope with a success flag, a nullable LoyaltyAction list and messages typed as Any.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.LoyaltyAction

data class LoyaltyActionsResponse(
    val success: Boolean,
    val data: List<LoyaltyAction>?,
    val messages: List<Any>
) {
    companion object
}
