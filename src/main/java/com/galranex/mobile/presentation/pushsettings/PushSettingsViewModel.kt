/*
 * Loads the user's notification settings, splits them into mail and push switches, lets the user
 * toggle them and saves them back, all through the published UI state. getPushSettings turns the
 * initial Loading state into Content, and onSwitchChanged and onSaveTapped do nothing until that
 * Content exists. The Content state carries both switch lists plus the save button state. The
 * button goes from Disabled after loading, to Enabled after any toggle, to a spinner while saving,
 * and back to Enabled when the save finishes. System-level push permission is checked on load, on
 * each mobile toggle and on save.
 */
package com.galranex.mobile.presentation.pushsettings

import androidx.lifecycle.viewModelScope
import com.galranex.mobile.R
import com.galranex.mobile.domain.pushsettings.GetPushSettingsUseCase
import com.galranex.mobile.domain.pushsettings.PushSettingEntity
import com.galranex.mobile.domain.pushsettings.UpdatePushSettingsUseCase
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.presentation.compose.components.button.ButtonState
import com.galranex.mobile.presentation.core.BaseEvent
import com.galranex.mobile.presentation.core.BaseViewModel
import com.galranex.mobile.presentation.delegate.NotificationDelegate
import com.galranex.mobile.ui.core.translator.Translator
import javax.inject.Inject
import kotlinx.coroutines.launch

