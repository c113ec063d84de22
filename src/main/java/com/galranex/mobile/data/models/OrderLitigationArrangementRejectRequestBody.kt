/*
 * Request body that sends the rejection reason for an arrangement as
 * arrangement_rejection_message.
 */
package com.galranex.mobile.data.models

import com.google.gson.annotations.SerializedName

data class OrderLitigationArrangementRejectRequestBody(
    @SerializedName("arrangement_rejection_message")
    val arrangementRejectionMessage: String
)
