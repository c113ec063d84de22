/*
 * A paid boost record whose status string maps to BoostStatus and whose end date is parsed with a
 * two-format fallback.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.enums.BoostStatus
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import java.util.TimeZone

data class GalranexPaidBoost (
    @SerializedName("boost_status") var boostStatus: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?) : Serializable {

    val statusType: BoostStatus get() {
        // A missing status is passed as an empty string, so from always receives a non-null value.
        return BoostStatus.from(value = boostStatus ?: "")
    }

    // Falls back to a plain date-time format, then to the current date
    fun endDate() : Date {
        return try {
            // Only endDate is parsed; startDate stays a raw string, and a null endDate returns the
            // current time.
            endDate?.toDate(dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault()) ?: Date()
        } catch (e: Exception) {
            // Tried only when the first format throws, and a failure here is not caught.
            endDate?.toDate(dateFormat = "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()) ?: Date()
        }
    }
}
