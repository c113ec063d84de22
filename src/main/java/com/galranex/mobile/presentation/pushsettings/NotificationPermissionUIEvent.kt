/*
 * Two sealed navigation events, so a when over them can be exhaustive without an else branch.
 */
package com.galranex.mobile.presentation.pushsettings

sealed class NotificationPermissionUIEvent {
    data object NavigateToPushPermission : NotificationPermissionUIEvent()
    data object NavigateToNextScreen : NotificationPermissionUIEvent()
}
