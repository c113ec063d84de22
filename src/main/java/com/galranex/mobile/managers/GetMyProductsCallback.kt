/*
 * Ends the own-products fetch: it marks the fetch done, may start an interstitial load, re-posts
 * the ad flag, publishes the products that have images and resumes the waiting coroutine. It
 * shares its done flags with OrdersAsyncCallback, so whichever of the two finishes second starts
 * the ad load.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.App
import com.galranex.mobile.services.responses.galranex.ProductResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class GetMyProductsCallback(private val cont: Continuation<Boolean>) : Function2<Any?, Boolean, Unit> {
    override fun invoke(response: Any?, success: Boolean) {
        // This is set before the check below, so the check counts this call's own completion.
        MarketplaceManager.getMyProductsDone = true
        // Load the interstitial once both orders and own products have been fetched
        if (MarketplaceManager.getOrdersDone && MarketplaceManager.getMyProductsDone && !NavigationManager.adShown && App.instance.admobInterstitialAd == null && UserManager.remoteConfig.getString(
                "intersitiel"
            ) == "display"
        ) {
            App.instance.currentActivity?.runOnUiThread(GetMyProductsInterstitialRunnable)
        }
        if (NavigationManager.showAd.value == true && !NavigationManager.adShown) {
            NavigationManager.showAd.postValue(true)
        }
        if (success && response is ProductResponse) {
            // Keep only products that have at least one image
            MarketplaceManager.myProducts.postValue(response.data.filter { it.images().isNotEmpty() })
        }
        // Every path reaches this line, so the suspended caller always resumes, with false on
        // failure.
        cont.resume(success)
    }
}
