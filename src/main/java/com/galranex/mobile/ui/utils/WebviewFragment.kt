package com.galranex.mobile.ui.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

import com.galranex.mobile.databinding.FragmentWebviewBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class WebviewFragment : Fragment() {

    companion object {
        fun newInstance(
            duration: Int,
            url: String,
            showButton: Boolean,
            showFullscreen: Boolean,
            didClose: () -> Unit,
        ): WebviewFragment {
            val f = WebviewFragment()
            // Only these three values live in the bundle and come back if the system recreates the
            // fragment; didClose is a field, so after recreation it is the empty default lambda.
            f.arguments = bundleOf("url" to url, "showFullscreen" to showFullscreen, "showButton" to showButton)
            f.didClose = didClose
            // One Slide object serves both directions, and its duration is in milliseconds, so 300
            // gives a 0.3 second slide.
            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            f.enterTransition = slide
            f.exitTransition = slide
            return f
        }
    }

    private var binding: FragmentWebviewBinding? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Falls back to false when there are no arguments, so fullscreen is opt-in.
     */
    val showFullscreen: Boolean get() = arguments?.getBoolean("showFullscreen") ?: false
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    val url: String get() = arguments?.getString("url") ?: "https://marketplace.example"
    /**
     * Defaults to true both when the key is missing and when there are no arguments at all, so the
     * button bar shows unless hidden on purpose.
     */
    val showButton: Boolean get() = arguments?.getBoolean("showButton", true) ?: true
    var didClose: () -> Unit = {}

    private val FILECHOOSER_RESULTCODE = 121
    private val REQUEST_SELECT_FILE = 10021

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        manageEdgeToEdge()
        if (!showButton) {
            binding?.buttonLayout?.visibility = View.GONE
        }

        if (showFullscreen) {
            enterFullscreen()
        }

        binding?.apply {
            // Both buttons request a back press first and then run didClose, so the caller hears
            // of the close after the pop has been asked for.
            doneButton?.setSafeOnClickListener {
                activity?.onBackPressed()
                didClose()
            }

            close?.setSafeOnClickListener {
                activity?.onBackPressed()
                didClose()
            }

            webView?.apply {
                webViewClient = WebViewClient()
                loadUrl(this@WebviewFragment.url.replace("http://", "https://"))

                settings?.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    allowFileAccess = true
                    allowContentAccess = true
                }

                this.webChromeClient = object : WebChromeClient() {
                    // Returning true claims the request, so WebView waits for filePathCallback to
                    // be answered. GalranexActivity keeps the callback and receives the picker
                    // result.
                    override fun onShowFileChooser(
                        mWebView: WebView,
                        filePathCallback: ValueCallback<Array<Uri>>,
                        fileChooserParams: FileChooserParams
                    ): Boolean {
                        (activity as? GalranexActivity)?.filePath = filePathCallback
                        val i = Intent(Intent.ACTION_GET_CONTENT)
                        i.type = "*/*"
                        i.addCategory(Intent.CATEGORY_OPENABLE)
                        (activity as? GalranexActivity)?.getFile?.launch(i)
                        return true
                    }
                }

                this.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        // A page can finish loading after the fragment has been removed, and
                        // returning here keeps the code below from touching a gone activity or
                        // binding.
                        if (!isAdded || isDetached) {
                            return
                        }

                        // Fires each time a page finishes while in fullscreen; url here is the
                        // finished page's address, which shadows the fragment's url, and user_id
                        // is an empty string when no user is signed in.
                        if (showFullscreen) {
                            TrackerManager.trackEvent(
                                "game_played",
                                hashMapOf(
                                    "game" to url,
                                    "user_id" to (UserManager.galranexUser?.userId
                                        ?: "")
                                )
                            )
                        }

                        // binding is read inside the posted block, so if the view is destroyed
                        // first this is a no-op.
                        activity?.runOnUiThread {
                            binding?.loader?.visibility = View.GONE
                        }
                    }

                    override fun onReceivedHttpError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        errorResponse: WebResourceResponse?
                    ) {
                        super.onReceivedHttpError(view, request, errorResponse)
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        super.onReceivedError(view, request, error)
                    }
                }
            }
        }
    }

    /**
     * Hides both status and navigation bars; a swipe shows them only for a moment before they hide
     * again.
     */
    private fun enterFullscreen() {
        val window: Window = requireActivity().window
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)

        windowInsetsController.apply {
            hide(WindowInsetsCompat.Type.systemBars())
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Shows the bars again but leaves the swipe behaviour set by enterFullscreen in place.
     */
    private fun exitFullscreen() {
        val window: Window = requireActivity().window
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)

        windowInsetsController.apply {
            show(WindowInsetsCompat.Type.systemBars())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the bars only when this fragment hid them, so a non-fullscreen page never
        // changes the window.
        if (showFullscreen) {
            exitFullscreen()
        }
        binding = null
    }

    /**
     * Pads the root only on its bottom and right edges, as the two flags ask.
     */
    private fun manageEdgeToEdge() {
        binding?.root?.apply {
            applyInsetsPadding(
                bottom = true,
                right = true
            )
        }
    }
}
