/*
 * Draws a full-screen welcome screen with a heading, a subtitle and a button, all centred and
 * styled from whatever MaterialTheme encloses it. The caller supplies the button's click handler,
 * and the preview wraps the screen in the app theme.
 */
package com.galranex.mobile.presentation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galranex.mobile.presentation.compose.theme.GalranexTheme

/**
 * onButtonClick goes straight to the Button, and the empty default lets the preview call the
 * screen with no arguments.
 */
@Composable
fun SampleGalranexScreen(
    onButtonClick: () -> Unit = {}
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // Padding follows fillMaxSize, so the content is inset 16dp from each edge of the full
        // area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Welcome to Galranex Compose!",
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.onBackground
            )

            // This subtitle's 16dp bottom padding plus the button's 16dp top padding leaves 32dp
            // between them.
            Text(
                text = "Your theming system is ready to use",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.padding(vertical = 16.dp)
            )

            Button(
                onClick = onButtonClick,
                modifier = Modifier.padding(top = 16.dp)
            ) {
                Text("Get Started")
            }
        }
    }
}

@Preview
@Composable
fun SampleGalranexScreenPreview() {
    // Wrapped in GalranexTheme so MaterialTheme lookups resolve to the app's colors and typography
    // rather than the defaults.
    GalranexTheme {
        SampleGalranexScreen()
    }
}
