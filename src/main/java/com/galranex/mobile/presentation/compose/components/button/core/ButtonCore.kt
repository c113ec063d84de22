/*
 * Draws a Material 3 button whose content is either a progress spinner or caller content with an
 * optional leading icon. ButtonCore picks the content colour, interaction source and click handler
 * from the enabled and loading flags, then hands the content to DecoratedContent. DecoratedContent
 * goes through ContentWithIcon when there is an icon, which picks an inline row or a full-width
 * centred row. Every branch ends in Decoration, which supplies the content colour and, for text,
 * the text style to the caller's composables.
 */
package com.galranex.mobile.presentation.compose.components.button.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galranex.mobile.presentation.compose.components.button.ButtonStyleDefaults
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

@Composable
fun ButtonCore(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonStyleDefaults.primary.colors,
    minSize: Size = ButtonStyleDefaults.primary.minSize,
    iconSize: Dp = ButtonStyleDefaults.primary.iconSize,
    contentPadding: PaddingValues = ButtonStyleDefaults.primary.contentPadding,
    shape: Shape = ButtonStyleDefaults.primary.shape,
    border: BorderStroke? = ButtonStyleDefaults.primary.borderStroke,
    textStyle: TextStyle = ButtonStyleDefaults.primary.textStyle,
    showLoadingIndicator: Boolean = false,
    fillMaxWidthContent: Boolean = false,
    leadingIcon: @Composable (() -> Unit)? = null,
    onClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    // This repeats the choice Button makes between enabled and disabled colours, so the spinner
    // and decorated content match the button's own content colour.
    val contentColor = if (enabled) colors.contentColor else colors.disabledContentColor
    // While loading, a NoRippleInteractionSource is used; otherwise a remembered
    // MutableInteractionSource keeps one instance across recompositions.
    val interactionSource: MutableInteractionSource = if (showLoadingIndicator) {
        NoRippleInteractionSource()
    } else {
        remember { MutableInteractionSource() }
    }

    // The icon is wrapped in Decoration without a text style, so it gets only the content colour.
    val safeLeadingIcon: (@Composable () -> Unit)? = leadingIcon?.let { icon ->
        @Composable { Decoration(contentColor = contentColor, content = icon) }
    }

    // minSize holds plain floats read as dp, so Size(120f, 48f) gives a minimum of 120.dp wide by
    // 48.dp high; larger content can still grow the button.
    val safeModifier: Modifier = modifier
        .widthIn(min = minSize.width.dp)
        .heightIn(min = minSize.height.dp)

    // Clicks are ignored while the loading indicator is shown.
    val safeOnClick: () -> Unit = (if (showLoadingIndicator) null else onClick)
        ?: remember { {} }

    // Passing null elevation gives the button no shadow elevation in any state.
    Button(
        onClick = safeOnClick,
        modifier = safeModifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = null,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
    ) {
        // The spinner takes the icon's size and the content colour, and it replaces all content,
        // including the icon.
        if (showLoadingIndicator) {
            CircularProgressIndicator(
                modifier = Modifier.size(iconSize),
                color = contentColor,
                strokeWidth = ButtonDefaults.circularIndicatorBorderThickness,
            )
        } else {
            // The lambda calls content inside Button's RowScope, so the caller's RowScope receiver
            // is kept.
            DecoratedContent(
                fillMaxWidthContent = fillMaxWidthContent,
                iconSize = iconSize,
                textStyle = textStyle,
                contentColor = contentColor,
                leadingIcon = safeLeadingIcon,
            ) {
                content()
            }
        }
    }
}

