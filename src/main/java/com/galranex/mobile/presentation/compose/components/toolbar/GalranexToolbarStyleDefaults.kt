/*
 * Maps each GalranexToolbarStyle to Material 3 TopAppBarColors built from GalranexTheme colours.
 * It sets only the container, navigation, title and action colours, so the other fields keep the
 * TopAppBarDefaults values. It is composable and must be called from composition.
 */
package com.galranex.mobile.presentation.compose.components.toolbar

import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

import com.galranex.mobile.presentation.compose.theme.GalranexTheme

@Composable
fun toolbarColors(
    style: GalranexToolbarStyle = GalranexToolbarStyle.PRIMARY
): TopAppBarColors {
    // The when has no else branch, so it is exhaustive over the enum, and adding a style fails to
    // compile until it gets a branch here.
    return when (style) {
        GalranexToolbarStyle.PRIMARY -> TopAppBarDefaults.topAppBarColors(
            containerColor = GalranexTheme.colors.background,
            navigationIconContentColor = GalranexTheme.colors.textPrimary,
            titleContentColor = GalranexTheme.colors.textPrimary,
            actionIconContentColor = GalranexTheme.colors.textPrimary,
        )

        // GREEN is the only style with white content. The other three all use textPrimary and
        // differ only in container colour.
        GalranexToolbarStyle.GREEN -> TopAppBarDefaults.topAppBarColors(
            containerColor = GalranexTheme.colors.green,
            navigationIconContentColor = GalranexTheme.colors.white,
            titleContentColor = GalranexTheme.colors.white,
            actionIconContentColor = GalranexTheme.colors.white,
        )

        GalranexToolbarStyle.WHITE -> TopAppBarDefaults.topAppBarColors(
            containerColor = GalranexTheme.colors.white,
            navigationIconContentColor = GalranexTheme.colors.textPrimary,
            titleContentColor = GalranexTheme.colors.textPrimary,
            actionIconContentColor = GalranexTheme.colors.textPrimary,
        )

        GalranexToolbarStyle.BLACK5 -> TopAppBarDefaults.topAppBarColors(
            containerColor = GalranexTheme.colors.black5,
            navigationIconContentColor = GalranexTheme.colors.textPrimary,
            titleContentColor = GalranexTheme.colors.textPrimary,
            actionIconContentColor = GalranexTheme.colors.textPrimary,
        )
    }
}
