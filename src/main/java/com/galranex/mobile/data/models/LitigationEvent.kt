/*
 * Holds one event from a litigation's history: its status, author, timestamp, reported issues,
 * refund and payout amounts, and an optional arrangement. When reading, Gson accepts both the
 * snake_case name in each @SerializedName and its camelCase alternate, so payloads in either style
 * fill the same fields; when writing, it uses the snake_case name.
 */
package com.galranex.mobile.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Because this class is Serializable, every nested value, including each LitigationIssue and the
 * arrangement when present, must also be serializable, or Java serialization of an event fails at
 * runtime.
 */
data class LitigationEvent(
    val id: Int,
    val status: LitigationEventStatus,
    @SerializedName(value = "created_by", alternate = ["createdBy"])
    val createdBy: String,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val createdAt: Date,
    val issues: List<LitigationIssue>,
    @SerializedName(value = "refund_buyer_amount", alternate = ["refundBuyerAmount"])
    val refundBuyerAmount: Float,
    @SerializedName(value = "pay_seller_amount", alternate = ["paySellerAmount"])
    val paySellerAmount: Float,
    @SerializedName(value = "paid_buyer_amount", alternate = ["paidBuyerAmount"])
    val paidBuyerAmount: Float,
    @SerializedName(value = "paid_buyer_amount_after_litigation_resolution", alternate = ["paidBuyerAmountAfterLitigationResolution"])
    val paidBuyerAmountAfterLitigationResolution: Float,
    @SerializedName(value = "buyer_refund_items_price", alternate = ["buyerRefundItemsPrice"])
    val buyerRefundItemsPrice: Float,
    @SerializedName(value = "seller_refund_items_price", alternate = ["sellerRefundItemsPrice"])
    val sellerRefundItemsPrice: Float,
    @SerializedName(value = "is_fees_refunded", alternate = ["isFeesRefunded"])
    val isFeesRefunded: Boolean,
    @SerializedName(value = "is_shipping_refunded", alternate = ["isShippingRefunded"])
    val isShippingRefunded: Boolean,
    val arrangement: OrderLitigationArrangement?
) : Serializable
