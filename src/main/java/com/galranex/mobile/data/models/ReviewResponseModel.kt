/*
 * Holds one review parsed by Gson from JSON, one property per key; the alternate names let either
 * snake_case or camelCase keys fill the same property.
 */
package com.galranex.mobile.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Only message is typed nullable, and Serializable allows Java serialization of instances.
 */
data class ReviewResponseModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName(value = "order_id", alternate = ["orderId"])
    val orderId: Int,
    @SerializedName("from")
    val from: String,
    @SerializedName("to")
    val to: String,
    @SerializedName("message")
    val message: String?,
    @SerializedName("evaluation")
    val evaluation: Int,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val createdAt: Date,
    @SerializedName(value = "updated_at", alternate = ["updatedAt"])
    val updatedAt: Date
): Serializable
