/*
 * Holds the coupon list for the loyalty coupons screen. couponData is set up through default with
 * an empty list, and it reposts each value from LoyaltyManager.loyaltyCoupons, which is registered
 * as a source during construction.
 */
package com.galranex.mobile.ui.loyalty.coupons

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.utils.extensions.default

class LoyaltyCouponsViewModel(): ViewModel() {
    val couponData = MediatorLiveData<List<CouponCode>>().default(arrayListOf())
    var isLoading = false

    init {
        setupObservers()
    }

    fun setupObservers() {
        couponData.addSource(LoyaltyManager.loyaltyCoupons) {
            couponData.postValue(it)
        }
    }
}
