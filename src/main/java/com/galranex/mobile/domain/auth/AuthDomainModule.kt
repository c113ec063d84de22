/*
 * Registers the sign-up and email-change use cases with Koin; each factory builds a new instance
 * per injection, filling its constructor through get().
 */
package com.galranex.mobile.domain.auth

import org.koin.dsl.module

val authDomainModule = module {
    factory { SignUpCheckEmailUseCase(get()) }
    factory { SignUpCheckTwoFactorCodeUseCase(authRestDataSource = get()) }
    factory { SignUpSendTwoFactorCodeUseCase(authRestDataSource = get()) }
    factory { SignUpCompleteUseCase(authRestDataSource = get()) }
    factory { SignUpSsoCompleteUseCase(authRestDataSource = get()) }
    factory { ChangeEmailUseCase(get()) }
}
