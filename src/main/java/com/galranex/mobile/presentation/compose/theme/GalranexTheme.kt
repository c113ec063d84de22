/*
 * Gives composables one access point to the theme by reading four composition locals, each
 * returning the nearest provided value or the local's default.
 */
package com.galranex.mobile.presentation.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object GalranexTheme {

    val colors: GalranexColors
        /**
         * ReadOnlyComposable fits because the getter only reads a local and writes nothing to the
         * composition.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current

    val typography: GalranexTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    val dimensions: GalranexDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalDimensions.current

    val shapes: GalranexShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current
}
