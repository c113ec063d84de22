/*
 * Pairs an optional cart with the coupon codes that Gson reads from the coupon_codes key; cart may
 * be null.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.CouponCode
import com.google.gson.annotations.SerializedName

class CouponCodeData(
    val cart: Cart?,
    @SerializedName("coupon_codes")
    val couponCodes: List<CouponCode>
)
