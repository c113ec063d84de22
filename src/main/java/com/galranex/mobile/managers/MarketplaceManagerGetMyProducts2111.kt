package com.galranex.mobile.managers

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galranex.mobile.App

class MarketplaceManagerGetMyProducts2111 : InterstitialAdLoadCallback() {

    /**
     * The stored ad is cleared so an ad from an earlier load is not shown.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        TrackerManager.trackEvent("intersitiel_loaded_failed", null)

        App.instance.admobInterstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        TrackerManager.trackEvent("intersitiel_loaded", null)

        // The ad is stored before showAd is posted, so observers find it ready.
        App.instance.admobInterstitialAd = interstitialAd
        NavigationManager.showAd.postValue(true)
    }
}
