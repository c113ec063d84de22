/*
 * Registers RegisterViewModel and LoginViewModel with Koin so screens can get them with their
 * constructor dependencies resolved.
 */
package com.galranex.mobile.ui.account

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

val accountPresentationModule: Module = module {
    viewModelOf(::RegisterViewModel)
    viewModelOf(::LoginViewModel)
}
