/*
 * Registers five view models with Koin so screens can inject them, with viewModelOf resolving each
 * constructor's arguments from the Koin graph.
 */
package com.galranex.mobile.ui.auth

import com.galranex.mobile.ui.account.AccountViewModel
import com.galranex.mobile.ui.account.MyAccountViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val authPresentationModule = module {
    viewModelOf(::Register2faViewModel)
    viewModelOf(::TwoFactorAuthViewModel)
    viewModelOf(::ModifyEmailViewModel)
    viewModelOf(::AccountViewModel)
    viewModelOf(::MyAccountViewModel)
}
