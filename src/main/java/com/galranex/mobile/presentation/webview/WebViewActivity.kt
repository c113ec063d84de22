/*
 * Shows a Compose web view screen for a URL, toolbar title and toolbar style passed as Intent
 * extras. newInstance builds that Intent, and onCreate reads the extras back with defaults. Both
 * the back press and the screen's close callback end in the overridden finish, which applies the
 * slide exit transition.
 */
package com.galranex.mobile.presentation.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbarStyle
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.onHandleBackPressed
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition

class WebViewActivity : GalranexActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)

        // A missing URL extra falls back to a fixed default address.
        val url = intent.getStringExtra(EXTRA_URL) ?: "https://webview.example"
        val toolbarTitle = intent.getStringExtra(EXTRA_TOOLBAR_TITLE).orEmpty()
        // A missing extra gives PRIMARY, but a string that matches no constant name makes valueOf
        // throw IllegalArgumentException, which fails onCreate.
        val toolbarStyle = intent.getStringExtra(EXTRA_TOOLBAR_STYLE)
            ?.let { GalranexToolbarStyle.valueOf(it) } ?: GalranexToolbarStyle.PRIMARY

        // Back is routed through finish rather than the default handling, so the overridden exit
        // animation runs.
        onHandleBackPressed { finish() }

        setContent {
            GalranexTheme {
                // The fourth argument is the close action the screen calls, and it ends the
                // activity the same way as back.
                WebViewScreen(
                    url,
                    toolbarTitle,
                    toolbarStyle,
                    { finish() },
                )
            }
        }
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TOOLBAR_TITLE = "extra_title_toolbar"
        private const val EXTRA_TOOLBAR_STYLE = "extra_toolbar_style"

        fun newInstance(
            context: Context?,
            toolbarTitle: String,
            url: String,
            toolbarStyle: GalranexToolbarStyle = GalranexToolbarStyle.PRIMARY
        ): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TOOLBAR_TITLE, toolbarTitle)
                // Stored by enum name and read back with valueOf, so renaming a GalranexToolbarStyle
                // constant breaks extras already built.
                putExtra(EXTRA_TOOLBAR_STYLE, toolbarStyle.name)
            }
        }
    }

    /**
     * Calling super first and then the transition override covers both the back and close paths.
     */
    override fun finish() {
        super.finish()
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }
}
