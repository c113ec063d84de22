/*
 * Builds five preset ButtonStyle values, each through a getter that reads GalranexTheme typography
 * and shapes and takes sizes, padding, colors and border strokes from ButtonDefaults. Every preset
 * uses the theme's round shape. The presets fall into two size tiers: primary and secondary use
 * the regular minimum size, icon size and padding, while text, grey and aqua use the small
 * variants. Only primary and secondary set isFillMaxWidthWithContent to true.
 */
package com.galranex.mobile.presentation.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.geometry.Size

import com.galranex.mobile.presentation.compose.components.button.core.ButtonDefaults
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * Default Button styles.
 */
object ButtonStyleDefaults {
    /**
     * Primary button style definition.
     */
    val primary: ButtonStyle
        /**
         * The getter is a read-only composable because it reads GalranexTheme, and it builds a new
         * ButtonStyle from the current theme on every access. It can therefore only be read during
         * composition. minSize holds raw dp numbers taken from Dp.value, not pixels.
         */
        @Composable
        @ReadOnlyComposable
        get() =
            ButtonStyle(
                textStyle = GalranexTheme.typography.h4,
                minSize = Size(ButtonDefaults.minWidth.value, ButtonDefaults.minHeight.value),
                iconSize = ButtonDefaults.iconSize,
                shape = GalranexTheme.shapes.round,
                colors = ButtonDefaults.primary,
                contentPadding = ButtonDefaults.paddingValues,
                borderStroke = null,
                disabledBorderStroke = null,
                isFillMaxWidthWithContent = true,
            )

    /**
     * Secondary button style definition.
     */
    val secondary: ButtonStyle
        /**
         * Matches primary in text style, minimum size, icon size and padding, and differs in its
         * colors and in being the only preset with non-null border strokes, one for the enabled
         * state and one for the disabled state.
         */
        @Composable
        @ReadOnlyComposable
        get() =
            ButtonStyle(
                textStyle = GalranexTheme.typography.h4,
                minSize = Size(ButtonDefaults.minWidth.value, ButtonDefaults.minHeight.value),
                iconSize = ButtonDefaults.iconSize,
                shape = GalranexTheme.shapes.round,
                colors = ButtonDefaults.secondary,
                contentPadding = ButtonDefaults.paddingValues,
                borderStroke = ButtonDefaults.BorderStroke.secondary,
                disabledBorderStroke = ButtonDefaults.BorderStroke.secondaryDisabled,
                isFillMaxWidthWithContent = true,
            )

    /**
     * Text button style definition.
     */
    val text: ButtonStyle
        /**
         * Uses the small size tier throughout, taking minimum width and height, icon size and
         * padding from the Small defaults, with the h5 text style in place of the h4 used by
         * primary and secondary.
         */
        @Composable
        @ReadOnlyComposable
        get() =
            ButtonStyle(
                textStyle = GalranexTheme.typography.h5,
                minSize = Size(ButtonDefaults.minWidthSmall.value, ButtonDefaults.minHeightSmall.value),
                iconSize = ButtonDefaults.iconSizeSmall,
                shape = GalranexTheme.shapes.round,
                colors = ButtonDefaults.text,
                contentPadding = ButtonDefaults.paddingValuesSmall,
                borderStroke = null,
                disabledBorderStroke = null,
                isFillMaxWidthWithContent = false,
            )

    /**
     * Grey button style definition.
     */
    val grey: ButtonStyle
        /**
         * Shares the small metrics and null borders of text but uses the p2Semibold text style and
         * the grey colors, so these two presets differ only in typography and color.
         */
        @Composable
        @ReadOnlyComposable
        get() =
            ButtonStyle(
                textStyle = GalranexTheme.typography.p2Semibold,
                minSize = Size(ButtonDefaults.minWidthSmall.value, ButtonDefaults.minHeightSmall.value),
                iconSize = ButtonDefaults.iconSizeSmall,
                shape = GalranexTheme.shapes.round,
                colors = ButtonDefaults.grey,
                contentPadding = ButtonDefaults.paddingValuesSmall,
                borderStroke = null,
                disabledBorderStroke = null,
                isFillMaxWidthWithContent = false,
            )

    /**
     * Aqua button style definition.
     */
    val aqua: ButtonStyle
        /**
         * Pairs the h4 text style of primary with the small size tier, so its label matches
         * primary's typography while its minimum size, icon size and padding match text and grey.
         */
        @Composable
        @ReadOnlyComposable
        get() =
            ButtonStyle(
                textStyle = GalranexTheme.typography.h4,
                minSize = Size(ButtonDefaults.minWidthSmall.value, ButtonDefaults.minHeightSmall.value),
                iconSize = ButtonDefaults.iconSizeSmall,
                shape = GalranexTheme.shapes.round,
                colors = ButtonDefaults.aqua,
                contentPadding = ButtonDefaults.paddingValuesSmall,
                borderStroke = null,
                disabledBorderStroke = null,
                isFillMaxWidthWithContent = false,
            )
}
