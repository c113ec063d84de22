/*
 * Holds the fixed sizes and the theme-read colours that button styles are built from. Each colour
 * property is a composable getter that reads LocalColors at the moment it is called, so the value
 * follows whatever theme wraps the caller and can only be read inside composition. The private
 * colors helper fills all four slots of ButtonColors, so every style shares textTertiary as its
 * disabled content colour. buttonRippleAlpha is not composable and picks one of two alpha sets
 * from the content colour's luminance.
 */
package com.galranex.mobile.presentation.compose.components.button.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp

import com.galranex.mobile.presentation.compose.theme.LocalColors

/**
 * Sizes and colors the button styles of ButtonStyleDefaults are built from.
 */
object ButtonDefaults {
    val minWidth = 120.dp
    val minHeight = 48.dp
    val minWidthSmall = 64.dp
    val minHeightSmall = 32.dp
    val iconSize = 24.dp
    val iconSizeSmall = 16.dp
    val paddingValues = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
    val paddingValuesSmall = PaddingValues(horizontal = 16.dp, vertical = 6.dp)
    val circularIndicatorBorderThickness = 2.dp

    /**
     * ReadOnlyComposable fits because the getter only reads composition locals and emits no UI.
     */
    val primary: ButtonColors
        @Composable @ReadOnlyComposable
        get() = colors(LocalColors.current.mustard, LocalColors.current.textPrimary)

    val secondary: ButtonColors
        @Composable @ReadOnlyComposable
        get() = colors(LocalColors.current.background, LocalColors.current.textPrimary)

    /**
     * Transparent is also passed as the disabled container, so a disabled text button stays
     * unfilled, where the other styles fall back to black5.
     */
    val text: ButtonColors
        @Composable @ReadOnlyComposable
        get() = colors(LocalColors.current.transparent, LocalColors.current.textPrimary, LocalColors.current.transparent)

    val grey: ButtonColors
        @Composable @ReadOnlyComposable
        get() = colors(LocalColors.current.backgroundBlack5, LocalColors.current.textPrimary)

    val aqua: ButtonColors
        @Composable @ReadOnlyComposable
        get() = colors(LocalColors.current.aqua, LocalColors.current.white)

    /**
     * Arguments go to ButtonColors in order: container, content, disabled container, disabled
     * content.
     */
    @Composable @ReadOnlyComposable
    private fun colors(container: Color, content: Color, disabledContainer: Color = LocalColors.current.black5) =
        ButtonColors(container, content, disabledContainer, LocalColors.current.textTertiary)

    /**
     * The foundation BorderStroke type is written out in full because this nested object's name
     * hides it inside ButtonDefaults.
     */
    object BorderStroke {
        val secondary: androidx.compose.foundation.BorderStroke
            @Composable @ReadOnlyComposable
            get() = androidx.compose.foundation.BorderStroke(1.dp, LocalColors.current.textPrimary)

        val secondaryDisabled: androidx.compose.foundation.BorderStroke
            @Composable @ReadOnlyComposable
            get() = androidx.compose.foundation.BorderStroke(1.dp, LocalColors.current.stroke)
    }

    /**
     * Stronger ripple for light content on a light theme, as the content colour is then hard to see.
     */
    fun buttonRippleAlpha(contentColor: Color, isLight: Boolean): RippleAlpha =
        if (isLight && contentColor.luminance() > 0.5f) {
            // Example: white content (luminance 1.0) on a light theme lands here, and each alpha
            // is twice its value in the branch below.
            RippleAlpha(draggedAlpha = 0.16f, focusedAlpha = 0.24f, hoveredAlpha = 0.08f, pressedAlpha = 0.24f)
        } else {
            // Used for dark content, and for any content when the theme is dark.
            RippleAlpha(draggedAlpha = 0.08f, focusedAlpha = 0.12f, hoveredAlpha = 0.04f, pressedAlpha = 0.12f)
        }
}
