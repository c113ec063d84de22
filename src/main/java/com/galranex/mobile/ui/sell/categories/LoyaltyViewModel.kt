/*
 * Exposes the first loyalty coupon and at most four loyalty actions from LoyaltyManager as
 * LiveData for a screen. Observers added at construction copy the manager's LiveData into
 * couponData and actionsData. loadData requests both lists, posts the same values and sets the
 * loaded flags. generateCoupon chains several requests before calling back.
 */
package com.galranex.mobile.ui.sell.categories

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.models.marketplace.LoyaltyAction
import com.galranex.mobile.utils.extensions.default
import kotlin.math.min

class LoyaltyViewModel : ViewModel() {
    var isLoading = false
    var couponLoaded = false
    val couponData = MediatorLiveData<CouponCode?>().default(null)
    var actionsLoaded = false
    val actionsData =
        MediatorLiveData<List<LoyaltyAction>?>().default(mutableListOf<LoyaltyAction>())
    var limit = 20

    init {
        setupObservers()
    }

    fun setupObservers() {
        couponData.addSource(LoyaltyManager.loyaltyCoupons) {
            // An empty or null coupon list posts null, so observers see no coupon rather than an
            // earlier one.
            couponData.postValue(it?.firstOrNull())
        }
        // Only the first four actions are exposed
        actionsData.addSource(LoyaltyManager.loyaltyActions) {
            if (!it.isNullOrEmpty()) {
                // With ten actions, min(4, 10) keeps indices 0 to 3, and with two actions both are
                // kept.
                actionsData.postValue(it.subList(0, min(4, it.size)))
            } else {
                actionsData.postValue(null)
            }
        }
    }

    fun loadData() {
        LoyaltyManager.loyaltyCoupons {
            couponLoaded = true
            couponData.postValue(LoyaltyManager.loyaltyCoupons.value?.firstOrNull())
        }
        LoyaltyManager.loyaltyActions {
            actionsLoaded = true
            // A null list here posts nothing, unlike the observer above, which posts null.
            LoyaltyManager.loyaltyActions?.value?.let {
                if (it.isNotEmpty()) {
                    actionsData.postValue(it.subList(0, min(4, it.size)))
                } else {
                    actionsData.postValue(null)
                }
            }
        }
    }

    /**
     * The callback runs only after each nested step has called back, in this order: generate,
     * actions, coupons, then the current user.
     */
    fun generateCoupon(callback: () -> Unit) {
        LoyaltyManager.generateCoupon {
            LoyaltyManager.loyaltyActions {
                LoyaltyManager.loyaltyCoupons {
                    UserManager.getMe {
                        callback()
                    }
                }
            }
        }
    }
}
