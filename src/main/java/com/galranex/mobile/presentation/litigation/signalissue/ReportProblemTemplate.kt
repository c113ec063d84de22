/*
 * Draws the body of a problem-reporting screen in Jetpack Compose: an optional tinted warning
 * banner that names the issue, followed by a selectable list of issue options, plus a separate row
 * of two equal-width action buttons. ReportIssueTemplate keeps no state of its own, and a
 * selection leaves it only as UiEvent.OnOptionSelected through onEvent, so the caller decides what
 * happens next. BottomActionButtons does not depend on the template and passes each click to its
 * own callback.
 */
package com.galranex.mobile.presentation.litigation.signalissue

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel
import com.galranex.mobile.presentation.litigation.signalissue.models.UiEvent

/**
 * When issueName is null, both the banner and the big spacer after it are skipped, so the option
 * list starts right at the top. onEvent defaults to a no-op, so option selections are lost unless
 * the caller passes a handler.
 */
@Composable
fun ReportIssueTemplate(
    issueName: String?,
    issues: List<IssueUiModel>,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit = {},
) {
    Column(modifier = modifier) {
        if (issueName != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = GalranexTheme.dimensions.normalMargin)
                    .padding(top = GalranexTheme.dimensions.normalMargin)
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(GalranexTheme.dimensions.smallMargin))
                        .background(
                            GalranexTheme.colors.mustard.copy(alpha = 0.15f)
                        )
                        .padding(GalranexTheme.dimensions.normalMargin),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_warning),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp),
                            tint = GalranexTheme.colors.mustard
                        )
                        Text(
                            text = stringResource(
                                R.string.litigation_report_problem_warning_message,
                                issueName,
                            ),
                            modifier = Modifier.fillMaxWidth(),
                            color = GalranexTheme.colors.textPrimary,
                            style = GalranexTheme.typography.p3,
                        )
                    }
                }
            }
            // This spacer sits inside the null check, so the large gap appears only when the
            // banner is shown.
            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))
        }
        ProblemOptionsList(
            options = issues,
            onOptionSelected = { problemOption -> onEvent(UiEvent.OnOptionSelected(problemOption)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = GalranexTheme.dimensions.normalMargin),
        )
        // A small bottom gap is always added, even when issues is empty.
        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))
    }
}

/**
 * Renders two grey buttons with trailing icons in a full-width row on the theme background. Each
 * button calls only its own click lambda.
 */
@Composable
fun BottomActionButtons(
    firstButtonText: String,
    secondButtonText: String,
    onFirstButtonClick: () -> Unit,
    onSecondButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(GalranexTheme.colors.background)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Button(
                text = firstButtonText,
                onClick = onFirstButtonClick,
                modifier = Modifier.weight(1f),
                trailingIcon = R.drawable.ic_help,
                style = ButtonStyleDefaults.grey
            )

            Button(
                text = secondButtonText,
                onClick = onSecondButtonClick,
                modifier = Modifier.weight(1f),
                trailingIcon = R.drawable.ic_lifebuoy,
                style = ButtonStyleDefaults.grey
            )
        }
    }
}


/**
 * The preview passes an empty issue list, so it shows only the banner with the sample name and the
 * spacers around it.
 */
@Preview
@Composable
private fun ReportProblemScreenPreview() {
    GalranexTheme {
        ReportIssueTemplate(
            issueName = "test",
            issues = emptyList()
        )
    }
}
