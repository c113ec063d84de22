/*
 * Wraps a composable subtree so everything inside it reads the app's colors, typography,
 * dimensions, shapes and ripple settings from composition locals. All of these values are supplied
 * by one CompositionLocalProvider, so they apply to the whole content lambda.
 */
package com.galranex.mobile.presentation.compose.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.RippleDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun GalranexTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalColors provides lightColors(),
        LocalTypography provides GalranexTheme.typography,
        LocalDimensions provides GalranexTheme.dimensions,
        LocalShapes provides GalranexTheme.shapes,
        LocalIndication provides ripple(),
        LocalRippleConfiguration provides RippleConfiguration(
            color = LocalContentColor.current,
            rippleAlpha = RippleDefaults.RippleAlpha
        ),
        content = content,
    )
}
