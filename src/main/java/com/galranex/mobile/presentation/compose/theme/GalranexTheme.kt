package com.galranex.mobile.presentation.compose.theme

import androidx.compose.runtime.Composable

/**
 * Getters are composable because they read composition locals, returning the nearest provided
 * value or the local's default.
 */
object GalranexTheme {

    val colors: GalranexColors
        @Composable
        get() = LocalColors.current

    val typography: GalranexTypography
        @Composable
        get() = LocalTypography.current

    val dimensions: GalranexDimensions
        @Composable
        get() = LocalDimensions.current

    val shapes: GalranexShapes
        @Composable
        get() = LocalShapes.current
}
