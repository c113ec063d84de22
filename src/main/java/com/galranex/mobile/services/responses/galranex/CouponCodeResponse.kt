/*
 * Reply envelope holding a success flag, CouponCodeData and untyped messages.
 */
package com.galranex.mobile.services.responses.galranex

data class CouponCodeResponse(
    val success: Boolean,
    val data: CouponCodeData,
    val messages: List<Any>
) {
    companion object
}
