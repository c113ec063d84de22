/*
 * Holds a points balance read by Gson and can flatten it into a map for tracking.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoyaltyPoints(
    @SerializedName(value = "available_points") var availablePoints: Int?,
    @SerializedName(value = "pending_points") var pendingPoints: Int?,
    @SerializedName(value = "total_points") var totalPoints: Int?
) : Serializable {
    /**
     * Null counts become 0, so all three keys are always present. For example, a null
     * pendingPoints gives pending_points to 0.
     */
    fun trackingParameters() : HashMap<String, Any> {
        return hashMapOf(
            "available_points" to (availablePoints ?: 0),
            "pending_points" to (pendingPoints ?: 0),
            "total_points" to (totalPoints ?: 0)
        )
    }
}
