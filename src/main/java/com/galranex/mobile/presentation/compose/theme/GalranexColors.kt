package com.galranex.mobile.presentation.compose.theme

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

/**
 * Galranex mobile app colors; lightColors() gives the defaults.
 */
@Stable
data class GalranexColors(
    val isLight: Boolean,
    val black100: Color,
    val black70: Color,
    val black50: Color,
    val black20: Color,
    val black5: Color,
    val white: Color,
    val green: Color,
    val aqua: Color,
    val mustard: Color,
    val lily: Color,
    val coral: Color,
    val aqua20: Color,
    val mustard20: Color,
    val lily20: Color,
    val coral20: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textInverse: Color,
    val stroke: Color,
    val overlay: Color,
    val transparent: Color,
    val background: Color,
    val backgroundBlack5: Color,
    val background20: Color,
    val backgroundAqua20: Color,
    val backgroundMustard20: Color,
    val backgroundLily20: Color,
    val backgroundCoral20: Color,
    val valid: Color,
    val info: Color,
    val error: Color,
    val ripple: Color,
)
