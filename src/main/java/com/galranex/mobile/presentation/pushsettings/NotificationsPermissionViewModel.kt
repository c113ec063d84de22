/*
 * Drives the push opt-in step and keeps no screen state, so its only output is events. If pushes
 * are not enabled, the user is sent to the permission screen. Otherwise the opt-in use case runs
 * in viewModelScope, inside the block given to UserManager.tokenValid, and its result chooses
 * between the next screen and a generic error message.
 */
package com.galranex.mobile.presentation.pushsettings

import androidx.lifecycle.viewModelScope
import com.galranex.mobile.R
import com.galranex.mobile.domain.pushsettings.OptinAllPushSettingsUseCase
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.presentation.core.BaseEvent
import com.galranex.mobile.presentation.core.BaseViewModel
import com.galranex.mobile.presentation.delegate.NotificationDelegate
import com.galranex.mobile.ui.core.translator.Translator
import kotlinx.coroutines.launch
import javax.inject.Inject

class NotificationsPermissionViewModel @Inject constructor(
    private val translator: Translator,
    private val notificationDelegate: NotificationDelegate,
    private val optinAllPushSettingsUseCase: OptinAllPushSettingsUseCase,
) : BaseViewModel<Unit, NotificationPermissionUIEvent>(Unit) {
    fun optinAll() {
        if (!notificationDelegate.checkPushEnabled()) {
            publishEvent(NotificationPermissionUIEvent.NavigateToPushPermission)
        } else {
            UserManager.tokenValid {
                viewModelScope.launch {
                    // The token is read from UserManager only when the coroutine runs, inside the
                    // tokenValid block.
                    val optinAllParams = OptinAllPushSettingsUseCase.InputParams(UserManager.firebaseToken)
                    val result = optinAllPushSettingsUseCase.execute(optinAllParams)

                    if (result.isSuccess) {
                        publishEvent(NotificationPermissionUIEvent.NavigateToNextScreen)
                    }

                    // On failure only the error message is shown and no navigation event is sent,
                    // so the user stays on this screen.
                    if (result.exceptionOrNull() != null)
                        publishBaseEvent(
                            BaseEvent.OnMessageEvent(
                                translator.getString(R.string.generic_error),
                                R.drawable.error_circle_outline,
                                BaseEvent.OnMessageEvent.MessageType.NEGATIVE
                            )
                        )

                }
            }
        }
    }
}
