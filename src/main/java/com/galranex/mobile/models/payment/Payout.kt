/*
 * Payout maps a payout record read by Gson and turns its raw strings into typed values: the mode
 * and status become enums, and the date string becomes a Date. created() tries the pattern with
 * milliseconds first and uses the plain date-time pattern when the first attempt throws.
 */
package com.galranex.mobile.models.payment

import com.galranex.mobile.enums.PayoutModeType
import com.galranex.mobile.enums.PayoutStatusType
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName

import java.util.Date
import java.util.TimeZone

data class Payout(
        val status: String,
        @get:JvmName("amountValue") val amount: Double,
        @get:JvmName("feesValue") val fees: Double,
        @SerializedName("payout_mode") val payoutMode: String,
        @SerializedName(value = "created_at", alternate = ["creation_date"]) val date: String){

        // Gson may leave these fields null despite the declared types
        val payoutModeType get() = PayoutModeType.from(payoutMode ?: "")

        /**
         * The JvmName renames on the amount and fees getters free the JVM names getAmount and
         * getFees for these explicit functions, which would otherwise clash.
         */
        fun getAmount() = amount
        fun getFees() = fees

        fun getPayoutStatusType() = PayoutStatusType.from(status ?: "")

        // Tries the ISO format first, then falls back to the plain date-time format
        fun created(): Date {
                return try {
                        date.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getDefault())
                }
                catch(e: Exception){
                        // If this second pattern also throws, the exception is not caught here and
                        // reaches the caller of created().
                        date.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault())
                }
        }
}
