/*
 * A coupon read from JSON, where each field accepts either of two key spellings, the type is
 * looked up as a CouponType and the end date is parsed from a string.
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.enums.CouponType
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import java.util.TimeZone

data class CouponCode(
    @SerializedName(value = "name", alternate = ["code"]) var code: String,
    @SerializedName(value = "discount_type", alternate = ["type"]) var type: String,
    var amount: Float?,
    @SerializedName("discount_amount") var discountAmount: Float?,
    var description: String?,
    @SerializedName("end_date") var endDate: String?,
) : Serializable {
    /**
     * Recomputed by CouponType.from on every access, so a change to type takes effect at once.
     */
    val couponCodeType: CouponType get() =
        CouponType.from(type)

    // Falls back to a plain date-time format, then to the current date
    fun endDate() : Date {
        return try {
            // A null endDate, or a null parse result, yields the current time; the second format
            // is tried only after an exception here.
            endDate?.toDate(dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault()) ?: Date()
        } catch (e: Exception) {
            // An exception from this second parse is not caught and reaches the caller.
            endDate?.toDate(dateFormat = "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()) ?: Date()
        }
    }
}
