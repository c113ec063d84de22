// Stand-in for the Google Mobile Ads API (com.google.android.gms:play-services-ads-api, not served here):
// no ad is ever loaded; each request ends with a "no fill" error through the caller's listener.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

open class AdError(val code: Int, val message: String, val domain: String)

/** What a loaded ad's response was; the stand-in never has one. */
class ResponseInfo internal constructor()

class LoadAdError internal constructor() : AdError(3, "No fill.", "com.google.android.gms.ads") {
    /**
     * This is always null here, while the library's error can carry the failed request's
     * ResponseInfo.
     */
    val responseInfo: String? get() = null
}

internal fun noFill(report: (LoadAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post { report(LoadAdError()) }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

interface MediaContent

class AdLoader private constructor(private val listener: AdListener?) {
    fun loadAd(adRequest: AdRequest) = noFill { listener?.onAdFailedToLoad(it) }

    class Builder(context: android.content.Context, adUnitId: String) {
        private var listener: AdListener? = null
        /**
         * The listener is ignored. loadAd here always fails with no fill, so no native ad is ever
         * delivered, unlike the library.
         */
        fun forNativeAd(listener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener) = this
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions) = this
        fun build() = AdLoader(listener)
    }
}
