/*
 * Shows an advertisement page in a full-screen dialog with a transparent window background, and
 * lets that page close the dialog through a JavaScript bridge. newInstance puts the tag id and
 * timeout into the fragment arguments and shows the dialog. onViewCreated reads them back and
 * builds the controller. setupPage and setupClient act on the WebView that onViewCreated finds, so
 * calling them earlier does nothing. A close request from the page is posted to the main thread,
 * reports the controller's tag id to the listener, then dismisses the dialog.
 */
package com.cylemex.advertisementviews.overlay.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.cylemex.advertisementviews.R
import com.cylemex.advertisementviews.base.listener.AdvertisementListener
import com.cylemex.advertisementviews.overlay.controller.AdvertisementOverlayController

class AdvertisementOverlay : DialogFragment() {
    private var controller: AdvertisementOverlayController? = null
    private var webViewOverlay: WebView? = null
    internal var listener: AdvertisementListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the dialog window's default background so only the inflated layout's own content
        // is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_advertisement_overlay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("ReductionspriveeSdk", "OverlayView created")
        webViewOverlay = view.findViewById(R.id.webViewOverlay)
        // Without arguments the controller stays null, and close() then skips the listener
        // callback.
        arguments?.let {
            // A missing key falls back to 5 for both tag id and timeout.
            val tagId: Int = it.getInt(TAG_ID, DEFAULT_TAG_ID)
            Log.d("ReductionspriveeSdk", "OverlayView tagId=$tagId")
            val timeout: Int = it.getInt(TIMEOUT, DEFAULT_TIMEOUT)
            Log.d("ReductionspriveeSdk", "OverlayView timeout=$timeout")
            controller = AdvertisementOverlayController(this, tagId, timeout)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and stretches the dialog window to fill the screen in both
        // directions.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun setListener(listener: AdvertisementListener) {
        this.listener = listener
    }

    internal fun setupPage(path: String) {
        Log.d("ReductionspriveeSdk", "OverlayView setup page $path")
        // The page reaches this bridge as ReductionspriveesSDK.postMessage().
        webViewOverlay?.addJavascriptInterface(
            WebAppInterface(::close),
            WebAppInterface.NAME
        )
        webViewOverlay?.loadUrl(path)
    }

    internal fun setupClient(client: WebViewClient) {
        Log.d("ReductionspriveeSdk", "OverlayView setup client")
        webViewOverlay?.webViewClient = client
    }

    class WebAppInterface(private val close: () -> Unit) {

        @JavascriptInterface
        fun postMessage() {
            Log.d("ReductionspriveeSdk", "OverlayView click close on the page")
            // JavaScript interface methods are not called on the main thread, so close() is posted
            // there before it touches the listener or dismisses the fragment.
            Handler(Looper.getMainLooper()).post { close() }
        }

        companion object {
            const val NAME = "ReductionspriveesSDK"
        }
    }

    internal fun close() {
        Log.d("ReductionspriveeSdk", "OverlayView close")
        // The tag id comes from the controller, not from the arguments directly.
        controller?.let { listener?.adWasClosed(it.tagId) }
        dismiss()
    }

    companion object {
        private const val DEFAULT_TAG_ID = 5
        private const val TAG_ID = "tag id"
        private const val DEFAULT_TIMEOUT = 5
        private const val TIMEOUT = "timeout"
        private const val TAG_DIALOG = "AdvertisementOverlay"

        fun newInstance(
            activity: FragmentActivity,
            tagId: Int,
            timeout: Int,
            listener: AdvertisementListener? = null
        ) {
            val overlayDialog = AdvertisementOverlay()
            val args = Bundle()
            args.putInt(TAG_ID, tagId)
            args.putInt(TIMEOUT, timeout)
            overlayDialog.arguments = args
            listener?.let { overlayDialog.setListener(it) }
            overlayDialog.show(activity.supportFragmentManager, TAG_DIALOG)
        }
    }
}
