/*
 * Gson reads this payout reply; its nested data holds a nullable status and the JSON result_code.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

data class PayoutResponse(
    val data: PayoutData
) {
    data class PayoutData(
        val status: String?,
        @SerializedName("result_code")
        val resultCode: String?
    )
}
