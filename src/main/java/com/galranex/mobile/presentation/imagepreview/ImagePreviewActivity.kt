/*
 * Full-screen activity that previews one image from a URL passed as an intent extra. newInstance
 * builds that intent, and onCreate reads the extra back. If the extra is absent, onCreate shows a
 * generic error and closes; otherwise it hosts ImagePreviewScreen inside the app theme. The back
 * key and the toolbar's back button both end in the overridden finish, so every close plays the
 * slide-to-bottom transition.
 */
package com.galranex.mobile.presentation.imagepreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.galranex.mobile.R
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.onHandleBackPressed
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.tag

class ImagePreviewActivity : GalranexActivity() {

    companion object {
        private const val EXTRA_IMAGE_URL = "extra_image_url"

        fun newInstance(context: Context, imageUrl: String) = Intent(
            context,
            ImagePreviewActivity::class.java
        ).also {
            it.putExtra(EXTRA_IMAGE_URL, imageUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        overrideStartPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)

        // This is null whenever the activity was started with an intent not built by newInstance.
        val imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)

        if (imageUrl == null) {
            MessageManager.displayLongMessage(
                getString(R.string.error_generic_title),
                false,
                this
            )
            Log.e(tag(), "Could not fetch image url extra")
            finish()
            // finish does not stop onCreate, so returning here keeps the screen from being
            // composed with a null URL.
            return
        }

        // Routes the system back press to the overridden finish, so the exit animation matches the
        // entry.
        onHandleBackPressed {
            finish()
        }

        setContent {
            GalranexTheme {
                // Passing the activity's own finish as onClose sends the toolbar back button
                // through the same animated exit.
                ImagePreviewScreen(imageUrl, ::finish)
            }
        }
    }

    override fun finish() {
        super.finish()
        // The transition is set right after super.finish so that it replaces the default exit
        // animation.
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)
    }
}
