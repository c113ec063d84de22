// Stand-in for livotov's 3-D Secure view (eu.livotov.labs:3dsview, not served here): a WebView that
// posts MD, PaReq and TermUrl to the ACS page and reports completion when the page comes back to the
// postback URL, reading MD and PaRes (or cres for 3-D Secure 2) from that URL's query.
package eu.livotov.labs.android.d3s

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URLEncoder

interface D3SSViewAuthorizationListener {
    fun onAuthorizationCompleted(md: String?, paRes: String?)
    fun onAuthorizationCompleted3dsV2(cres: String?, threeDSSessionData: String?)
    fun onAuthorizationStarted(view: D3SView?)
    fun onAuthorizationWebPageLoadingError(errorCode: Int, description: String?, failingUrl: String?)
    fun onAuthorizationWebPageLoadingProgressChanged(progress: Int)
}

class D3SView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    private var listener: D3SSViewAuthorizationListener? = null
    private var postbackUrl: String? = null
    private var done = false

    init {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = finished(request.url.toString())

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (!finished(url)) super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) listener?.onAuthorizationWebPageLoadingError(error.errorCode, error.description?.toString(), request.url.toString())
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener?.onAuthorizationWebPageLoadingProgressChanged(newProgress)
            }
        }
    }

    private fun finished(url: String): Boolean {
        val back = postbackUrl ?: return false
        if (done || !url.startsWith(back)) return false
        done = true
        val uri = Uri.parse(url)
        val cres = uri.getQueryParameter("cres")
        if (cres != null) listener?.onAuthorizationCompleted3dsV2(cres, uri.getQueryParameter("threeDSSessionData"))
        else listener?.onAuthorizationCompleted(uri.getQueryParameter("MD"), uri.getQueryParameter("PaRes"))
        return true
    }

    fun setAuthorizationListener(listener: D3SSViewAuthorizationListener) {
        this.listener = listener
    }

    fun authorize(acsUrl: String, md: String, paReq: String, postbackUrl: String?) {
        this.postbackUrl = postbackUrl
        done = false
        listener?.onAuthorizationStarted(this)
        val form = listOf("MD" to md, "PaReq" to paReq, "TermUrl" to (postbackUrl ?: ""))
            .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
        postUrl(acsUrl, form.toByteArray())
    }
}
