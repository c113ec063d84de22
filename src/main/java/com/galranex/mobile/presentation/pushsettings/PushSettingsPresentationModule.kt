/*
 * Registers the two push settings view models and the two mappers with Koin, so each is built by
 * looking up its constructor arguments by type.
 */
package com.galranex.mobile.presentation.pushsettings

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val pushSettingsPresentationModule = module {
    viewModel {
        PushSettingsViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        NotificationsPermissionViewModel(
            get(),
            get(),
            get(),
        )
    }
    // A factory gives a new mapper on every request, and the extra parentheses do not change the
    // value.
    factory { (PushSettingsEntityToUiModelMapper()) }
    factory { (PushSettingsUiModelToEntityMapper()) }
}
