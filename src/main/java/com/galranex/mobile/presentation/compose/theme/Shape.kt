package com.galranex.mobile.presentation.compose.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static local defaulting to GalranexShapes() when no theme provides shapes. A new provided value
 * recomposes the whole subtree.
 */
internal val LocalShapes = staticCompositionLocalOf { GalranexShapes() }
