/*
 * Registers GetMeUseCase as a Koin factory with the default dispatcher.
 */
package com.galranex.mobile.domain.user

import org.koin.dsl.module

val userDomainModule = module {
    factory {
        GetMeUseCase(userDataSource = get())
    }
}
