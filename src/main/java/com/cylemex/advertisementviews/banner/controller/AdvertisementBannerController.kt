/*
 * Drives a banner view's ad page: on construction it installs a LinkableWebClient that calls back
 * into this class, then loads a local asset page built from the view's tagId and timeout. Those
 * callbacks are relayed to the view's AdvertisementListener, if one is set, tagged with the
 * banner's tagId.
 */
package com.cylemex.advertisementviews.banner.controller

import android.net.Uri
import android.util.Log
import android.view.View
import com.cylemex.advertisementviews.banner.view.AdvertisementBanner
import com.cylemex.advertisementviews.base.client.LinkableWebClient
import com.cylemex.advertisementviews.base.listener.AdvertisementListener
import com.cylemex.advertisementviews.base.listener.LoadAdvertisementListener

internal class AdvertisementBannerController(
    private val webView: AdvertisementBanner
) : LoadAdvertisementListener {

    companion object {
        const val DEFAULT_BANNER_PATH = "file:///android_asset/banner_page.html?tagId=%s&timeout=%d"
    }

    /**
     * The client is installed before loading so that the first page start arms the timeout.
     */
    init {
        Log.d("AdViewsLog", "BannerController initialization")
        setupClient()
        load()
    }

    fun load() {
        // With the view defaults this gives banner_page.html?tagId=4&timeout=5.
        val url = String.format(DEFAULT_BANNER_PATH, webView.tagId, webView.timeout)
        Log.d("AdViewsLog", "BannerController load page $url")
        webView.setupPage(url)
    }

    private fun setupClient() {
        Log.d("AdViewsLog", "BannerController setup client")
        webView.webViewClient = LinkableWebClient.newInstance(webView.timeout, this)
    }

    override fun timeIsUp() {
        Log.d("AdViewsLog", "Banner loading time exceeded")
        webView.visibility = View.GONE
        webView.listener?.adLoadingFailedWithError(webView.tagId, Error("Time is up"))
    }

    override fun loadingCompleted() {
        webView.listener?.adLoadingCompleted(tagID = webView.tagId)
    }

    override fun openUrl(uri: Uri) {
        webView.listener?.adURLClicked(tagID = webView.tagId, uri = uri)
    }
}
