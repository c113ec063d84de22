/*
 * Draws one entry of a vertical litigation timeline: an icon with a connector line running down
 * the left side, and to its right a text column with the time, title and description. The text
 * column then shows an optional extra slot, an optional italic note and up to three stacked
 * full-width buttons, and an optional centred action button sits below the whole row. The isActive
 * flag drives every colour this function sets: the connector switches between mustard and black20,
 * and each text drops one step in the text colour scale. Each button is shown only when both its
 * label and its click handler are non-null.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.button.Button
import com.galranex.mobile.presentation.compose.components.button.ButtonState
import com.galranex.mobile.presentation.compose.components.button.ButtonStyleDefaults
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * description is a CharSequence so a caller can pass either a styled AnnotatedString or a plain
 * string. Every button parameter defaults to null with an Enabled state, so a card built from only
 * title, time, description and icon shows no buttons at all.
 */
@Composable
fun LitigationDetailCard(
    title: String,
    time: String,
    description: CharSequence,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    isActive: Boolean = true,
    primaryButtonText: String? = null,
    primaryButtonState: ButtonState = ButtonState.Enabled,
    secondaryButtonText: String? = null,
    secondaryButtonState: ButtonState = ButtonState.Enabled,
    tertiaryButtonText: String? = null,
    tertiaryButtonState: ButtonState = ButtonState.Enabled,
    actionButtonText: String? = null,
    actionButtonState: ButtonState = ButtonState.Enabled,
    onPrimaryClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
    onTertiaryClick: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,
    note: String? = null,
    extraContent: @Composable (() -> Unit)? = null
) {
    // The outer column keeps the timeline row and the action button apart, so the action button is
    // not indented under the text column.
    Column(modifier = modifier.fillMaxWidth()) {
        Column() {
            // IntrinsicSize.Min sizes the row to its content's minimum intrinsic height, which
            // gives the connector's fillMaxHeight a finite height equal to the text column.
            // Without it, fillMaxHeight would take the parent's maximum height rather than the
            // height of this entry.
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
            ) {
                // The icon is centred horizontally over the 2dp connector, so the line runs down
                // from the middle of the icon.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(GalranexTheme.dimensions.sizeIconXxl)
                    )
                    // Vertical timeline connector
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .fillMaxHeight()
                            .background(if (isActive) GalranexTheme.colors.mustard else GalranexTheme.colors.black20)
                    )
                }
                // This gap is the only horizontal space between the timeline and the text column.
                Spacer(modifier = Modifier.width(GalranexTheme.dimensions.middleMargin))
                Column {
                    // The time line uses p3 in textSecondary when active and textTertiary when
                    // inactive, one step lighter than the title and description.
                    Text(
                        text = time,
                        style = GalranexTheme.typography.p3,
                        color = if (isActive) GalranexTheme.colors.textSecondary else GalranexTheme.colors.textTertiary
                    )
                    Spacer(modifier = Modifier.height(GalranexTheme.dimensions.tinyMargin))
                    Text(
                        text = title,
                        style = GalranexTheme.typography.h3,
                        color = if (isActive) GalranexTheme.colors.textPrimary else GalranexTheme.colors.textSecondary,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))
                    // An AnnotatedString is passed to the Text overload that keeps its span
                    // styles. Any other CharSequence goes through toString(), so only its plain
                    // characters are shown.
                    when (description) {
                        is AnnotatedString -> Text(
                            text = description,
                            style = GalranexTheme.typography.p2Semibold,
                            color = if (isActive) GalranexTheme.colors.textPrimary else GalranexTheme.colors.textSecondary
                        )
                        else -> Text(
                            text = description.toString(),
                            style = GalranexTheme.typography.p2Semibold,
                            color = if (isActive) GalranexTheme.colors.textPrimary else GalranexTheme.colors.textSecondary
                        )
                    }
                    // This spacer is always present, so the description keeps a smallMargin below
                    // it even when nothing else follows.
                    Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))

                    // The extra slot renders inside the text column, so it takes that column's
                    // width and stretches the connector along with the row height.
                    if (extraContent != null) {
                        extraContent()
                        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.normalMargin))
                    }

                    // The note reuses the time line's p3 style and colours, set in italics, and is
                    // followed by a normalMargin gap before any buttons.
                    if (note != null) {
                        when (description) {
                            is AnnotatedString -> Text(
                                text = note,
                                style = GalranexTheme.typography.p3,
                                color = if (isActive) GalranexTheme.colors.textSecondary else GalranexTheme.colors.textTertiary,
                                fontStyle = FontStyle.Italic
                            )
                            else -> Text(
                                text = note,
                                style = GalranexTheme.typography.p3,
                                color = if (isActive) GalranexTheme.colors.textSecondary else GalranexTheme.colors.textTertiary,
                                fontStyle = FontStyle.Italic
                            )
                        }
                        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.normalMargin))
                    }

                    // Both the label and the handler must be non-null. For example, the text
                    // "Sign" with a null onPrimaryClick renders neither the button nor its
                    // trailing spacer.
                    if (primaryButtonText != null && onPrimaryClick != null) {
                        Button(
                            text = primaryButtonText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = GalranexTheme.dimensions.buttonHeight),
                            state = primaryButtonState,
                            onClick = onPrimaryClick
                        )
                        // Every button, including the last one, is followed by a smallMargin
                        // spacer, so the row and the connector extend a little below the final
                        // button.
                        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))
                    }
                    // The button order is fixed: primary with the default style, then secondary
                    // with ButtonStyleDefaults.secondary, then tertiary with the text style, from
                    // top to bottom.
                    if (secondaryButtonText != null && onSecondaryClick != null) {
                        Button(
                            text = secondaryButtonText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = GalranexTheme.dimensions.buttonHeight),
                            style = ButtonStyleDefaults.secondary,
                            state = secondaryButtonState,
                            onClick = onSecondaryClick
                        )
                        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))
                    }
                    // The tertiary button uses the text style but keeps the same full width and
                    // minimum buttonHeight as the other two.
                    if (tertiaryButtonText != null && onTertiaryClick != null) {
                        Button(
                            text = tertiaryButtonText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = GalranexTheme.dimensions.buttonHeight),
                            style = ButtonStyleDefaults.text,
                            state = tertiaryButtonState,
                            onClick = onTertiaryClick
                        )
                        Spacer(modifier = Modifier.height(GalranexTheme.dimensions.smallMargin))
                    }
                }
            }
        }
        // This button sits outside the row, below the connector rather than beside it.
        // wrapContentSize with CenterHorizontally centres it across the full card width instead of
        // the narrower text column.
        if (actionButtonText != null && onActionClick != null) {
            // The aqua style and the trailing arrow icon set this button apart from the stacked
            // buttons above it.
            Button(
                text = actionButtonText,
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally),
                style = ButtonStyleDefaults.aqua,
                state = actionButtonState,
                trailingIcon = R.drawable.ic_arrow_right,
                onClick = onActionClick
            )
        }
    }
}

@Preview
@Composable
private fun LitigationDetailCardPreview() {
    GalranexTheme {
    }
}

@Preview
@Composable
private fun LitigationDetailCardSimplePreview() {
    GalranexTheme {
    }
}