class PushSettingsViewModel @Inject constructor(
    private val translator: Translator,
    private val notificationDelegate: NotificationDelegate,
    private val getPushSettingsUseCase: GetPushSettingsUseCase,
    private val updatePushSettingsUseCase: UpdatePushSettingsUseCase,
    private val pushSettingsUiModelMapper: PushSettingsEntityToUiModelMapper,
    private val pushSettingsEntityMapper: PushSettingsUiModelToEntityMapper
) : BaseViewModel<PushSettingsUiState, PushSettingsUiEvent>(PushSettingsUiState.Loading) {

    /**
     * Requests the settings for the current Firebase token. Entries whose category is neither MAIL
     * nor PUSH end up in neither list, so they are never shown.
     */
    fun getPushSettings() {
        viewModelScope.launch {
            val response = getPushSettingsUseCase.execute(
                GetPushSettingsUseCase.InputParams(
                    token = UserManager.firebaseToken
                )
            )
            if (response.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked just above.
                val settings = response.getOrThrow().settings
                val emailSettings =
                    settings.filter { it.category == PushSettingEntity.PushSettingCategory.MAIL }
                        .map { pushSettingsUiModelMapper.convertToModel(it) }
                val pushSettings =
                    settings.filter { it.category == PushSettingEntity.PushSettingCategory.PUSH }
                        .map { pushSettingsUiModelMapper.convertToModel(it) }

                // Without system-level push permission, the mobile settings are shown switched off.
                val finalPushSettings =
                    if (!notificationDelegate.checkPushEnabled())
                        pushSettings.map { it.copy(enabled = false) }
                    else pushSettings
                // The button starts Disabled because nothing has changed since loading.
                publishState(
                    PushSettingsUiState.Content(
                        emailSettings = emailSettings,
                        mobileSettings = finalPushSettings,
                        buttonState = ButtonState.Disabled
                    )
                )
            } else {
                // On failure only a negative message is published, so the state stays as it was,
                // which is Loading on the first call.
                publishBaseEvent(
                    BaseEvent.OnMessageEvent(
                        message = translator.getString(R.string.generic_error),
                        icon = R.drawable.error_circle_outline,
                        messageType = BaseEvent.OnMessageEvent.MessageType.NEGATIVE
                    )
                )
            }
        }
    }

    /**
     * The id is matched against both lists, so a switch is found whichever group it belongs to.
     * Unless the state is already Content, the call is ignored.
     */
    fun onSwitchChanged(id: String, enabled: Boolean) {
        (state.value as? PushSettingsUiState.Content)?.let { state ->
            val updatedEmailSettings = state.emailSettings.map {
                if (it.id == id) it.copy(enabled = enabled) else it
            }
            val updatedPushSettings = state.mobileSettings.map {
                if (it.id == id) {
                    // first check if the user has notifications enabled at a system level, if not then abort
                    // and navigate to the push permission request
                    if (!notificationDelegate.checkPushEnabled()) {
                        publishEvent(PushSettingsUiEvent.NavigateToPushPermission)
                        // This return is non-local and exits onSwitchChanged itself, because map's
                        // lambda is inline. Nothing is published at all: if the id matched an
                        // email switch as well, that change is dropped too, and the button keeps
                        // its previous state.
                        return
                    } else {
                        it.copy(enabled = enabled)
                    }
                } else it
            }
            // The button becomes Enabled even when the id matched no switch, because no check for
            // an actual change is made.
            publishState(
                PushSettingsUiState.Content(
                    emailSettings = updatedEmailSettings,
                    mobileSettings = updatedPushSettings,
                    buttonState = ButtonState.Enabled
                )
            )
        }
    }

    /**
     * Returns the current Content state, or the given fallback if the state is no longer Content,
     * so a save result never publishes stale switches when newer ones exist.
     */
    private fun latestContent(fallback: PushSettingsUiState.Content): PushSettingsUiState.Content =
        state.value as? PushSettingsUiState.Content ?: fallback

    /**
     * Ignored unless the state is Content. The spinner state is published before the request
     * starts.
     */
    fun onSaveTapped() {
        (state.value as? PushSettingsUiState.Content)?.let { state ->
            publishState(
                PushSettingsUiState.Content(
                    emailSettings = state.emailSettings,
                    mobileSettings = state.mobileSettings,
                    buttonState = ButtonState.ShowCircularIndicator
                )
            )
            // The state captured before launch is what gets sent; when it finishes the current
            // switches are kept and only the button is re-enabled. Without system-level push
            // permission the mobile switches are only shown off and are not sent.
            viewModelScope.launch {
                val response = updatePushSettingsUseCase.execute(
                    UpdatePushSettingsUseCase.InputParams(
                        token = UserManager.firebaseToken,
                        settings = (state.emailSettings + state.mobileSettings.takeIf { notificationDelegate.checkPushEnabled() }.orEmpty()).map {
                            pushSettingsEntityMapper.convertToEntity(
                                it
                            )
                        }
                    )
                )
                // On success a positive message is shown and the button is re-enabled rather than
                // set back to Disabled as after loading.
                if (response.isSuccess) {
                    publishBaseEvent(
                        BaseEvent.OnMessageEvent(
                            message = translator.getString(R.string.notification_settings_saved),
                            icon = R.drawable.check_circle_outline,
                            messageType = BaseEvent.OnMessageEvent.MessageType.POSITIVE
                        )
                    )
                    // Switches toggled while the request was running are kept here instead of
                    // being overwritten by the captured pre-save snapshot.
                    val current = latestContent(state)
                    publishState(
                        PushSettingsUiState.Content(
                            emailSettings = current.emailSettings,
                            mobileSettings = current.mobileSettings,
                            buttonState = ButtonState.Enabled
                        )
                    )
                }
                // This is a separate check from the success branch, not an else, and it publishes
                // an error message when the response carries an exception.
                if (response.exceptionOrNull() != null) {
                    publishBaseEvent(
                        BaseEvent.OnMessageEvent(
                            message = translator.getString(R.string.generic_error),
                            icon = R.drawable.error_circle_outline,
                            messageType = BaseEvent.OnMessageEvent.MessageType.NEGATIVE
                        )
                    )
                    // The button returns to Enabled so the user can retry the save with the latest
                    // switches.
                    val current = latestContent(state)
                    publishState(
                        PushSettingsUiState.Content(
                            emailSettings = current.emailSettings,
                            mobileSettings = current.mobileSettings,
                            buttonState = ButtonState.Enabled
                        )
                    )
                }
            }
        }
    }
}
