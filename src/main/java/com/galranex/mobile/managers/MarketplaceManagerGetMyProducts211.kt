package com.galranex.mobile.managers

import com.galranex.mobile.App
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

internal object MarketplaceManagerGetMyProducts211 : Runnable {

    override fun run() {
        val adRequest = AdRequest.Builder().build()
        val instance = App.instance
        // Default ad unit, used when no segment matches and the config has no Android interstitial
        // id.
        var id = "ca-app-pub-0000000000000000/0000000000"
        when {
            // The remote config value abc_inter selects one of three fixed ad units. Any other
            // value falls through to the config's id.
            UserManager.remoteConfig.getString("abc_inter") == "segment_a" -> {
                id = "ca-app-pub-0000000000000000/0000000001"
            }

            UserManager.remoteConfig.getString("abc_inter") == "segment_b" -> {
                id = "ca-app-pub-0000000000000000/0000000002"
            }

            UserManager.remoteConfig.getString("abc_inter") == "segment_c" -> {
                id = "ca-app-pub-0000000000000000/0000000003"
            }

            else -> {
                if (UserManager.config?.ads?.myPub()?.intersitielIdAndroid != null) {
                    id = UserManager.config?.ads?.myPub()?.intersitielIdAndroid ?: ""
                }
            }
        }

        // Loading is asynchronous, and the MarketplaceManagerGetMyProducts2111 callback stores the
        // ad or clears it.
        InterstitialAd.load(
            instance.applicationContext,
            id,
            adRequest,
            MarketplaceManagerGetMyProducts2111()
        )
    }
}
