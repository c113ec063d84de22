/*
 * Holds one loyalty points entry from the API, with the status read from points_status or status.
 * The action date string is turned into a Date on request.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.TimeZone

data class LoyaltyAction(
    val id: Int,
    @SerializedName("loyalty_action_id") val loyaltyActionId: String?,
    @SerializedName("order_id") val orderId: String?,
    val points: Int,
    @SerializedName(
        value = "points_status",
        alternate = ["status"]) val status: String?,
    @SerializedName("action_date") val actionDate: String,
    val order: OrderObj?
) {
    fun created(): Date {
        try {
            // The ISO pattern with a literal Z is read as UTC. If it throws, the plain pattern is
            // read in device time, and a second failure propagates.
            return actionDate.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"))
        } catch (e: Exception) {
            return actionDate.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
        }
    }
}
