/*
 * Shows a checkout page in a WebView that slides in from the bottom, and tells the caller
 * "success" once the page navigates to galranex.app or any of its subdomains. newInstance stores
 * the URL and the callback. onViewCreated then loads that URL and installs a client that watches
 * each navigation. If the return host appears while the fragment is attached, the callback runs
 * and the screen is popped at once. Otherwise the result is parked in successAuth and delivered by
 * onResume. The done flag stops later return URLs from reporting again.
 */
package com.galranex.mobile.ui.checkout

import android.net.Uri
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
import com.galranex.mobile.databinding.FragmentGooglePayBinding
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class GooglePayFragment : Fragment() {

    /**
     * Set in onCreateView; every use goes through a safe call, so work done while no view exists
     * is skipped.
     */
    private var binding: FragmentGooglePayBinding? = null
    /**
     * Must be assigned before the view is created, because setupWebview reads it during
     * onViewCreated.
     */
    var checkoutUrl: String = ""
    var didAuth: (String) -> Unit = {}
    /**
     * Set to true the first time a return URL is seen, in both the attached and the detached case.
     */
    var done: Boolean = false
    /**
     * True only when the return URL arrived while the fragment was not added, so the result is
     * still waiting to be delivered.
     */
    var successAuth: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentGooglePayBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle edge-to-edge inset insets
        manageEdgeToEdge()

        // Set up
        setupWebview()
        setupActions()

        // Runs after setupWebview, so the saved history is applied after the initial loadUrl.
        if (savedInstanceState != null) {
            binding?.webView?.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.webView?.saveState(outState)
    }

    override fun onResume() {
        super.onResume()

        // For example, if the return URL came while the fragment was detached,
        // shouldOverrideUrlLoading left done and successAuth both true. The next resume while
        // added delivers the result. The flag is cleared first so that a later resume does not
        // report twice.
        if (successAuth && done && isAdded) {
            successAuth = false
            activity?.runOnUiThread {
                didAuth("success")
                activity?.onBackPressed()
            }
        }
    }

    private fun manageEdgeToEdge() {
        // Edge-to-edge
        binding?.header?.applyInsetsPadding(top = true, bottom = false)
    }

    fun setupWebview() {
        binding?.webView?.webViewClient = WebViewClient()
        binding?.webView?.loadUrl(checkoutUrl)

        val settings = binding?.webView?.settings
        // The checkout page is loaded with JavaScript and DOM storage turned on.
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true

        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The guard keeps the loader from being hidden through a fragment that has already
                // been removed. This runs on every page finish, not only the first.
                if (isAdded && !isDetached) {
                    activity?.runOnUiThread {
                        binding?.loader?.visibility = View.GONE
                    }
                }
            }

            // Returning false lets the WebView go on loading every URL itself, including the
            // return URL.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (isReturnUrl(url) && !done) {
                    if (isAdded && !isDetached) {
                        activity?.runOnUiThread {
                            didAuth("success")
                            activity?.onBackPressed()
                        }
                    } else {
                        successAuth = true
                    }
                    done = true
                }
                return false
            }
        }
    }

    private fun isReturnUrl(url: String?): Boolean {
        val host = url?.let { Uri.parse(it).host } ?: return false
        return host.equals("galranex.app", ignoreCase = true) ||
            host.endsWith(".galranex.app", ignoreCase = true)
    }

    fun setupActions() {
        // handle when back button get clicked
        binding?.back?.setSafeOnClickListener {
            // Only pops the screen; no result is sent to didAuth from here.
            activity?.onBackPressed()
        }
    }

    companion object {

        fun newInstance(
            duration: Int,
            checkoutUrl: String,
            didAuth: (String) -> Unit = {}
        ): GooglePayFragment {
            val fragment = GooglePayFragment()
            fragment.checkoutUrl = checkoutUrl
            fragment.didAuth = didAuth

            // The same Slide, lasting the given number of milliseconds, serves as both the enter
            // and the exit transition.
            val result = Slide(Gravity.BOTTOM).also { auxSlide ->
                auxSlide.duration = duration.toLong()
            }
            fragment.enterTransition = result
            fragment.exitTransition = result

            return fragment
        }
    }
}
