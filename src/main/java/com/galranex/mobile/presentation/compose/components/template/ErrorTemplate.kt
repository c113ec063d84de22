/*
 * Lays out a full-screen error state: an illustration, a title and an optional subtitle, stacked
 * and centred in the space left inside the theme's outer margin. ErrorTemplate turns plain strings
 * into themed Text slots and hands them to ErrorTemplateCore, which only arranges whatever
 * composables it receives. A null subtitle removes both the subtitle and the spacer above it. The
 * preview holds one boolean state that a button click flips, swapping the button for the template
 * through an animated transition.
 */
package com.galranex.mobile.presentation.compose.components.template

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.galranex.mobile.R
import com.galranex.mobile.presentation.compose.components.button.Button
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

@Composable
fun ErrorTemplate(
    title: String,
    subtitle: String? = null,
    icon: @Composable () -> Unit = { GalranexIllustration(id = R.drawable.vector_color_500_404) },
) {
    // The subtitle lambda is built only when a string is given; a null string stays null, so the
    // core skips its spacer and text rather than drawing an empty line.
    ErrorTemplateCore(
        title = {
            Text(
                text = title,
                style = GalranexTheme.typography.h3,
                color = GalranexTheme.colors.textPrimary
            )
        },
        subtitle = subtitle?.let {
            {
                Text(
                    text = it,
                    style = GalranexTheme.typography.p3,
                    color = GalranexTheme.colors.black70,
                    textAlign = TextAlign.Center,
                )
            }
        },
        icon = icon
    )
}

@Composable
fun ErrorTemplateCore(
    title: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    subtitle: @Composable (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(GalranexTheme.dimensions.normalMargin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this inner column all the height left inside the padded outer column,
        // so Arrangement.Center centres the group on screen; the outer Top arrangement then has no
        // free space to act on.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            icon()
            Spacer(modifier = Modifier.height(GalranexTheme.dimensions.bigMargin))
            title()
            // The middleMargin spacer sits inside this check so that no gap trails the title when
            // there is no subtitle.
            if (subtitle != null) {
                Spacer(modifier = Modifier.height(GalranexTheme.dimensions.middleMargin))
                subtitle()
            }
        }
    }
}

@GalranexCompactPreview
@Composable
fun ErrorTemplatePreview() {
    // Starts false, so the preview first shows the button; remember keeps the flag across
    // recompositions.
    var isError by remember {
        mutableStateOf(false)
    }
    GalranexTheme {
        Column(
            modifier = Modifier
                .background(GalranexTheme.colors.background)
                .padding(GalranexTheme.dimensions.normalMargin),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(GalranexTheme.dimensions.normalMargin)
        ) {
            // Animates between the two branches whenever isError changes; nothing here sets it
            // back to false, so once the error is shown it stays.
            AnimatedContent(targetState = isError, label = "Preview animation") { state ->
                when (state) {
                    true -> ErrorTemplate(
                        title = "Un problème est survenue",
                        subtitle = "An error occurred while resetting your phone number. Please try again later."
                    )

                    false -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Button(
                            text = "Perform some network call",
                            onClick = { isError = true }
                        )
                    }
                }
            }
        }
    }
}
