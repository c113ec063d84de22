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
 * Stateless screen: the caller owns the state and handles every UiEvent. onEvent defaults to a
 * no-op so previews need no handler. A null uiState draws only the toolbar and the background.
 */
@Composable
fun LitigationHistoryScreen(
    uiState: UiState?,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit = {}
) {
    // The Scaffold gets a bare Modifier. The caller's modifier goes on the content Column instead,
    // so it sizes and decorates the area under the toolbar.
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
            // The when covers all three UiState cases plus null. A new UiState subtype fails to
            // compile here until it is handled.
            when (uiState) {
                is UiState.Content -> {
                    // The litigation list is taken from deliveryInfos. Rows and their clicks are
                    // handled by the template, which forwards events through the same onEvent.
                    LitigationHistoryTemplate(
                        litigations = uiState.deliveryInfos,
                        onEvent = onEvent
                    )
                }

                is UiState.Error -> {
                    // Title and message are shown as given, with no retry action. Any retry must
                    // come from elsewhere.
                    ErrorTemplate(
                        title = uiState.title,
                        message = uiState.message
                    )
                }

                is UiState.Loading -> {
                    // fillMaxSize inside the Column takes all space left after the padding. This
                    // centres the spinner in the content area, not the whole screen.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(GalranexTheme.colors.background20),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }

                // Null means nothing to show yet: no spinner and no error.
                null -> {}
            }
        }
    }
}

/**
 * Previews pass only uiState and rely on the default modifier and no-op onEvent.
 */
@Preview(name = "Loading State")
@Composable
private fun LitigationHistoryScreenLoadingPreview() {
    GalranexTheme {
        // The background is applied before both paddings, so black5 also fills the inset and
        // margin areas around the content.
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

@Preview(name = "Content - One Active Litigation")
@Composable
private fun LitigationHistoryScreenContentActivePreview() {
    GalranexTheme {
        LitigationHistoryScreen(
            uiState = UiState.Content(
                deliveryInfos = listOf(
                    PressingDto(
                        pressingLitigationId = 123456,
                        parcelNumber = "LP-2024-001",
                        reason = "Damaged Package",
                        reasonLabel = "Reason",
                        state = "IN_PROGRESS",
                        stateLabel = "Under Investigation",
                        createdAt = "01/15/2024",
                        createdAtLabel = "Created on",
                        senderName = "John Doe"
                    )
                )
            )
        )
    }
}

@Preview(name = "Content - One Resolved Litigation")
@Composable
private fun LitigationHistoryScreenContentResolvedPreview() {
    GalranexTheme {
        LitigationHistoryScreen(
            uiState = UiState.Content(
                deliveryInfos = listOf(
                    PressingDto(
                        pressingLitigationId = 789012,
                        parcelNumber = "LP-2023-999",
                        reason = "Late Delivery",
                        reasonLabel = "Reason",
                        state = "RESOLVED",
                        stateLabel = "Resolved in your favor",
                        createdAt = "12/10/2023",
                        createdAtLabel = "Created on",
                        senderName = "Jane Smith"
                    )
                )
            )
        )
    }
}

/**
 * The four entries use four different state values, so one preview shows how each stateLabel
 * renders next to the others.
 */
@Preview(name = "Content - Multiple Litigations")
@Composable
private fun LitigationHistoryScreenContentMultiplePreview() {
    GalranexTheme {
        LitigationHistoryScreen(
            uiState = UiState.Content(
                deliveryInfos = listOf(
                    PressingDto(
                        pressingLitigationId = 111111,
                        parcelNumber = "LP-2024-001",
                        reason = "Damaged Package",
                        reasonLabel = "Reason",
                        state = "IN_PROGRESS",
                        stateLabel = "Under Investigation",
                        createdAt = "01/15/2024",
                        createdAtLabel = "Created on",
                        senderName = "John Doe"
                    ),
                    PressingDto(
                        pressingLitigationId = 222222,
                        parcelNumber = "LP-2024-002",
                        reason = "Missing Parts",
                        reasonLabel = "Reason",
                        state = "PENDING",
                        stateLabel = "Pending Review",
                        createdAt = "01/20/2024",
                        createdAtLabel = "Created on",
                        senderName = "Acme Corp"
                    ),
                    PressingDto(
                        pressingLitigationId = 333333,
                        parcelNumber = "LP-2023-999",
                        reason = "Late Delivery",
                        reasonLabel = "Reason",
                        state = "RESOLVED",
                        stateLabel = "Resolved in your favor",
                        createdAt = "12/10/2023",
                        createdAtLabel = "Created on",
                        senderName = "Jane Smith"
                    ),
                    PressingDto(
                        pressingLitigationId = 444444,
                        parcelNumber = "LP-2024-004",
                        reason = "Wrong Address Printed",
                        reasonLabel = "Reason",
                        state = "OPEN",
                        stateLabel = "Open",
                        createdAt = "01/25/2024",
                        createdAtLabel = "Created on",
                        senderName = "Tech Store"
                    )
                )
            )
        )
    }
}
