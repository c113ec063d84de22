/*
 * Renders settings-style rows that pair a title, an optional chip and an optional subtitle with a
 * toggle switch, plus a list wrapper and two previews. Each row holds no state of its own: the
 * switch position comes only from the enabled argument, and a toggle only reports the row's id and
 * the new value through the callback. SwitchItemsList turns each SwitchItemUiModel into one
 * SwitchItem and gives every row the same callback, so a caller tells rows apart by id and must
 * pass in updated models before a switch can visibly move.
 */
package com.galranex.mobile.presentation.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * The enabled parameter sets whether the switch is checked, not whether the row is interactive.
 * Because checked is read straight from it, tapping the switch leaves it unchanged until the
 * caller recomposes with a new value. With a null callback the switch still reacts to taps, but
 * nothing happens.
 */
@Composable
fun SwitchItem(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    chip: String? = null,
    enabled: Boolean = true,
    id: String,
    onCheckedChange: ((id: String, checked: Boolean) -> Unit)? = null,
) {
    // The vertical small margin gives the row its spacing. The normalMargin gap separates the text
    // block from the switch.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                vertical = GalranexTheme.dimensions.smallMargin
            ),
        horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.normalMargin),
        verticalAlignment = Alignment.Top
    ) {
        // The weight of 1f gives the text column all the width the switch does not measure for
        // itself, so the switch always stays at the trailing edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.tinyMargin),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.smallMargin),
                verticalAlignment = Alignment.Top
            ) {
                // The title is limited to one line and ellipsized, so a long title cannot grow the
                // row's height.
                Text(
                    text = title,
                    color = GalranexTheme.colors.textPrimary,
                    style = GalranexTheme.typography.h6,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The chip is drawn only when non-null. It sits to the right of the title as a
                // tinted, rounded pill, with the same one-line ellipsis rule.
                if (chip != null) {
                    Text(
                        text = chip,
                        modifier = Modifier
                            .background(
                                color = GalranexTheme.colors.backgroundLily20,
                                shape = RoundedCornerShape(size = GalranexTheme.dimensions.smallMargin)
                            )
                            .padding(
                                horizontal = GalranexTheme.dimensions.smallMargin,
                                vertical = GalranexTheme.dimensions.nanoMargin
                            ),
                        color = GalranexTheme.colors.lily,
                        style = GalranexTheme.typography.p4,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // The subtitle has no line limit, so it wraps within the weighted column and can make
            // the row taller than the switch.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = GalranexTheme.colors.textSecondary,
                    style = GalranexTheme.typography.p3
                )
            }
        }
        // The lambda adds the row's id to the switch's new value before forwarding, so one shared
        // handler can serve many rows. The colors override the defaults so that the thumb is white
        // in both states and only the track and border change.
        Switch(
            checked = enabled,
            onCheckedChange = { checked ->
                onCheckedChange?.invoke(id, checked)
            },
            modifier = Modifier
                .padding(top = 0.dp)
                .align(Alignment.Top),
            colors = SwitchDefaults.colors(
                checkedThumbColor = GalranexTheme.colors.white,
                checkedTrackColor = GalranexTheme.colors.green,
                uncheckedThumbColor = GalranexTheme.colors.white,
                uncheckedTrackColor = GalranexTheme.colors.black20,
                uncheckedBorderColor = GalranexTheme.colors.black20
            )
        )
    }
}

/**
 * An empty list yields an empty Column. Rows appear in list order, spaced by the tiny margin.
 */
@Composable
fun SwitchItemsList(
    items: List<SwitchItemUiModel>,
    modifier: Modifier = Modifier,
    onCheckedChange: ((id: String, checked: Boolean) -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.tinyMargin),
        horizontalAlignment = Alignment.Start
    ) {
        // Each model's fields map one-to-one onto SwitchItem parameters. The list-level callback
        // is passed through unchanged.
        items.forEach { item ->
            SwitchItem(
                title = item.title,
                subtitle = item.subtitle,
                chip = item.chip,
                enabled = item.enabled,
                id = item.id,
                onCheckedChange = onCheckedChange
            )
        }
    }
}

/**
 * Shows three standalone rows inside the theme.
 */
@Preview
@Composable
private fun SwitchItemPreview() {
    GalranexTheme {
        // The fixed 250 dp width narrows the rows, so the title ellipsis and subtitle wrapping act
        // within that width.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.tinyMargin),
            modifier = Modifier
                .padding(all = GalranexTheme.dimensions.normalMargin)
                .width(250.dp)
        ) {
            SwitchItem(
                title = "Pushover",
                subtitle = "Send notifications to your devices",
                id = "push"
            )
            SwitchItem(
                title = "Phone",
                subtitle = "Call your phone when events occur",
                id = "phone"
            )
            // This is the only sample with a chip and enabled set to false, so it shows the chip
            // pill and the unchecked switch colors.
            SwitchItem(
                title = "Email",
                subtitle = "Receive a notification by email",
                chip = "5 free Emails / m",
                enabled = false,
                id = "email"
            )
        }
    }
}

/**
 * Shows the same three samples built as models and rendered through SwitchItemsList, with no
 * callback supplied.
 */
@Preview
@Composable
private fun SwitchItemListPreview() {
    GalranexTheme {
        SwitchItemsList(
            items = listOf(
                SwitchItemUiModel(
                    title = "Pushover",
                    subtitle = "Send notifications to your devices",
                    id = "push"
                ),
                SwitchItemUiModel(
                    title = "Phone",
                    subtitle = "Call your phone when events occur",
                    id = "phone"
                ),
                SwitchItemUiModel(
                    title = "Email",
                    subtitle = "Receive a notification by email",
                    chip = "5 free Emails / m",
                    enabled = false,
                    id = "email"
                )
            )
        )
    }
}
