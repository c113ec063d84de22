/*
 * Receives interstitial ad load results. Each outcome fires a tracking event, and the App instance
 * stores the loaded ad, or null on failure.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.App
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class HomeInterstitialAdLoadCallback : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        TrackerManager.trackEvent("intersitiel_loaded_failed", null)
        App.instance.admobInterstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        TrackerManager.trackEvent("intersitiel_loaded", null)
        App.instance.admobInterstitialAd = interstitialAd
        // Observers of showAd are told only after the ad is stored, so they can read it.
        NavigationManager.showAd.postValue(true)
    }

}
