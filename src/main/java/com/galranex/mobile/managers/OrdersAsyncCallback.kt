/*
 * Waits for a readiness flag, then fetches orders, publishes them and marks orders as fetched
 * before running the same interstitial gate as the products callback. It then tracks an A/B event
 * and re-posts showAd. It reports the home screen to CustomerIO when no popup has shown and home
 * has launched, then resumes the waiting coroutine.
 */
package com.galranex.mobile.managers

import android.util.Log
import com.galranex.mobile.App
import com.galranex.mobile.services.responses.galranex.OrdersResponse
import io.customer.sdk.CustomerIO
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OrdersAsyncCallback(private val cont: Continuation<Any>) : Function1<Boolean, Unit> {
    override fun invoke(ready: Boolean) {
        // When ready is false, no fetch is made.
        if (ready) {
            MarketplaceManager.marketplaceService.getOrders(50, 0) { response, success ->
                if (success && response is OrdersResponse) {
                    MarketplaceManager.orders.postValue(response.data)
                }
                // This is set even when the request fails, so a failed fetch cannot block the ad
                // load. With getMyProductsDone already true, this call passes the gate.
                MarketplaceManager.getOrdersDone = true
                // Load the interstitial once both orders and own products have been fetched
                if (MarketplaceManager.getOrdersDone && MarketplaceManager.getMyProductsDone && !NavigationManager.adShown && App.instance.admobInterstitialAd == null && UserManager.remoteConfig.getString(
                        "intersitiel"
                    ) == "display"
                ) {
                    App.instance.currentActivity?.runOnUiThread(InterstitialAdLoader)
                }
                if (UserManager.abtestV()) {
                    TrackerManager.trackEvent("abtest_import_magic", null)
                }
                if (NavigationManager.showAd.value == true && !NavigationManager.adShown) {
                    NavigationManager.showAd.postValue(true)
                }
                if (!UserManager.popupHasBeenDisplayed && MarketplaceManager.homeLaunched) {
                    Log.d("home", "home")
                    CustomerIO.instance().screen("home")
                }
                cont.resume("obj")
            }
        } else {
            // Resuming here too keeps the caller from staying suspended when nothing is fetched.
            cont.resume("obj")
        }
    }
}
