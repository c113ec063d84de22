/*
 * Renders a screen for reporting a problem on an order. A Scaffold holds a toolbar with back
 * navigation on top, a scrolling body with a warning banner above a list of issue options, and a
 * fixed bar of two text buttons at the bottom. The screen keeps no state except its scroll
 * position. Issues arrive as plain strings and every user action is passed back through a
 * callback, so the caller owns the selection and the navigation. Each issue string becomes an
 * IssueUiModel whose slug and issue fields hold the same text.
 */
package com.galranex.mobile.presentation.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.button.Button
import com.galranex.mobile.presentation.compose.components.button.ButtonStyleDefaults
import com.galranex.mobile.presentation.compose.components.litigation.ProblemOptionsList
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbar
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel

/**
 * Every parameter has a default, so the screen can be built with no arguments. An empty issues
 * list still shows the banner and both spacers, just with no options between them. The caller's
 * modifier is applied to the body Column rather than to the Scaffold, so it shapes only the
 * scrolling content.
 */
@Composable
fun ReportProblemScreen(
    issues: List<String> = emptyList(),
    selectedOption: String = "",
    onOptionSelected: (String) -> Unit = {},
    onBackClick: () -> Unit = {},
    onAskQuestions: () -> Unit = {},
    onContactUs: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // innerPadding is applied before background and verticalScroll. This keeps the tinted,
    // scrollable area between the toolbar and the bottom bar, so only the body scrolls while both
    // bars stay fixed.
    Scaffold(
        topBar = {
            GalranexToolbar(
                title = stringResource(R.string.litigation_title_signal_issue),
                onBackClick = onBackClick,
            )
        },
        bottomBar = {
            BottomActionButtons(
                askQuestionsLabel = stringResource(R.string.litigation_button_ask_questions),
                contactUsLabel = stringResource(R.string.litigation_button_contact_us),
                onAskQuestions = onAskQuestions,
                onContactUs = onContactUs
            )
        }
    ) { innerPadding ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(GalranexTheme.colors.background)
                .verticalScroll(rememberScrollState())
        ) {
            // Warning Banner
            WarningBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = GalranexTheme.dimensions.normalMargin)
                    .padding(top = GalranexTheme.dimensions.normalMargin)
            )

            // Sets the gap between the banner and the option list.
            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))

            // Options List
            ProblemOptionsList(
                options = issues.map { IssueUiModel(slug = it, issue = it) },
                onOptionSelected = onOptionSelected,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = GalranexTheme.dimensions.normalMargin)
            )

            // The trailing hugeMargin spacer adds scroll room after the last option, so that
            // option does not end flush against the bottom bar.
            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.hugeMargin))
        }
    }
}

@Composable
private fun WarningBanner(modifier: Modifier = Modifier) {
    // The clip comes before the background so the tinted fill follows the rounded corners. The
    // padding comes after the background so the tint also covers the padded area. The fill is
    // mustard at 15% alpha, which keeps it paler than the full-strength mustard icon.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(GalranexTheme.dimensions.smallMargin))
            .background(GalranexTheme.colors.mustard.copy(alpha = 0.15f))
            .padding(GalranexTheme.dimensions.normalMargin)
    ) {
        // Top alignment keeps the icon level with the first line of text when the message wraps
        // onto several lines.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin)
        ) {
            // The icon has a fixed 20dp size, so it does not grow with the text style.
            Icon(
                painter = painterResource(R.drawable.ic_warning),
                contentDescription = "Avertissement",
                modifier = Modifier.size(20.dp),
                tint = GalranexTheme.colors.mustard
            )

            // fillMaxWidth gives the text all the row width left after the icon and the
            // smallMargin spacing, so a long message wraps inside the banner.
            Text(
                text = "Vous avez jusqu'au XX/XX/XXXX pour signaler un probl\u00e8me sur cette commande",
                style = GalranexTheme.typography.p3,
                color = GalranexTheme.colors.textPrimary,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * The labels arrive already resolved by the caller, so this function reads only drawable ids from
 * resources.
 */
@Composable
private fun BottomActionButtons(
    askQuestionsLabel: String,
    contactUsLabel: String,
    onAskQuestions: () -> Unit,
    onContactUs: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(GalranexTheme.colors.background)
            .padding(GalranexTheme.dimensions.normalMargin)
    ) {
        // Center arrangement with no spacing places the two buttons side by side as a centred
        // group.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use the text style with a trailing icon. This one forwards its click to
            // onAskQuestions unchanged.
            Button(
                text = askQuestionsLabel,
                trailingIcon = R.drawable.ic_help,
                style = ButtonStyleDefaults.text,
                onClick = onAskQuestions
            )
            // Forwards its click to onContactUs.
            Button(
                text = contactUsLabel,
                trailingIcon = R.drawable.ic_lifebuoy,
                style = ButtonStyleDefaults.text,
                onClick = onContactUs
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ReportProblemScreenPreview() {
    GalranexTheme {
    }
}
