/*
 * Holds one litigation arrangement: the amounts for buyer and seller, who created it, and optional
 * initiation and rejection messages.
 */
package com.galranex.mobile.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderLitigationArrangement(
    val id: Int,
    @SerializedName(value = "buyer_amount", alternate = ["buyerAmount"])
    val buyerAmount: Float,
    @SerializedName(value = "seller_amount", alternate = ["sellerAmount"])
    val sellerAmount: Float,
    @SerializedName(value = "created_by", alternate = ["createdBy"])
    val createdBy: String,
    @SerializedName(value = "arrangement_initiation_message", alternate = ["arrangementInitiationMessage"])
    val arrangementInitiationMessage: String?,
    @SerializedName(value = "arrangement_rejection_message", alternate = ["arrangementRejectionMessage"])
    val arrangementRejectionMessage: String?
) : Serializable
