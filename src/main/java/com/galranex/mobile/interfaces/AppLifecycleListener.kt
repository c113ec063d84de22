/*
 * Observes process lifecycle events. On each start it may refresh the user, load an interstitial
 * ad and reload content, then records an app-open event and starts chat pulling. On stop it
 * records a backgrounding event and stops pulling if an activity is set. Each refresh has its own
 * minimum interval, checked by comparing the current time with a timestamp stored in
 * SharedPrefsManager under its own key. The user and ad timestamps are written only after a
 * successful fetch or load, so failures retry on the next start, while the content timestamp is
 * written as soon as the requests are launched.
 */
package com.galranex.mobile.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galranex.mobile.App
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.ContentManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date

class AppLifecycleListener : LifecycleObserver {
    /**
     * Set from outside; it is passed to NavigationManager when the content reload finishes and
     * checked before chat pulling is stopped.
     */
    var activity: GalranexActivity? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {

        // Runs only when more than two minutes have passed since the last successful user fetch.
        // With no current user nothing is fetched and the stored time stays old, so this check
        // passes again on the next start.
        if (shouldRefresh(USER_REFRESH_KEY, USER_REFRESH_MS_TIME)) {
            // Refresh user every 2 min
            UserManager.user?.let { currentUser ->
                FirestoreManager.fetchUser(currentUser.id) { fetchedUser ->
                    fetchedUser?.let { updatedUser ->
                        UserManager.user = updatedUser
                        saveRefreshTime(USER_REFRESH_KEY)
                    }
                }
            }
        }

        if (shouldRefresh(ADS_REFRESH_KEY, ADS_REFRESH_MS_TIME)) {
            // Refresh ads
            if (UserManager.remoteConfig.getString("intersitiel") == "display") {
                // Cleared before every load attempt, whether or not the load later succeeds.
                NavigationManager.setAdShown(false)
                var adRequest = AdRequest.Builder().build()
                // A recognised segment value in the remote config picks its ad unit. Any other
                // value falls back to the configured publisher id, then to the default id when
                // config or ads are absent.
                val id = when {
                    UserManager.remoteConfig.getString("abc_inter") == "segment_a" -> "<ADMOB_INTERSTITIAL_ID_SEGMENT_A>"
                    UserManager.remoteConfig.getString("abc_inter") == "segment_b" -> "<ADMOB_INTERSTITIAL_ID_SEGMENT_B>"
                    UserManager.remoteConfig.getString("abc_inter") == "segment_c" -> "<ADMOB_INTERSTITIAL_ID_SEGMENT_C>"
                    else -> UserManager.config?.ads?.myPub()?.intersitielIdAndroid ?: "<ADMOB_INTERSTITIAL_ID_DEFAULT>"
                }
                InterstitialAd.load(App.getInstance().applicationContext, id, adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        TrackerManager.trackEvent("intersitiel_loaded_failed", null)
                        // Drops any earlier ad and skips saving the refresh time, so the next
                        // start tries again.
                        App.getInstance().admobInterstitialAd = null
                    }

                    override fun onAdLoaded(intersitialAd: InterstitialAd) {
                        TrackerManager.trackEvent("intersitiel_loaded", null)
                        // Saved only on success, so the 20-minute wait counts from a loaded ad.
                        saveRefreshTime(ADS_REFRESH_KEY)
                        App.getInstance().admobInterstitialAd = intersitialAd
                        // postValue hands the update to the main thread, so observers see it after
                        // the ad has been stored on the line above.
                        NavigationManager.showAd.postValue(true)
                    }
                })
            }
        }

        // The screen is shown only after channels and then contents have both been retrieved. The
        // calls that follow run independently of that chain.
        if (shouldRefresh(ALL_CONTENT_REFRESH_KEY, ALL_CONTENT_REFRESH_MS_TIME)) {
            // Refresh all if 10 minutes
            ChannelsManager.retrieveAllUserChannels {
                ContentManager.retrieveAllContents {
                    NavigationManager.showScreenIfNecessary(activity, true)
                }
            }
            UserManager.retrieveWallet()
            CartManager.getMyCarts()
            MarketplaceManager.getOrders()
            MarketplaceManager.getOffers()
            ChatManager.getChats { }
            MarketplaceManager.reloadHomeData { }
            UserManager.getMe {  }

            // Written right after the requests start, not when they finish, so a failed request
            // waits for the next ten-minute window.
            saveRefreshTime(ALL_CONTENT_REFRESH_KEY)
        }

        TrackerManager.trackEvent("app_open", null)
        ChatManager.startPulling()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        TrackerManager.trackEvent("app_backgrounded", null)
        if (activity != null) {
            ChatManager.stopPulling()
        }
    }

    private fun saveRefreshTime(key: String) {
        SharedPrefsManager.setLong(key, Date().time)
    }

    /**
     * The Int threshold is widened to Long for the comparison. For example, a time stored 150000
     * ms ago passes the 120000 ms user check.
     */
    private fun shouldRefresh(key: String, minRefreshTime: Int) : Boolean {
        val diff = Date().time - SharedPrefsManager.getLong(key)
        return diff > minRefreshTime
    }

    companion object {
        private const val USER_REFRESH_KEY = "user_content_refresh"
        private const val ALL_CONTENT_REFRESH_KEY = "all_content_refresh"
        private const val ADS_REFRESH_KEY = "ads_content_refresh"
        /**
         * The intervals are in milliseconds: 1200000, 600000 and 120000, all within Int range.
         */
        private const val ADS_REFRESH_MS_TIME = 1000 * 60 * 20
        private const val ALL_CONTENT_REFRESH_MS_TIME = 1000 * 60 * 10
        private const val USER_REFRESH_MS_TIME = 1000 * 60 * 2
    }
}
