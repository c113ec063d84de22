package com.galranex.mobile.presentation.compose.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Galranex mobile app dimensions
 *
 */
@Stable
data class GalranexDimensions(
    val nanoMargin: Dp = 2.dp,
    val tinyMargin: Dp = 4.dp,
    val smallMargin: Dp = 8.dp,
    val middleMargin: Dp = 12.dp,
    val normalMargin: Dp = 16.dp,
    val bigMargin: Dp = 24.dp,
    val hugeMargin: Dp = 32.dp,
    val buttonHeight: Dp = 48.dp,
    val dividerThickness: Dp = 1.dp,
    val borderLarge: Dp = 2.dp,
    val elevationNormal: Dp = 8.dp,
    val radiusSmall: Dp = 4.dp,
    val radiusNormal: Dp = 8.dp,
    val sizeIconS: Dp = 14.dp,
    val sizeIconM: Dp = 16.dp,
    val sizeIconL: Dp = 24.dp,
    val sizeIconXl: Dp = 32.dp,
    val sizeIconXxl: Dp = 40.dp,
    val sizeImageNormal: Dp = 48.dp
)
