/*
 * Composable that shows one image from a URL on a black full-screen background, under a
 * white-style toolbar with an empty title and a back button. The JvmName annotation makes the
 * file's functions compile into the ImagePreviewActivityKt class.
 */
@file:JvmName("ImagePreviewActivityKt")

package com.galranex.mobile.presentation.imagepreview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbarStyle

@Composable
fun ImagePreviewScreen(imageUrl: String, onClose: () -> Unit) {

    // The Scaffold's content padding is applied to the image so that it starts below the toolbar.
    // Coil's AsyncImage loads the URL off the main thread. ContentScale.Fit shows the whole image
    // with its aspect ratio kept, leaving black bars where the shapes differ.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        topBar = {
            GalranexToolbar(
                "",
                style = GalranexToolbarStyle.WHITE,
                onBackClick = onClose,
                showBackButton = true
            )
        }
    ) { contentPadding ->
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            contentScale = ContentScale.Fit
        )
    }
}
