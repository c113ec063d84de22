/*
 * Holds the bundle discount being edited, the allowed minimum-product counts and percentages, and
 * the observable discount list. Create, update and delete requests go through CustomerService only
 * after MarketplaceManager reports a valid token. checkDiscountValidity compares a candidate
 * against the entries in bundleDiscounts. Callers get results through callbacks that run from the
 * token check or the service response handlers.
 */
package com.galranex.mobile.managers

import androidx.lifecycle.MutableLiveData
import com.galranex.mobile.R
import com.galranex.mobile.models.marketplace.BundleDiscount
import com.galranex.mobile.services.CustomerService
import com.galranex.mobile.services.responses.galranex.BundleResponse
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.utils.extensions.default
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object BundleDiscountsManager: KoinComponent {
    private val translator: Translator by inject()
    var currentBundleDiscount: BundleDiscount? = null

    /**
     * Holds 98 values, 2 through 99. The JvmName keeps the property getter from clashing with
     * getAllMinProductsValues on the JVM.
     */
    @get:JvmName("allMinProductsValuesArray") val allMinProductsValues: IntArray = (2..99).toList().toIntArray()
    fun getAllMinProductsValues() = allMinProductsValues
    /**
     * Steps of 5 from 5 to 70, fourteen values.
     */
    val allPercentageValues = intArrayOf(5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70)
    const val maxTotalDiscounts = 12
    private var customerService = CustomerService()

    val bundleDiscounts = MutableLiveData<MutableList<BundleDiscount>>().default(mutableListOf())
    var bundleDiscountsToDelete = arrayListOf<BundleDiscount>()

    fun postsBundleDiscounts(bundleDiscounts: List<BundleDiscount>, callback: ((Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid { valid ->
            if (valid && bundleDiscounts.isNotEmpty()) {
                // Each post has its own response, so the callback runs once, when the last
                // response arrives, in any arrival order. Every response counts down, including
                // failed ones.
                val remaining = java.util.concurrent.atomic.AtomicInteger(bundleDiscounts.size)
                bundleDiscounts.forEach { bundleDiscount ->
                    customerService.postBundleDiscount(bundleDiscount) { response, success ->
                        if (response != null && response is BundleResponse) {
                            // Only a BundleResponse marks the entry as created and assigns its id.
                            bundleDiscount.toCreate = false
                            bundleDiscount.id = response.data.id ?: "29"
                        }
                        // Completion is detected by counting responses.
                        if (remaining.decrementAndGet() == 0) {
                            if (callback != null) callback(true)
                        }
                    }
                }
            } else {
                // An invalid token or an empty list still reports true without sending anything.
                if (callback != null) callback(true)
            }
        }
    }

    fun updateBundleDiscount(bundleDiscount: BundleDiscount, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                customerService.updateBundleDiscount(bundleDiscount, callback)
            } else {
                // Reports failure with no response when the token is invalid.
                callback?.invoke(null, false)
            }
        }
    }

    fun deleteBundleDiscount(bundleDiscount: BundleDiscount, callback: ((response: Any?, success: Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                customerService.deleteBundleDiscount(bundleDiscount, callback)
            }
        }
    }

    /**
     * The chosen values are checked against the highest discount other than the one edited. With a
     * highest discount of 20% at 5 products, 25% at 3 is too high, 15% at 8 too low, 25% at 8
     * passes. Returns null when no other discounts exist or on ties.
     */
    fun checkDiscountValidity(bundleDiscount: BundleDiscount?, percentage: Int, minimumProducts: Int): String? {
        val targetPercentage = percentage

        val targetMinimProducts = minimumProducts
        // Equality excludes the entry being edited, so it is never compared with itself. A null
        // entry, meaning a new discount, is compared with every entry in the list.
        val highestDiscount = bundleDiscounts.value?.filter { it != bundleDiscount }?.maxByOrNull { it.percentage }
        if (highestDiscount != null) {
            if (targetPercentage > highestDiscount.percentage && targetMinimProducts < highestDiscount.minimProducts) {
                return translator.getString(R.string.bundle_list_discount_too_high)
            }
            if (targetPercentage < highestDiscount.percentage && targetMinimProducts > highestDiscount.minimProducts){
                return translator.getString(R.string.bundle_list_discount_too_low)
            }
        }
        return null
    }
}
