package com.galranex.mobile.presentation.litigation.history

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews in both the light and the night UI mode.
 */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
annotation class GalranexThemePreviews
