/*
 * Reply envelope whose data is a single CouponCode, which may be null.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.CouponCode

data class CouponResponse(
    val success: Boolean,
    val data: CouponCode?,
    val messages: List<Any>
) {
    companion object
}
