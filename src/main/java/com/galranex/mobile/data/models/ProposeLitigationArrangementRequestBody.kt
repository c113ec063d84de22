/*
 * Request body proposing an arrangement: the buyer's amount, plus a message sent as
 * arrangement_initiation_message.
 */
package com.galranex.mobile.data.models

import com.google.gson.annotations.SerializedName

data class ProposeLitigationArrangementRequestBody(
    @SerializedName("amount_for_buyer")
    val amountForBuyer: Float,
    @SerializedName("arrangement_initiation_message")
    val arrangementRejectionMessage: String
)
