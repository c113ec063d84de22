/*
 * Draws a centered Material 3 top app bar whose title, back arrow and bar colours all come from
 * one TopAppBarColors set, which toolbarColors picks from a GalranexToolbarStyle. The caller's
 * actions lambda is passed unchanged into the bar's trailing row. The back arrow is drawn only
 * when showBackButton is true. The previews wrap the toolbar in GalranexTheme because the
 * typography and colour lookups read from that theme.
 */
package com.galranex.mobile.presentation.compose.components.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * The back arrow is shown by default. If onBackClick is left null, the arrow still appears but
 * tapping it does nothing, so callers that want navigation must set both.
 */
@Composable
fun GalranexToolbar(
    title: String,
    modifier: Modifier = Modifier,
    style: GalranexToolbarStyle = GalranexToolbarStyle.PRIMARY,
    onBackClick: (() -> Unit)? = null,
    showBackButton: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Resolved once, so the title text, the arrow tint and the bar's colors parameter all come
    // from the same style.
    val defaultColors = toolbarColors(style)

    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                color = defaultColors.titleContentColor,
                fontWeight = FontWeight.Bold,
                style = GalranexTheme.typography.h3
            )
        },
        modifier = modifier,
        navigationIcon = {
            if (showBackButton) {
                // The click uses a safe call, so a null onBackClick leaves the arrow inert rather
                // than throwing.
                IconButton(
                    onClick = { onBackClick?.invoke() },
                ) {
                    // The tint is set to the style's navigation colour so the arrow matches the
                    // title for every style.
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_back),
                        contentDescription = "Back",
                        tint = defaultColors.navigationIconContentColor
                    )
                }
            }
        },
        actions = actions,
        colors = defaultColors
    )
}

@Preview
@Composable
fun GalranexToolbarPreview() {
    GalranexTheme {
        // Uses the default PRIMARY style and the default showBackButton, so this preview shows the
        // back arrow next to a notifications action.
        GalranexToolbar(
            title = "GALRANEX",
            actions = {
                IconButton(
                    modifier = Modifier,
                    onClick = { /* Notifications click */ }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_notifications),
                        contentDescription = "Notifications",
                        tint = GalranexTheme.colors.black20
                    )
                }
            }
        )
    }
}

@Preview
@Composable
fun GalranexToolbarWithoutBackButtonPreview() {
    GalranexTheme {
        // Same layout with showBackButton false, which leaves the navigation slot empty.
        GalranexToolbar(
            title = "HOME",
            showBackButton = false,
            actions = {
                IconButton(
                    modifier = Modifier,
                    onClick = { /* Notifications click */ }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_notifications),
                        contentDescription = "Notifications",
                        tint = GalranexTheme.colors.black20
                    )
                }
            }
        )
    }
}

@Preview(name = "With Actions", showBackground = true)
@Composable
private fun GalranexToolbarWithActionsPreview() {
    GalranexTheme {
        GalranexToolbar(
            title = "With Actions",
            actions = {
                IconButton(onClick = { /* Search */ }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = "Search",
                        tint = GalranexTheme.colors.black100
                    )
                }
                IconButton(onClick = { /* More */ }) {
                    // This icon has no tint, so it takes the content colour the app bar provides
                    // for actions, which is the style's actionIconContentColor. The search icon
                    // beside it overrides that with an explicit tint.
                    Icon(
                        Icons.Default.MoreVert,
                        contentDescription = "More"
                    )
                }
            }
        )
    }
}


@Preview(name = "Primary Dark", showBackground = true)
@Composable
private fun GalranexToolbarPrimaryDarkPreview() {
    GalranexTheme {
        GalranexToolbar(
            title = "Dark Primary",
            style = GalranexToolbarStyle.PRIMARY,
            actions = {
                IconButton(onClick = { /* Settings */ }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_settings),
                        contentDescription = "Settings",
                        tint = GalranexTheme.colors.white
                    )
                }
            }
        )
    }
}
