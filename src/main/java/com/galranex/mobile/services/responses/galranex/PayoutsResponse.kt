/*
 * Response envelope that pairs a success flag, a list of Payout records and untyped messages.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.payment.Payout

data class PayoutsResponse(
    val success: Boolean,
    val data: List<Payout>,
    val messages: List<Any>
) {
    companion object
}
