/*
 * Shows a page inside a Scaffold: the toolbar is the top bar, and the web view fills the rest,
 * padded by the scaffold's content padding so it starts below the toolbar. The WebView is created
 * and starts loading url in the AndroidView factory, which runs only when the view is first
 * created, not on recomposition, so a later change of url does not reach a view already on screen.
 */
package com.galranex.mobile.presentation.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbarStyle

/**
 * A toolbar with the title and a back button above a web view showing url. Links open in the same
 * view.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(
    url: String,
    toolbarTitle: String,
    toolbarStyle: GalranexToolbarStyle,
    onBackClick: () -> Unit,
) {
    Scaffold(
        topBar = {
            GalranexToolbar(title = toolbarTitle, style = toolbarStyle, onBackClick = onBackClick)
        }
    ) { contentPadding ->
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    // Gives pages localStorage and sessionStorage, which are off by default in a
                    // WebView.
                    settings.domStorageEnabled = true
                    webViewClient = WebViewClient()
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize().padding(contentPadding)
        )
    }
}