@Composable
private fun RowScope.DecoratedContent(
    fillMaxWidthContent: Boolean,
    iconSize: Dp,
    leadingIcon: @Composable (() -> Unit)? = null,
    textStyle: TextStyle,
    contentColor: Color,
    content: @Composable () -> Unit,
) {
    // Content with no icon is only coloured and styled and is placed straight into Button's row.
    if (leadingIcon != null) {
        ContentWithIcon(
            fillMaxWidthContent = fillMaxWidthContent,
            iconSize = iconSize,
            textStyle = textStyle,
            contentColor = contentColor,
            leadingIcon = leadingIcon,
        ) {
            content()
        }
    } else {
        Decoration(contentColor, textStyle) { content() }
    }
}

@Composable
private fun RowScope.ContentWithIcon(
    fillMaxWidthContent: Boolean,
    iconSize: Dp,
    textStyle: TextStyle,
    contentColor: Color,
    leadingIcon: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // With fillMaxWidthContent the icon stays at the start and the text is centred across the full
    // width; otherwise icon and text sit side by side.
    if (fillMaxWidthContent) {
        FillContentWithIcon(
            iconSize = iconSize,
            leadingIcon = leadingIcon,
            textStyle = textStyle,
            contentColor = contentColor,
            content = content
        )
    } else {
        RowContentWithIcon(
            iconSize = iconSize,
            leadingIcon = leadingIcon,
            textStyle = textStyle,
            contentColor = contentColor,
            content = content
        )
    }
}

@Composable
private fun RowScope.RowContentWithIcon(
    iconSize: Dp,
    leadingIcon: @Composable () -> Unit,
    textStyle: TextStyle,
    contentColor: Color,
    content: @Composable () -> Unit,
) {
    // Both go into Button's own row, which centres them as one group.
    BoxedIcon(iconSize = iconSize, leadingIcon = leadingIcon)
    Decoration(contentColor = contentColor, textStyle = textStyle, content = content)
}

@Composable
private fun FillContentWithIcon(
    iconSize: Dp,
    leadingIcon: @Composable () -> Unit,
    textStyle: TextStyle,
    contentColor: Color,
    content: @Composable () -> Unit,
) {
    // FillContentWithIcon is not a RowScope extension, so it needs its own full-width Row for the
    // weighted spacers to share the free space.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BoxedIcon(iconSize = iconSize, leadingIcon = leadingIcon)
        // The two equal weights split the leftover width in half, one half on each side of the
        // text.
        Spacer(modifier = Modifier.weight(1f))
        Decoration(contentColor, textStyle, content)
        Spacer(modifier = Modifier.weight(1f))
        // This trailing spacer is the icon's width, which offsets the leading icon so the text
        // lands near the row's centre.
        Spacer(modifier = Modifier.width(iconSize))
    }
}

@Composable
private fun RowScope.BoxedIcon(
    iconSize: Dp,
    leadingIcon: @Composable () -> Unit
) {
    val iconBoxPaddingValues = PaddingValues(
        end = GalranexTheme.dimensions.smallMargin
    )
    // The box is the end margin plus the icon size wide, then padded by that margin; with an 8.dp
    // margin and a 20.dp icon it is 28.dp by 20.dp, and the icon is centred in the 20.dp left
    // over. Only the end side is set, so the width is the same in both layout directions.
    val iconBoxModifier = Modifier
        .size(
            width =
                iconBoxPaddingValues.calculateEndPadding(LocalLayoutDirection.current) + iconSize,
            height = iconSize
        )
        .padding(iconBoxPaddingValues)
        .align(Alignment.CenterVertically)

    Box(
        modifier = iconBoxModifier,
        contentAlignment = Alignment.Center
    ) {
        leadingIcon()
    }
}

@Composable
private fun Decoration(
    contentColor: Color,
    textStyle: TextStyle? = null,
    content: @Composable () -> Unit
) {
    // The colour is provided through LocalContentColor, so Material text and icons that read it
    // pick up contentColor.
    val coloredContent: @Composable () -> Unit = {
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            content = content
        )
    }
    // A null textStyle leaves the inherited text style unchanged.
    if (textStyle != null) {
        ProvideTextStyle(textStyle, coloredContent)
    } else {
        coloredContent()
    }
}
