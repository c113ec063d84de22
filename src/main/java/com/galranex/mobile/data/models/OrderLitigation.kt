/*
 * Holds one order litigation read from JSON: its kind, version, events, optional state, two
 * eligibility flags and an optional maximum buyer amount.
 */
package com.galranex.mobile.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderLitigation(
    val id: Int,
    val kind: LitigationKindType,
    val version: String,
    val events: List<LitigationEvent>,
    val state: OrderLitigationState?,
    @SerializedName(value = "is_eligible_for_care_litigation", alternate = ["isEligibleForCareLitigation"])
    val isEligibleForCareLitigation: Boolean = false,
    @SerializedName(value = "is_eligible_for_arrangement", alternate = ["isEligibleForArrangement"])
    val isEligibleForArrangement: Boolean = false,
    @SerializedName(value = "max_buyer_amount", alternate = ["maxBuyerAmount"])
    val maxBuyerAmount: Float?
) : Serializable
