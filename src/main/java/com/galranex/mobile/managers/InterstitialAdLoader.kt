/*
 * When run, this requests an AdMob interstitial and picks the ad unit from the remote-config value
 * "abc_inter". A loaded ad is stored on App.instance.admobInterstitialAd and
 * NavigationManager.showAd is posted true. A failure clears that field. OrdersAsyncCallback runs
 * this on the UI thread once both orders and own products are fetched.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.App
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal object InterstitialAdLoader : Runnable {
    override fun run() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            App.instance.applicationContext,
            // Ad unit depends on the remote-config A/B segment, falling back to the configured one
            if (UserManager.remoteConfig.getString("abc_inter") == "segment_a") {
                "YOUR_INTERSTITIAL_AD_UNIT_ID_SEGMENT_A"
            } else if (UserManager.remoteConfig.getString("abc_inter") == "segment_b") {
                "YOUR_INTERSTITIAL_AD_UNIT_ID_SEGMENT_B"
            } else if (UserManager.remoteConfig.getString("abc_inter") == "segment_c") {
                "YOUR_INTERSTITIAL_AD_UNIT_ID_SEGMENT_C"
            } else {
                // Any other segment value uses the configured Android id. The fallback applies
                // when config, ads, the myPub result or its id is null.
                UserManager.config?.ads?.myPub()?.intersitielIdAndroid
                    ?: "YOUR_INTERSTITIAL_AD_UNIT_ID_DEFAULT"
            },
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    TrackerManager.trackEvent("intersitiel_loaded_failed", null)
                    // A null field lets the callbacks' "admobInterstitialAd == null" check pass
                    // again.
                    App.instance.admobInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    TrackerManager.trackEvent("intersitiel_loaded", null)
                    App.instance.admobInterstitialAd = interstitialAd
                    NavigationManager.showAd.postValue(true)
                }
            })
    }
}
