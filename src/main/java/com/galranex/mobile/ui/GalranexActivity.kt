/*
 * Tracks whether the activity is paused, registers itself with App and MessageManager on resume,
 * and routes activity results to the right receiver. Results come in by three paths. getFile
 * completes a web file-chooser callback, activityLauncher forwards to one registered listener, and
 * the legacy onActivityResult hands request code 991 to a checkout fragment. Both launchers are
 * registered as field initializers, which AndroidX requires to happen before the activity reaches
 * STARTED.
 */
package com.galranex.mobile.ui

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.galranex.mobile.App
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.ui.checkout.CheckoutProductFragment
import com.galranex.mobile.ui.checkout.SecurePaymentFragment
import java.lang.ref.WeakReference

open class GalranexActivity : AppCompatActivity() {

    /**
     * Holds at most one listener; registering again replaces it, and with none set a result from
     * activityLauncher is dropped.
     */
    private var activityResultListener: ((ActivityResult) -> Unit)? = null
    /**
     * Only these lifecycle callbacks write it. It is true from onPause until the next onResume or
     * onResumeFragments.
     */
    var onPause = false
        private set
    private var securePaymentFragment: SecurePaymentFragment? = null
    var filePath: ValueCallback<Array<Uri>>? = null
    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 991

    val getFile: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // On cancel the callback gets null. A result code other than canceled or OK leaves the
            // callback untouched.
            if (it.resultCode == RESULT_CANCELED) {
                filePath?.onReceiveValue(null)
            } else if (it.resultCode == RESULT_OK) {
                filePath?.let { callback ->
                    callback.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                            it.resultCode,
                            it.data
                        )
                    )
                    // Cleared after delivery so a later result can't call the same callback twice.
                    filePath = null
                }
            }
        }

    override fun onResumeFragments() {
        super.onResumeFragments()

        onPause = false

        // Passed in a WeakReference, so this reference alone does not keep the view tree reachable
        // after the activity goes away.
        MessageManager.setCurrentView(WeakReference(window.decorView.rootView))
    }

    override fun onResume() {
        super.onResume()

        App.getInstance().setActivity(this)

        onPause = false
    }

    override fun onPause() {
        super.onPause()

        onPause = true
    }

    fun registerActivityResultListener(activityResultListener: (ActivityResult) -> Unit) {
        this.activityResultListener = activityResultListener
    }

    fun clearActivityResultListener() {
        this.activityResultListener = null
    }

    val activityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            activityResultListener?.invoke(result)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            LOAD_PAYMENT_DATA_REQUEST_CODE -> {
                // Only fragments attached directly to this activity's fragment manager are
                // searched. If no CheckoutProductFragment is present, the result is ignored.
                supportFragmentManager.fragments
                    .filterIsInstance<CheckoutProductFragment>()
                    .firstOrNull()
                    ?.activityResult(requestCode, resultCode, data)
            }
        }
    }
}
