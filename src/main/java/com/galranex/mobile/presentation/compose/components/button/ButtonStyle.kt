package com.galranex.mobile.presentation.compose.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Container immutable for button style definition.
 * Prefer using defaults from [ButtonStyleDefaults].
 */
@Immutable
data class ButtonStyle(
    val textStyle: TextStyle,
    val minSize: Size,
    val iconSize: Dp,
    val shape: Shape,
    val colors: ButtonColors,
    val contentPadding: PaddingValues,
    val borderStroke: BorderStroke?,
    val disabledBorderStroke: BorderStroke?,
    internal val isFillMaxWidthWithContent: Boolean,
)
