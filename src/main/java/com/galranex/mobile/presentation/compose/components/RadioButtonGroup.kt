/*
 * Renders a titled single-choice list: a heading, an optional secondary-coloured subtitle, then
 * one full-width row per option holding its label, a radio button and a divider. The component
 * keeps no selection state of its own. The caller passes the current `selected` string and
 * receives the tapped option through `onOptionSelected`, so the highlight moves only when the
 * caller supplies a new `selected`. Two previews render it inside the theme, with and without a
 * subtitle.
 */
package com.galranex.mobile.presentation.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * `selected` is matched against options by string equality. A null value, or one not in `options`,
 * leaves every button unselected. Duplicate option strings would all show as selected and report
 * the same value.
 */
@Composable
fun RadioButtonGroup(
    title: String,
    options: List<String>,
    selected: String?,
    onOptionSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = GalranexTheme.dimensions.smallMargin),
            style = GalranexTheme.typography.h4,
        )
        // A null subtitle skips this Text entirely, so the title's bottom padding is the only gap
        // before the first row.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(bottom = GalranexTheme.dimensions.smallMargin),
                color = GalranexTheme.colors.textSecondary,
                style = GalranexTheme.typography.p3,
            )
        }
        // The row's `clickable` and the RadioButton's `onClick` both report the same option, so
        // tapping either the label or the button gives one identical callback. Tapping the
        // already-selected option still invokes it.
        options.forEach { option ->
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable { onOptionSelected(option) }
                        .padding(vertical = GalranexTheme.dimensions.tinyMargin),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // `weight(1f)` gives the label all width the radio button leaves free, which
                // pushes the button to the row's end.
                Text(
                    text = option,
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(start = GalranexTheme.dimensions.smallMargin),
                    style = GalranexTheme.typography.p2,
                )
                RadioButton(
                    selected = option == selected,
                    onClick = { onOptionSelected(option) },
                    colors =
                        RadioButtonDefaults.colors(
                            selectedColor = GalranexTheme.colors.green,
                            unselectedColor = GalranexTheme.colors.textSecondary,
                        ),
                )
            }
            // A divider is drawn after every row, including the last.
            HorizontalDivider(
                thickness = GalranexTheme.dimensions.dividerThickness,
                color = GalranexTheme.colors.black5,
            )
        }
    }
}

@Preview(name = "Dark", device = "id:Pixel 3", showBackground = true)
@Preview(name = "Light", device = "id:Pixel 3", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun RadioButtonGroupPreview() {
    // The theme wrapper is needed because the component reads its dimensions, colours and
    // typography from `GalranexTheme`.
    GalranexTheme {
        RadioButtonGroup(
            title = "On which networks do you usually watch?",
            options = listOf("Netflix", "Amazon Prime", "HBO Max", "Disney+"),
            selected = "Netflix",
            onOptionSelected = {},
        )
    }
}

@Preview(name = "Dark", device = "id:Pixel 3", showBackground = true)
@Preview(name = "Light", device = "id:Pixel 3", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun RadioButtonGroupWithSubtitlePreview() {
    // Same options as the first preview, plus a subtitle, to show the extra line under the title.
    GalranexTheme {
        RadioButtonGroup(
            title = "Onboarding",
            subtitle = "Boring question",
            options = listOf("Netflix", "Amazon Prime", "HBO Max", "Disney+"),
            selected = "Netflix",
            onOptionSelected = {},
        )
    }
}
