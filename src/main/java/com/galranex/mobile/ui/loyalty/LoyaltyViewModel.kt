/*
 * Exposes the first loyalty coupon and at most four loyalty actions from LoyaltyManager as
 * LiveData. Mediator sources forward every change of the manager's data. loadData and
 * generateCoupon ask the manager to fetch, and generateCoupon then reloads actions, coupons and
 * the user in turn.
 */
package com.galranex.mobile.ui.loyalty

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.models.marketplace.LoyaltyAction
import com.galranex.mobile.utils.extensions.default
import kotlin.math.min

class LoyaltyViewModel: ViewModel() {

    var limit = 20
    var couponLoaded = false
    var actionsLoaded = false
    var isLoading = false

    val couponData: MediatorLiveData<CouponCode?> =
            MediatorLiveData<CouponCode?>().default(null)

    val actionsData: MediatorLiveData<List<LoyaltyAction>?> =
            MediatorLiveData<List<LoyaltyAction>?>().default(mutableListOf())


    init {
        setupObservers()
    }

    fun setupObservers() {
        couponData.addSource( LoyaltyManager.loyaltyCoupons ) { coupons ->
            couponData.postValue(coupons?.firstOrNull())
        }
        // Keep at most four actions
        actionsData.addSource( LoyaltyManager.loyaltyActions ) { actions ->
            if (!actions.isNullOrEmpty()) {
                // For example, seven actions post the first four, and two actions post both, since
                // min(4, 2) is 2.
                actionsData.postValue(actions.subList(0, min(4,actions.size)))
            } else {
                // Null or empty input posts null, not the empty list the field starts with.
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
            // If the manager's value is still null nothing is posted, but an empty list posts
            // null.
            LoyaltyManager.loyaltyActions?.value?.let { actions ->
                if (actions.isNotEmpty()) {
                    actionsData.postValue(actions.subList(0, min(4,actions.size)))
                } else {
                    actionsData.postValue(null)
                }
            }
        }

    }

    fun generateCoupon(callback: () -> Unit) {
        // Each step starts only in the previous step's callback, so callback runs after the user
        // reload finishes.
        LoyaltyManager.generateCoupon { coupon ->
            LoyaltyManager.loyaltyActions { res ->
                LoyaltyManager.loyaltyCoupons {
                    UserManager.getMe {
                        callback()
                    }
                }
            }
        }
    }

}
