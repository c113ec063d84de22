/*
 * Wraps one card registration with a success flag and an untyped message list.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.payment.CardRegistration

data class CardRegistrationResponse(
    val success: Boolean,
    val data: CardRegistration,
    val messages: List<Any>
) {
    companion object
}
