/*
 * Keeps one composable lambda in an object, so every caller gets the same instance, which renders
 * PushSettingsScreen with empty lists.
 */
package com.galranex.mobile.presentation.pushsettings

import androidx.compose.runtime.Composable
import com.galranex.mobile.presentation.compose.components.button.ButtonState

internal object `ComposableSingletons$PushSettingsScreenKt` {
  // Shows PushSettingsScreen with an empty, enabled content state.
  internal val lambda_1: @Composable () -> Unit = {
    PushSettingsScreen(
      PushSettingsUiState.Content(emptyList(), emptyList(), ButtonState.Enabled)
    )
  }
}
