/*
 * Screen state is either Loading or Content, and Content keeps the email and mobile settings in
 * separate lists.
 */
package com.galranex.mobile.presentation.pushsettings

import com.galranex.mobile.presentation.compose.components.button.ButtonState

sealed class PushSettingsUiState {
    data object Loading : PushSettingsUiState()

    /**
     * The button is Disabled unless the caller passes another state.
     */
    data class Content(
        val emailSettings: List<PushSettingUiModel>,
        val mobileSettings: List<PushSettingUiModel>,
        val buttonState: ButtonState = ButtonState.Disabled,
    ) : PushSettingsUiState()
}
