/*
 * Stacks two full-width buttons vertically, the primary-styled one above the text-styled one,
 * separated by the theme's normal margin. Labels, click callbacks and states come straight from
 * the caller, and both states default to enabled; a preview renders the pair under light and dark
 * settings.
 */
package com.galranex.mobile.presentation.compose.components.button

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.galranex.mobile.presentation.compose.theme.GalranexTheme

@Composable
fun ActionButtons(
    primaryText: String,
    secondaryText: String,
    onPrimaryClicked: () -> Unit,
    onSecondaryClicked: () -> Unit,
    modifier: Modifier = Modifier,
    primaryState: ButtonState = ButtonState.Enabled,
    secondaryState: ButtonState = ButtonState.Enabled
) {
    // The caller's modifier applies to the column, not the buttons; each button sets its own
    // fillMaxWidth so both span the column's width.
    Column(
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.normalMargin),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Button(
            text = primaryText,
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyleDefaults.primary,
            state = primaryState,
            onClick = onPrimaryClicked
        )
        // Declared second, so it renders below the primary button.
        Button(
            text = secondaryText,
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyleDefaults.text,
            state = secondaryState,
            onClick = onSecondaryClicked
        )
    }
}

/**
 * Two stacked annotations render the same composable twice, differing only in uiMode and
 * background colour.
 */
@Preview(name = "ActionButtons - Light theme", backgroundColor = 0xFFFFFF)
@Preview(
    name = "ActionButtons - Dark theme",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    backgroundColor = 0x000000
)
@Composable
fun ActionButtonsPreview() {
    // Both previews pass the same two false arguments to the theme.
    GalranexTheme(false, false) {
        // The state parameters are omitted, so both buttons use the enabled default; the empty
        // lambdas make clicks do nothing.
        ActionButtons(
            primaryText = "Primary action",
            secondaryText = "Secondary action",
            onPrimaryClicked = {},
            onSecondaryClicked = {}
        )
    }
}
