/*
 * Renders a tappable list of issue options in the app theme. ProblemOptionsList walks the given
 * IssueUiModel list in order and draws one ProblemOptionCard for each entry. Each card shows the
 * model's issue text and reports the model's slug through onOptionSelected when tapped. Each card
 * is a full-width rounded box holding the text and a trailing arrow icon. The two previews render
 * one card and a three-item list with placeholder values.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview

import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel

@Composable
fun ProblemOptionCard(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping comes before clickable so the press ripple stays inside the rounded corners.
    // Padding comes after clickable so the inner margin also counts as tap area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(GalranexTheme.dimensions.smallMargin))
            .background(
                color = GalranexTheme.colors.black5,
                shape = RoundedCornerShape(GalranexTheme.dimensions.smallMargin),
            )
            .clickable {
                onClick.invoke()
            }
            .padding(GalranexTheme.dimensions.normalMargin),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text only the width left after the icon is measured, so long
            // text wraps instead of pushing the arrow out of the row.
            Text(
                text = text,
                color = GalranexTheme.colors.textPrimary,
                style = GalranexTheme.typography.p2,
                modifier = Modifier.weight(1f),
            )
            // The arrow has a null content description, so accessibility services announce only
            // the text.
            Icon(
                tint = GalranexTheme.colors.textSecondary,
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
            )
        }
    }
}

@Composable
fun ProblemOptionsList(options: List<IssueUiModel>, onOptionSelected: (String) -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier applies only to the Column, and the cards keep their default modifier.
    // An empty options list draws an empty Column.
    Column(
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
        horizontalAlignment = Alignment.Start,
        modifier = modifier,

    ) {
        // Each card's lambda captures its own issue, so a tap reports that entry's slug even when
        // several entries share the same text, as in the list preview.
        options.forEach { issue ->
            ProblemOptionCard(
                text = issue.issue,
                onClick = { onOptionSelected.invoke(issue.slug) },
            )
        }
    }
}

@Preview
@Composable
private fun ProblemOptionCardPreview() {
    GalranexTheme {
        ProblemOptionCard(
            text = "I've receive fewer pay",
            onClick = {},
        )
    }
}

@Preview
@Composable
private fun ProblemOptionsListPreview() {
    GalranexTheme {
        ProblemOptionsList(
            options = listOf(
                IssueUiModel(
                    slug = "asbd",
                    issue = "I've received fewer pay"
                ),
                IssueUiModel(
                    slug = "sdfg",
                    issue= "I've received fewer pay",
                ),
                IssueUiModel(
                    slug = "dvvs",
                    issue = "I've received fewer pay",
                )
            ),
            onOptionSelected = {}
        )
    }
}
