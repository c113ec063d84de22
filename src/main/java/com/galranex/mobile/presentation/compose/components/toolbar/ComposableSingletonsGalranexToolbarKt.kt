/*
 * Holds composable lambdas as single shared instances: four of them render GalranexToolbar with
 * different titles, back handlers and styles, and two are RowScope action slots. lambda_6 reads
 * lambda_5, and because object properties initialize in declaration order, lambda_5 must stay
 * declared above it.
 */
package com.galranex.mobile.presentation.compose.components.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

object `ComposableSingletons$GalranexToolbarKt` {
    /**
     * An empty action slot that emits nothing into the row.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
    }

    internal val lambda_2: @Composable () -> Unit = {
        GalranexToolbar(
            title = "Plus de détails",
            onBackClick = {},
        )
    }

    /**
     * Passes no onBackClick, so the toolbar uses whatever default that parameter declares.
     */
    internal val lambda_3: @Composable () -> Unit = {
        GalranexToolbar(
            title = "Settings",
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        GalranexToolbar(
            title = "Primary Dark Style",
            style = GalranexToolbarStyle.GREEN,
            onBackClick = {},
        )
    }

    /**
     * End padding keeps the "Save" text off the toolbar's trailing edge.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            text = "Save",
            modifier = Modifier.padding(end = GalranexTheme.dimensions.normalMargin),
            color = GalranexTheme.colors.aqua,
            style = GalranexTheme.typography.p2Semibold,
        )
    }

    /**
     * Uses the shared lambda_5 instance as actions, so the trailing "Save" text is not
     * re-created each time this toolbar composes.
     */
    internal val lambda_6: @Composable () -> Unit = {
        GalranexToolbar(
            title = "Edit Profile",
            onBackClick = {},
            actions = lambda_5,
        )
    }
}
