/*
 * A web-view banner that reads its tagId and timeout from XML attributes, then hands itself to an
 * AdvertisementBannerController, which installs the web client and loads the ad page during
 * construction. The controller reports events through the listener field, which
 * setAdvertisementListener fills in only after construction.
 */
package com.cylemex.advertisementviews.banner.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.cylemex.advertisementviews.R
import com.cylemex.advertisementviews.banner.controller.AdvertisementBannerController
import com.cylemex.advertisementviews.base.listener.AdvertisementListener
import com.cylemex.advertisementviews.base.view.AdvertisementWebView

class AdvertisementBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AdvertisementWebView(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_TAG_ID = 4
        private const val DEFAULT_TIMEOUT = 5
    }

    internal var tagId: Int = DEFAULT_TAG_ID
        private set
    internal var timeout: Int = DEFAULT_TIMEOUT
    private lateinit var controller: AdvertisementBannerController
    internal var listener: AdvertisementListener? = null

    /**
     * Runs after the property initializers, so the defaults are in place before the attributes
     * override them. Any event reported while the listener is still null is dropped, because the
     * controller uses safe calls.
     */
    init {
        Log.d("AdViewsLog", "BannerView initialization")
        obtainViewParams(attrs)
        controller = AdvertisementBannerController(this)
    }

    private fun obtainViewParams(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.AdvertisementBanner).apply {
            // A missing attribute keeps the default, so a bare banner uses tagId 4 and timeout 5.
            tagId = getInt(R.styleable.AdvertisementBanner_tagId, DEFAULT_TAG_ID)
            timeout = getInt(R.styleable.AdvertisementBanner_timeout, DEFAULT_TIMEOUT)
            Log.d("AdViewsLog", "BannerView tagId=$tagId")
            Log.d("AdViewsLog", "BannerView timeout=$timeout")
            recycle()
        }
    }

    internal fun setupPage(path: String) {
        loadUrl(path)
    }

    fun setAdvertisementListener(listener: AdvertisementListener) {
        this.listener = listener
    }
}
