package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * A step in an order's history; orderLitigationId links it to a litigation of the order.
 */
data class OrderEvent(
    val id: Int,
    val name: String,
    val origin: String?,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val created: Date,
    @SerializedName(value = "updated_at", alternate = ["updatedAt"])
    val updated: Date?,
    @SerializedName(value = "order_litigation_id", alternate = ["orderLitigationId"])
    val orderLitigationId: String?,
) : Serializable
