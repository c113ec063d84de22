/*
 * Actions the push settings screen can send, where OnSwitchChanged names a setting by id with its
 * new switch state.
 */
package com.galranex.mobile.presentation.pushsettings

sealed class PushSettingsUiEvent {
    data object OnBackPressed : PushSettingsUiEvent()
    data object SaveButtonPressed : PushSettingsUiEvent()
    data class OnSwitchChanged(val id: String, val enabled: Boolean) : PushSettingsUiEvent()
    data object NavigateToPushPermission : PushSettingsUiEvent()
}
