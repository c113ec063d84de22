/*
 * Drives an overlay's ad page the same way as the banner controller. The difference is that tagId
 * and timeout come from the constructor rather than from the view, and the client is passed
 * through the overlay's setupClient. Load events are relayed to the overlay's listener, if one is
 * set, tagged with this tagId.
 */
package com.cylemex.advertisementviews.overlay.controller

import android.net.Uri
import android.util.Log
import com.cylemex.advertisementviews.base.client.LinkableWebClient
import com.cylemex.advertisementviews.base.listener.AdvertisementListener
import com.cylemex.advertisementviews.base.listener.LoadAdvertisementListener
import com.cylemex.advertisementviews.overlay.view.AdvertisementOverlay

internal class AdvertisementOverlayController(
    private val overlayView: AdvertisementOverlay,
    internal val tagId: Int,
    private val timeout: Int
) : LoadAdvertisementListener {

    companion object {
        const val DEFAULT_OVERLAY_PATH = "file:///android_asset/overlay_page.html?tagId=%s&timeout=%d"
    }

    /**
     * The client is installed before loading, so the first page start arms the timeout.
     */
    init {
        Log.d("AdViewsLog", "OverlayController initialization")
        setupClient()
        load()
    }

    fun load() {
        val url = String.format(DEFAULT_OVERLAY_PATH, tagId, timeout)
        Log.d("AdViewsLog", "OverlayController load page $url")
        overlayView.setupPage(url)
    }

    override fun timeIsUp() {
        Log.d("AdViewsLog", "OverlayController loading time exceeded")
        // Unlike the banner, a timeout closes the overlay instead of hiding it, after notifying
        // the listener.
        overlayView.listener?.adLoadingFailedWithError(tagID = tagId, error = Error("Time is up"))
        overlayView.close()
    }

    override fun loadingCompleted() {
        overlayView.listener?.adLoadingCompleted(tagID = tagId)
    }

    override fun openUrl(uri: Uri) {
        overlayView.listener?.adURLClicked(tagID = tagId, uri = uri)
    }

    private fun setupClient() {
        Log.d("AdViewsLog", "OverlayController setup client")
        overlayView.setupClient(LinkableWebClient.newInstance(timeout, this))
    }
}
