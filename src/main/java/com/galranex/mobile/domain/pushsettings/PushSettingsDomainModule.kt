/*
 * Registers Koin factories, so every injection builds a fresh push-settings use case around the
 * resolved data source.
 */
package com.galranex.mobile.domain.pushsettings

import org.koin.dsl.module

val pushSettingsDomainModule = module {
    factory { GetPushSettingsUseCase(pushSettingsDataSource = get()) }
    factory { UpdatePushSettingsUseCase(pushSettingsDataSource = get()) }
    factory { OptinAllPushSettingsUseCase(pushSettingsDataSource = get()) }
}
