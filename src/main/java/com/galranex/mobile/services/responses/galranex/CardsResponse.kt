/*
 * Wraps a non-null list of cards with a success flag and messages.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.payment.Card

data class CardsResponse(
    val success: Boolean,
    val data: List<Card>,
    val messages: List<Any>
) {
    companion object
}
