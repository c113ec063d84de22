/*
 * Renders a notification settings screen from a single uiState and reports every user action
 * upward through onEvent, keeping no state of its own. PushSettingsScreen shows either a loading
 * spinner or two PushSettingsCard sections, email first and mobile second, and adds the save
 * button only while content is present. PushSettingsCard turns each PushSettingUiModel into a
 * SwitchItem row and wraps each toggle as an OnSwitchChanged event carrying that row's id and new
 * value. The preview feeds the screen sample content.
 */
package com.galranex.mobile.presentation.pushsettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.SwitchItem
import com.galranex.mobile.presentation.compose.components.button.Button
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbarStyle
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * Reads only uiState and sends events through onEvent. Because onEvent defaults to a no-op, a
 * caller that omits it gets a back arrow, save button and switches that send nothing.
 */
@Composable
fun PushSettingsScreen(
    uiState: PushSettingsUiState,
    modifier: Modifier = Modifier,
    onEvent: (PushSettingsUiEvent) -> Unit = {},
) {
    // The Scaffold hands innerPadding to the body, which applies it before the horizontal margin
    // so the content clears both the toolbar and the bottom save button.
    Scaffold(
        topBar = {
            GalranexToolbar(
                title = stringResource(id = R.string.notification_settings_title),
                style = GalranexToolbarStyle.WHITE,
                onBackClick = {
                    onEvent(PushSettingsUiEvent.OnBackPressed)
                },
            )
        },
        bottomBar = {
            if (uiState is PushSettingsUiState.Content) {
                // No button is composed during Loading, so SaveButtonPressed can only be sent
                // while Content is shown. Its appearance comes from uiState.buttonState rather
                // than from anything computed here.
                Button(
                    text = stringResource(id = R.string.save),
                    state = uiState.buttonState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(GalranexTheme.dimensions.normalMargin),
                    onClick = {
                        onEvent(PushSettingsUiEvent.SaveButtonPressed)
                    },
                )
            }
        },
    ) { innerPadding ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(color = GalranexTheme.colors.backgroundBlack5)
                .padding(innerPadding)
                .padding(horizontal = GalranexTheme.dimensions.normalMargin)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Loading replaces the whole body with a spinner, and Content shows the email card, a
            // gap, then the mobile card.
            when (uiState) {
                is PushSettingsUiState.Loading -> {
                    // Uses the same backgroundBlack5 as the enclosing column, so the loading area
                    // blends into the screen.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = GalranexTheme.colors.backgroundBlack5),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                }

                is PushSettingsUiState.Content -> {
                    // Each card receives the same onEvent, and the events it sends carry only a
                    // setting id, not which list it came from. A toggle in the email card and one
                    // in the mobile card with the same id therefore produce identical
                    // OnSwitchChanged events.
                    PushSettingsCard(
                        title = stringResource(id = R.string.notification_settings_email_title),
                        settings = uiState.emailSettings,
                        onEvent = onEvent,
                        modifier = Modifier.fillMaxWidth(),
                    )

                    // The vertical gap between the two cards is normalMargin, the same value used
                    // for the side margins and the card padding.
                    Spacer(modifier = Modifier.height(GalranexTheme.dimensions.normalMargin))

                    PushSettingsCard(
                        title = stringResource(id = R.string.notification_settings_mobile_title),
                        settings = uiState.mobileSettings,
                        onEvent = onEvent,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * The modifier is the first parameter and has a default, so title and settings have to be passed
 * by name when modifier is omitted, as both call sites do.
 */
@Composable
fun PushSettingsCard(
    modifier: Modifier = Modifier,
    title: String,
    settings: List<PushSettingUiModel>,
    onEvent: (PushSettingsUiEvent) -> Unit = {},
) {
    // The background is applied before the padding, so the padding sits inside the white rounded
    // shape. The corner radius reuses normalMargin.
    Column(
        modifier = modifier
            .background(
                color = GalranexTheme.colors.white,
                shape = RoundedCornerShape(GalranexTheme.dimensions.normalMargin),
            )
            .padding(GalranexTheme.dimensions.normalMargin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title's bottom padding of smallMargin, added to the Spacer that follows, puts twice
        // smallMargin between the title and the divider.
        Text(
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.smallMargin),
            text = title,
            style = GalranexTheme.typography.h4,
        )

        // Together with the title's bottom padding, this spacer sets the total gap above the
        // divider.
        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))

        // Divider line
        Box(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(GalranexTheme.colors.black20),
        )

        // Mirrors the gap above the divider, so the first switch row starts smallMargin below the
        // line.
        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))

        // Rows are emitted in list order with no key, so Compose tracks them by position. An empty
        // list leaves only the title and divider.
        settings.forEach {
            // The onCheckedChange callback receives the id and new value from SwitchItem and
            // forwards them unchanged. Nothing here changes the PushSettingUiModel, so the new
            // value returns to this screen only through a new uiState.
            SwitchItem(
                title = it.title,
                subtitle = it.subtitle,
                id = it.id,
                chip = if (it.recommended) {
                    // A recommended setting gets a localized chip label, and the same string is
                    // used for every recommended row.
                    stringResource(id = R.string.notification_settings_recommandation_chip)
                } else {
                    // A setting that is not recommended passes null instead of a chip label.
                    null
                },
                enabled = it.enabled,
                onCheckedChange = { id, enabled ->
                    onEvent(
                        PushSettingsUiEvent.OnSwitchChanged(
                            id = id,
                            enabled = enabled,
                        ),
                    )
                },
            )
        }
    }
}

/**
 * The sample data covers a null subtitle and a setting that is both recommended and switched off,
 * so both chip states and both switch states appear in the preview.
 */
@Preview(showBackground = true)
@Composable
private fun PushSettingsScreenPreview() {
    // Wraps the screen in GalranexTheme because the screen reads colors, dimensions and typography
    // from it.
    GalranexTheme {
        // Shows the Content branch, with the save button and both cards. A no-op onEvent means
        // taps in the preview do nothing.
        PushSettingsScreen(
            uiState = PushSettingsUiState.Content(
                emailSettings = listOf(
                    PushSettingUiModel(
                        id = "NEW_COMMENT_ON_FOLLOW_POSTS",
                        title = "A new comment on a post you follow",
                        subtitle = "A teammate posted a comment on a conversation you follow.",
                        recommended = false,
                        enabled = true,
                    ),
                    PushSettingUiModel(
                        id = "NEW_PUBLICATION_ENABLED",
                        title = "A new publication has been validated in Galranex",
                        subtitle = "A teammate publish a new article.",
                        recommended = false,
                        enabled = true,
                    ),
                    PushSettingUiModel(
                        id = "USER_MENTIONED_ENABLED",
                        title = "Mentions in comments and answers",
                        subtitle = null,
                        recommended = true,
                        enabled = true,
                    ),
                    PushSettingUiModel(
                        id = "TEAM_INVITE_ENABLED",
                        title = "Team invites",
                        subtitle = "An admin invites you to join a team.",
                        recommended = true,
                        enabled = false,
                    ),
                    PushSettingUiModel(
                        id = "UPDATES_ENABLED",
                        title = "Galranex updates and news",
                        subtitle = "Features updates, discovery of new Galranex, ...",
                        recommended = false,
                        enabled = true,
                    ),
                ),
                mobileSettings = listOf(
                    PushSettingUiModel(
                        id = "NEW_COMMENT_ON_FOLLOW_POSTS",
                        title = "A new comment on a post you follow",
                        subtitle = "A teammate posted a comment on a conversation you follow.",
                        recommended = false,
                        enabled = true,
                    ),
                    PushSettingUiModel(
                        id = "NEW_PUBLICATION_ENABLED",
                        title = "A new publication has been validated in Galranex",
                        subtitle = "A teammate publish a new article.",
                        recommended = false,
                        enabled = true,
                    ),
                    PushSettingUiModel(
                        id = "USER_MENTIONED_ENABLED",
                        title = "Mentions in comments and answers",
                        subtitle = null,
                        recommended = true,
                        enabled = true,
                    ),
                    PushSettingUiModel(
                        id = "TEAM_INVITE_ENABLED",
                        title = "Team invites",
                        subtitle = "An admin invites you to join a team.",
                        recommended = true,
                        enabled = false,
                    ),
                    PushSettingUiModel(
                        id = "UPDATES_ENABLED",
                        title = "Galranex updates and news",
                        subtitle = "Features updates, discovery of new Galranex, ...",
                        recommended = false,
                        enabled = true,
                    ),
                ),
            ),
            onEvent = {},
        )
    }
}
