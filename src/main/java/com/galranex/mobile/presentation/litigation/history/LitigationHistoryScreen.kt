/*
 * Renders the litigation history screen as a Scaffold with a toolbar and a body chosen by the
 * given UiState: the history template, an error template or a centred spinner. User actions,
 * including the toolbar's back press, leave only through the single onEvent callback, so the
 * screen holds no state of its own. Two previews render the loading and error states inside the
 * theme.
 */
package com.galranex.mobile.presentation.litigation.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.template.ErrorTemplate
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbarStyle
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.history.models.UiEvent
import com.galranex.mobile.presentation.litigation.history.models.UiState

/**
 * A null uiState still draws the toolbar and backgrounds with an empty body, and the default
 * onEvent drops every event, which is what lets the previews call this with only a state.
 */
@Composable
fun LitigationHistoryScreen(
    uiState: UiState?,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit = {}
) {
    // The caller's modifier goes on the inner Column, not the Scaffold; its black5 background is
    // applied before innerPadding, so it also fills the strip under the toolbar inset.
    Scaffold(
        modifier = Modifier,
        topBar = {
            GalranexToolbar(
                title = stringResource(R.string.litigation_history_title),
                style = GalranexToolbarStyle.BLACK5,
                onBackClick = { onEvent(UiEvent.OnBackClicked) }
            )
        },
        containerColor = GalranexTheme.colors.background
    ) { innerPadding ->
        Column(
            modifier = modifier
                .background(GalranexTheme.colors.black5)
                .padding(innerPadding)
                .padding(GalranexTheme.dimensions.normalMargin)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the Content branch receives onEvent, so list interactions reach the same
            // handler as the back button, while the error and loading bodies raise no events.
            when (uiState) {
                is UiState.Content -> {
                    LitigationHistoryTemplate(
                        deliveryInfos = uiState.deliveryInfos,
                        onEvent = onEvent
                    )
                }

                is UiState.Error -> {
                    ErrorTemplate(
                        title = uiState.title,
                        subtitle = uiState.message
                    )
                }

                is UiState.Loading -> {
                    // The Box fills the column's remaining area, so the spinner centres within the
                    // padded body over a background20 tint.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(GalranexTheme.colors.background20),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }

                null -> {}
            }
        }
    }
}

/**
 * Loading and error are the only previewed states.
 */
@Preview(name = "Loading State")
@Composable
private fun LitigationHistoryScreenLoadingPreview() {
    GalranexTheme {
        LitigationHistoryScreen(
            uiState = UiState.Loading
        )
    }
}

@Preview(name = "Error State")
@Composable
private fun LitigationHistoryScreenErrorPreview() {
    GalranexTheme {
        LitigationHistoryScreen(
            uiState = UiState.Error(
                title = "Error",
                message = "Unable to load litigations history. Please try again later."
            )
        )
    }
}
