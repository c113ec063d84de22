/*
 * Envelope with a success flag, a nullable CouponCode list and messages typed as Any.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.CouponCode

data class LoyaltyCouponsResponse(
    val success: Boolean,
    val data: List<CouponCode>?,
    val messages: List<Any>
) {
    companion object
}
