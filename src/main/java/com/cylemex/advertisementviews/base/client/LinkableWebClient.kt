/*
 * A web client that times each page load and diverts ad clicks. Each onPageStarted cancels any
 * pending timer and posts timeIsUp on the main looper after timeout seconds. onPageFinished
 * cancels that timer and reports loadingCompleted. Link requests whose path has a c segment are
 * reported through openUrl and opened with an ACTION_VIEW intent instead of loading in place.
 */
package com.cylemex.advertisementviews.base.client

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cylemex.advertisementviews.base.listener.LoadAdvertisementListener

internal class LinkableWebClient(
    private val timeout: Int,
    private val listener: LoadAdvertisementListener
) : WebViewClient() {

    companion object {
        fun newInstance(timeout: Int, listener: LoadAdvertisementListener): LinkableWebClient {
            return LinkableWebClient(timeout, listener)
        }
    }

    private var loadHandler: Handler? = null
    /**
     * A single Runnable instance is reused so that removeCallbacks can find and cancel the one
     * that was posted.
     */
    private val loadRunnable: Runnable = Runnable { listener.timeIsUp() }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.let {
            // Links with a "c" path segment are ad clicks and open outside the web view
            if (it.url.pathSegments.contains("c")) {
                listener.openUrl(it.url)
                view?.context?.startActivity(Intent(Intent.ACTION_VIEW, it.url))
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d("AdViewsLog", "WebViewClient start loading page $url")
        loadHandler?.removeCallbacks(loadRunnable)
        loadHandler = Handler(Looper.getMainLooper())
        // timeout is given in seconds
        loadHandler?.postDelayed(loadRunnable, timeout * 1000L)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d("AdViewsLog", "WebViewClient finish loading page $url")
        loadHandler?.removeCallbacks(loadRunnable)
        loadHandler = null
        listener.loadingCompleted()
        super.onPageFinished(view, url)
    }
}
