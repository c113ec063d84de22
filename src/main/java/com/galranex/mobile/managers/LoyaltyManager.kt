/*
 * A single process-wide object holds the user's loyalty data and keeps paged lists of loyalty
 * actions and coupons in LiveData. Each list method first asks MarketplaceManager.tokenValid, then
 * calls LoyaltyService. A first page (offset 0) replaces the held list, a later offset appends to
 * it, and the next offset is stored for the caller. On a first actions page with
 * shouldHaveReferrerPoints set, a local addReferrer action is added when the server has none, and
 * the user's points are raised once, guarded by addedToLoyalty.
 */
package com.galranex.mobile.managers

import androidx.lifecycle.MutableLiveData
import com.galranex.mobile.models.contentful.Loyalty
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.models.marketplace.LoyaltyAction
import com.galranex.mobile.services.LoyaltyService
import com.galranex.mobile.services.responses.galranex.LoyaltyActionsResponse
import com.galranex.mobile.services.responses.galranex.LoyaltyCouponsResponse
import com.galranex.mobile.utils.extensions.default
import com.galranex.mobile.utils.extensions.formatTo
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object LoyaltyManager {
    val loyaltyActions: MutableLiveData<List<LoyaltyAction>?> = MutableLiveData<List<LoyaltyAction>?>().default(arrayListOf())
    val loyaltyCoupons: MutableLiveData<List<CouponCode>?> = MutableLiveData<List<CouponCode>?>().default(arrayListOf())

    var shouldHaveReferrerPoints = false
    var addedToLoyalty = false
    var offsetActions = 0
    var offsetCoupons = 0

    /**
     * The JVM getter is renamed to loyaltyValue so it does not clash with the explicit
     * getLoyalty() method, which has the same JVM signature.
     */
    @get:JvmName("loyaltyValue") var loyalty: Loyalty? = null
    fun getLoyalty() = loyalty

    private var loyaltyService = LoyaltyService()

    /**
     * Suspends until the fetchLoyalty callback fires and resumes with true only when a non-null
     * loyalty arrived. A null result leaves the previously stored loyalty in place.
     */
    suspend fun retrieveLoyalty(silent: Boolean = false): Boolean = suspendCoroutine { continuation ->
        APIManager.fetchLoyalty(silent) { loyalty ->
            loyalty?.let {
                this.loyalty = it
            }
            continuation.resume(loyalty != null)
        }
    }

    /**
     * Scans the currently held list only, so before any page has loaded (empty or null value) this
     * returns false.
     */
    fun hasAddedReferrer(): Boolean {
        loyaltyActions.value.orEmpty().forEach { action ->
            if (action.loyaltyActionId == "addReferrer") return true
        }
        return false
    }

    fun loyaltyActions(limit: Int = 50, offset: Int = 0, callback: (success: Boolean) -> Unit) {
        MarketplaceManager.tokenValid { isValid ->
            if (!isValid) return@tokenValid
            loyaltyService.loyaltyActions(limit, offset) { response, success ->
                if (success && response is LoyaltyActionsResponse) {
                    // Worked example: a call with limit 50 and offset 0 stores 50. A following
                    // call with offset 50 appends its page and stores 100.
                    offsetActions = offset + limit
                    if (offset > 0) {
                        val userActions = loyaltyActions.value.orEmpty().toMutableList()
                        // Cancelled actions are dropped here and also on the replace path, so the
                        // held list never contains them.
                        userActions.addAll(response.data.orEmpty().filter { it.status != "CANCELLED" })
                        loyaltyActions.postValue(userActions)
                    } else {

                        // We want to have this fk**** action on every first time list

                        if (shouldHaveReferrerPoints) {
                            // The local action is added only when the server page has data and
                            // none of its entries is addReferrer.
                            var isAdded = false

                            response.data?.forEach {
                                if (it.loyaltyActionId == "addReferrer") isAdded = true
                            }
                            if (response.data != null && !isAdded) {
                                val userActions =
                                    response.data.orEmpty().filter { it.status != "CANCELLED" }.toMutableList()

                                // Points fall back to 1000 when the remote config has no referral
                                // reward, and the date is the current time as a UTC ISO-style
                                // string.
                                val firstActionIfCoinsFromThisReferrerCodeIsThere = LoyaltyAction(
                                    id = 1,
                                    loyaltyActionId = "addReferrer",
                                    orderId = null,
                                    points = UserManager.contentfulRemoteConfig?.referral?.referralRewardReferrer
                                        ?: 1000,
                                    status = "ACQUIERED",
                                    actionDate = Date().formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC")),
                                    order = null
                                )

                                userActions.add(firstActionIfCoinsFromThisReferrerCodeIsThere)

                                loyaltyActions.postValue(userActions)

                                // This flag keeps the local points bonus from being applied again
                                // when page 0 is reloaded within the same process. The safe calls
                                // make this a no-op when there is no user or no loyaltyPoints, and
                                // null availablePoints counts as 0.
                                if (!addedToLoyalty) {
                                    addedToLoyalty = true
                                    UserManager.galranexUser?.loyaltyPoints?.apply {
                                        this.availablePoints = (this.availablePoints ?: 0) +
                                            (UserManager.contentfulRemoteConfig?.referral?.referralRewardReferrer
                                                ?: 1000)
                                    }
                                }
                                callback.invoke(success)
                                // Returns early so the callback below is not invoked a second
                                // time.
                                return@loyaltyActions
                            }
                        }

                        // A null data field posts null rather than an empty list.
                        loyaltyActions.postValue(response.data?.filter { it.status != "CANCELLED" })
                    }
                }
                // Also reached when the request fails, so the caller gets false and the lists stay
                // unchanged.
                callback.invoke(success)
            }
        }
    }

    fun loyaltyCoupons(limit: Int = 50, offset: Int = 0, callback: (success: Boolean) -> Unit) {
        MarketplaceManager.tokenValid { isValid ->
            if (!isValid) return@tokenValid
            loyaltyService.loyaltyCoupons(limit, offset) { response, success ->
                if (success && response is LoyaltyCouponsResponse) {
                    // Same offset bookkeeping as for actions: the next page starts at limit +
                    // offset.
                    offsetCoupons = limit + offset
                    if (offset > 0) {
                        val userCoupons = loyaltyCoupons.value.orEmpty().toMutableList()

                        userCoupons.addAll(response.data.orEmpty())

                        loyaltyCoupons.postValue(userCoupons)
                    } else {
                        // Page 0 replaces the held coupons, and null data clears them to null.
                        loyaltyCoupons.postValue(response.data)
                    }
                }
                callback.invoke(success)
            }
        }
    }

    fun generateCoupon(points: Int = 0, callback: (success: Boolean) -> Unit) {
        MarketplaceManager.tokenValid { isValid ->
            if (!isValid) return@tokenValid
            // The response body is ignored, and only the success flag reaches the caller. The
            // coupon list is not refreshed here.
            loyaltyService.loyaltyCoupon(points) { _, success ->
                callback.invoke(success)
            }
        }
    }
}
