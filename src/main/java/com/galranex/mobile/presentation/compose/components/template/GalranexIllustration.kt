/*
 * Draws a drawable resource as an Image with no content description, so accessibility services
 * skip it; its size and placement come only from the caller's modifier.
 */
package com.galranex.mobile.presentation.compose.components.template

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/**
 * A decorative illustration drawn from a drawable resource.
 */
@Composable
fun GalranexIllustration(@DrawableRes id: Int, modifier: Modifier = Modifier) {
    Image(painter = painterResource(id), contentDescription = null, modifier = modifier)
}
