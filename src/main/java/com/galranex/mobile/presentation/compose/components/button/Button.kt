/*
 * Renders the app's labelled button. It turns a three-way ButtonState into the enabled flag and
 * loading-indicator flag that ButtonCore takes, and copies sizes, colors, shape, padding and text
 * style from a ButtonStyle. It fills ButtonCore's content slot with an optional leading icon, the
 * label and an optional trailing icon, in that order. Callers choose the look through style and
 * the behaviour through state, and onClick is passed on unchanged. Three preview composables
 * render the same six variants for the primary, secondary and text styles so they can be compared.
 */
package com.galranex.mobile.presentation.compose.components.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.button.core.ButtonCore
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * The icon parameters are drawable resource ids, and null leaves out that icon. With all defaults
 * you get an enabled primary button whose click does nothing.
 */
@Composable
fun Button(
    text: String,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyleDefaults.primary,
    state: ButtonState = ButtonState.Enabled,
    @DrawableRes leadingIcon: Int? = null,
    @DrawableRes trailingIcon: Int? = null,
    onClick: () -> Unit = {},
) {
    // The when covers every subclass of the sealed ButtonState, so adding a subclass stops this
    // from compiling until it is mapped. ShowCircularIndicator counts as enabled, so a loading
    // button keeps the enabled colors and border rather than the disabled ones.
    val isEnabled = when (state) {
        is ButtonState.Enabled, is ButtonState.ShowCircularIndicator -> true
        is ButtonState.Disabled -> false
    }

    // This is kept apart from isEnabled. Disabled gives isEnabled false and no indicator,
    // ShowCircularIndicator gives true and true, and Enabled gives true and false.
    val showCircularIndicator = state is ButtonState.ShowCircularIndicator

    // Every visual property comes straight from style except the border, which is chosen here by
    // isEnabled between borderStroke and disabledBorderStroke.
    ButtonCore(
        modifier = modifier,
        enabled = isEnabled,
        colors = style.colors,
        minSize = style.minSize,
        iconSize = style.iconSize,
        contentPadding = style.contentPadding,
        shape = style.shape,
        border = if (isEnabled) style.borderStroke else style.disabledBorderStroke,
        textStyle = style.textStyle,
        onClick = onClick,
        showLoadingIndicator = showCircularIndicator,
    ) {
        // This runs only when a leading icon id is supplied, so the icon and the spacer after it
        // appear or vanish together.
        leadingIcon?.let {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // announce only the label. It is sized to style.iconSize, the same value passed to
            // ButtonCore.
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(style.iconSize),
                tint = style.colors.contentColor
            )

            // Padding on a Spacer applies to every side, so the gap is twice tinyMargin. If
            // tinyMargin were 4.dp, the icon and label would sit 8.dp apart.
            Spacer(modifier = Modifier.padding(GalranexTheme.dimensions.tinyMargin))
        }

        // The label switches to disabledContentColor only in the Disabled state. Centre alignment
        // matters when the label wraps onto several lines.
        Text(
            text = text,
            color = if (isEnabled) style.colors.contentColor else style.colors.disabledContentColor,
            style = style.textStyle,
            textAlign = TextAlign.Center
        )

        // This shows only when a trailing icon id is supplied, using the same size and decorative
        // treatment as the leading icon.
        trailingIcon?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(style.iconSize),
                tint = style.colors.contentColor
            )

            Spacer(modifier = Modifier.padding(GalranexTheme.dimensions.tinyMargin))
        }
    }
}

/**
 * Renders the primary style in six variants. The first three have both icons, in the Enabled,
 * Disabled and ShowCircularIndicator states. The last three show the label only, the leading icon
 * only and the trailing icon only. Each has 8.dp padding, with 8.dp spacers between them.
 */
@Composable
fun ButtonPrimaryPreview() {
    GalranexTheme {
        // The Column stacks the variants vertically so every state appears in one render.
        Column {
            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined
            )

            Spacer(modifier = Modifier.height(8.dp))

            // In the Disabled state the label color and the border switch to their disabled style
            // values.
            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined,
                state = ButtonState.Disabled,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // In the loading state the enabled styling stays and ButtonCore is asked to show its
            // loading indicator.
            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined,
                state = ButtonState.ShowCircularIndicator,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                leadingIcon = R.drawable.ic_edit_outlined,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                trailingIcon = R.drawable.ic_check_circle_outlined,
            )

            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Shows the same six variants as the primary preview, with ButtonStyleDefaults.secondary passed to
 * every button.
 */
@Composable
fun ButtonSecondaryPreview() {
    GalranexTheme {
        Column {
            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.secondary,
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.secondary,
                state = ButtonState.Disabled,
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined
            )

            Spacer(modifier = Modifier.height(8.dp))

            // ShowCircularIndicator still yields enabled = true, so this secondary button keeps
            // borderStroke.
            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.secondary,
                state = ButtonState.ShowCircularIndicator,
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.secondary,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.secondary,
                leadingIcon = R.drawable.ic_edit_outlined,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.secondary,
                trailingIcon = R.drawable.ic_check_circle_outlined,
            )

            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Shows the six variants again with ButtonStyleDefaults.text, so all three default styles are
 * covered.
 */
@Composable
fun ButtonTextPreview() {
    GalranexTheme {
        Column {
            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.text,
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.text,
                state = ButtonState.Disabled,
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.text,
                state = ButtonState.ShowCircularIndicator,
                leadingIcon = R.drawable.ic_edit_outlined,
                trailingIcon = R.drawable.ic_check_circle_outlined
            )

            Spacer(modifier = Modifier.height(8.dp))

            // In the label-only case neither icon branch runs, so no Spacer is emitted either.
            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.text,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.text,
                leadingIcon = R.drawable.ic_edit_outlined,
            )

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                text = "Button",
                modifier = Modifier.padding(8.dp),
                style = ButtonStyleDefaults.text,
                trailingIcon = R.drawable.ic_check_circle_outlined,
            )

            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
