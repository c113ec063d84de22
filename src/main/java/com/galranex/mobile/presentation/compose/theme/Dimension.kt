package com.galranex.mobile.presentation.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static local defaulting to GalranexDimensions() when no theme provides dimensions.
 */
internal val LocalDimensions = staticCompositionLocalOf { GalranexDimensions() }
