/*
 * Shows a web checkout page in a WebView that slides in from the bottom, and reports the result to
 * the caller through didAuth. newInstance stores the URL, the callback and the slide transitions.
 * onViewCreated then applies insets, sets up the WebView, wires the back button and restores any
 * saved WebView state. As the page navigates, each URL is checked for a confirm or cancel path. On
 * a match, didAuth gets "success" or "fail" once, the screen is popped, and done blocks any later
 * report.
 */
package com.galranex.mobile.ui.checkout

import android.net.http.SslError
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.galranex.mobile.databinding.FragmentScalapayBinding
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class ScalapayFragment: Fragment() {
    private var binding: FragmentScalapayBinding? = null
    /**
     * Becomes true after the first confirm or cancel match. From then on, no navigation calls
     * didAuth or closes the screen again.
     */
    var done = false
    var checkoutUrl = ""
    /**
     * Receives "success" or "fail". It defaults to a no-op, so the fragment works without a
     * listener.
     */
    var didAuth: ((value: String) -> (Unit)) = {_ -> }
    companion object {
        fun newInstance(
            duration: Int,
            checkoutUrl: String,
            didAuth: ((value: String) -> (Unit)) = {_ -> }
        ): ScalapayFragment {
            val fragment = ScalapayFragment()
            fragment.checkoutUrl = checkoutUrl
            fragment.didAuth = didAuth
            val slide = Slide(Gravity.BOTTOM)
            // The same Slide is used for enter and exit, so the screen slides in from the bottom
            // and leaves the same way. For example, 300 gives a 300 ms slide both ways.
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentScalapayBinding.inflate(inflater, container, false)
        return binding?.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        manageEdgeToEdge()
        setupWebview()
        setupActions()
        // Only runs when the fragment is recreated with a saved bundle. A first launch just shows
        // checkoutUrl.
        savedInstanceState?.let { binding?.webView?.restoreState(it) }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.webView?.saveState(outState)

    }
    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(
            bottom = true,
            left = true, right = true
        )
    }
    fun setupWebview() {
        binding?.webView?.webViewClient = WebViewClient()
        binding?.webView?.loadUrl(checkoutUrl)
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.domStorageEnabled = true
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Skips the loader update when a page finishes after the fragment has left its
                // activity.
                if (!isAdded || isDetached) return
                activity?.runOnUiThread {
                    binding?.loader?.visibility = View.GONE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Matching is by substring, so extra path or query text still matches. For
                // example, ".../galranex.app/payment/confirm?id=1" reports success. Confirm is
                // checked before cancel.
                if (url != null && url.contains("galranex.app/payment/confirm") && done.not()) {
                    didAuth("success")
                    activity?.onBackPressed()
                    done = true
                } else if (url != null && url.contains("galranex.app/payment/cancel") && done.not()) {
                    didAuth("fail")
                    activity?.onBackPressed()
                    done = true
                }
                // Returning false lets the WebView load every URL itself, including the confirm
                // and cancel pages.
                return false
            }
        }
    }
    fun setupActions() {
        // Leaving by this button never calls didAuth, so the caller gets no result in that case.
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }
}
