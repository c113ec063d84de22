/*
 * Builds the ripple configuration for buttons: the caller picks the ripple color, while the alpha
 * comes from ButtonDefaults.buttonRippleAlpha.
 */
package com.galranex.mobile.presentation.compose.components.button.core

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * This must be called during composition because it reads LocalContentColor and
 * GalranexTheme.colors.isLight, so the ripple alpha follows the surrounding content color and
 * light or dark theme.
 */
@Composable
fun buttonRippleConfiguration(color: Color) = RippleConfiguration(
    color,
    ButtonDefaults.buttonRippleAlpha(
        LocalContentColor.current,
        GalranexTheme.colors.isLight
    )
)
