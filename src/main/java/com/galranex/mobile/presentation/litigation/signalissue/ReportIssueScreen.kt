/*
 * Draws the issue-reporting screen from a nullable UiState and sends every user action out through
 * a single onEvent callback. A Scaffold holds a toolbar and two bottom action buttons, and these
 * stay in place whatever the state. Between them, a scrollable column shows either the issue
 * template or an error template. Two previews render this screen with sample content and with an
 * error.
 */
package com.galranex.mobile.presentation.litigation.signalissue

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.template.ErrorTemplate
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.signalissue.models.Issue
import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel
import com.galranex.mobile.presentation.litigation.signalissue.models.Option
import com.galranex.mobile.presentation.litigation.signalissue.models.Time
import com.galranex.mobile.presentation.litigation.signalissue.models.Type
import com.galranex.mobile.presentation.litigation.signalissue.models.UiEvent
import com.galranex.mobile.presentation.litigation.signalissue.models.UiState

/**
 * Holds no state of its own. The caller owns uiState and reacts to the events. The back arrow
 * sends OnBack, and the two bottom buttons send OnAskQuestions and OnContactUs.
 */
@Composable
fun ReportIssueScreen(
    uiState: UiState?,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // BottomActionButtons receives its labels and callbacks by position, so swapping any two
    // arguments would pair a label with the wrong event.
    Scaffold(
        modifier = modifier,
        topBar = {
            GalranexToolbar(
                title = stringResource(com.galranex.mobile.R.string.litigation_title_signal_issue),
                onBackClick = { onEvent(UiEvent.OnBack) }
            )
        },
        bottomBar = {
            BottomActionButtons(
                stringResource(com.galranex.mobile.R.string.litigation_button_ask_questions),
                stringResource(com.galranex.mobile.R.string.litigation_button_contact_us),
                { onEvent(UiEvent.OnAskQuestions) },
                { onEvent(UiEvent.OnContactUs) },
                Modifier
                    .padding(horizontal = GalranexTheme.dimensions.smallMargin)
                    .padding(bottom = GalranexTheme.dimensions.normalMargin)
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(GalranexTheme.colors.background)
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both content states pass time and issues to ReportIssueTemplate in the same way, so
            // they look the same here. Any difference between a main and a detailed issue comes
            // only from the data they carry.
            when (uiState) {
                is UiState.ContentMainIssue -> ReportIssueTemplate(uiState.time, uiState.issues, onEvent = onEvent)
                is UiState.ContentDetailedIssue -> ReportIssueTemplate(uiState.time, uiState.issues, onEvent = onEvent)
                is UiState.Error -> Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title is passed by name and the message by position, so the message
                    // relies on being the next parameter of ErrorTemplate.
                    ErrorTemplate(title = uiState.title, uiState.message)
                }
                // With no state yet, the body stays empty over the background, but the toolbar and
                // bottom buttons still send their events.
                null -> {}
            }
        }
    }
}

/**
 * Preview of the main-issue state with five sample questions covering the RADIO, TEXT, TAG and
 * MULTIMEDIA types.
 */
@Preview
@Composable
private fun ReportIssueScreenPreview() {
    // The theme wrapper is needed because the screen reads GalranexTheme.dimensions and
    // GalranexTheme.colors.
    GalranexTheme {
        // The sample Time joins its title and secondaryTitle with one space into the string the
        // state expects, and its actionText is dropped. Each sample Issue is reduced to an
        // IssueUiModel that keeps only key as slug and label as issue. Its type, maxLength, icon,
        // options and isMainIssue never reach the screen.
        ReportIssueScreen(
            uiState = UiState.ContentMainIssue(
                time = Time(
                    title = "2024-09-12",
                    secondaryTitle = "10:30 AM",
                    actionText = "Change"
                ).let { "${it.title} ${it.secondaryTitle}" },
                issues = listOf(
                    Issue(
                        key = "mainIssue",
                        type = Type.RADIO,
                        label = "What is the main issue?",
                        maxLength = 300,
                        icon = R.drawable.ic_action,
                        isMainIssue = true,
                        options = listOf(
                            Option(label = "Option 1", isSelected = false),
                            Option(label = "Option 2", isSelected = true),
                            Option(label = "Option 3")
                        )
                    ),
                    Issue(
                        key = "explanation",
                        type = Type.TEXT,
                        label = "Please explain the issue.",
                        maxLength = 500,
                        icon = R.drawable.ic_action,
                        isMainIssue = true,
                        options = listOf()
                    ),
                    Issue(
                        key = "relatedKeywords",
                        type = Type.TAG,
                        label = "Please add correlating keywords.",
                        maxLength = 5,
                        icon = R.drawable.ic_numbers,
                        options = listOf(
                            Option(label = "keyword1"),
                            Option(label = "keyword2"),
                            Option(label = "keyword3")
                        ),
                        isMainIssue = true
                    ),
                    Issue(
                        key = "attachmentInfo",
                        type = Type.MULTIMEDIA,
                        label = "Would you like to provide more information through photos or documents?",
                        maxLength = null,
                        icon = R.drawable.ic_numbers,
                        options = listOf(),
                        isMainIssue = false
                    ),
                    Issue(
                        key = "additionalComments",
                        type = Type.TEXT,
                        label = "Would you like to provide more information through typing?",
                        maxLength = 1000,
                        icon = R.drawable.ic_action,
                        options = listOf(),
                        isMainIssue = true
                    )
                ).map { IssueUiModel(slug = it.key, issue = it.label) }
            ),
            onEvent = {}
        )
    }
}

/**
 * Preview of the error state, showing the error template between the normal toolbar and bottom
 * buttons.
 */
@Preview
@Composable
private fun ReportErrorPreview() {
    // The theme is needed here too, because the toolbar and buttons use its dimensions and colors
    // even in the error state.
    GalranexTheme {
        // The no-op onEvent means the back arrow and the bottom buttons do nothing in the preview.
        ReportIssueScreen(
            uiState = UiState.Error(
                title = "Error",
                message = "Error message"
            ),
            onEvent = {}
        )
    }
}
