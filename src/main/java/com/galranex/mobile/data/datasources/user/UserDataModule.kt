/*
 * Registers user networking in Koin: one shared UserService created from the Retrofit qualified
 * marketplaceUrl, and a fresh UserRestDataSource on every injection.
 */
package com.galranex.mobile.data.datasources.user

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

val userDataModule: Module = module {

    single<UserService> {
        get<Retrofit>(named("marketplaceUrl")).create()
    }

    factory {
        UserRestDataSource(
            userService = get(),
            apiExceptionMapper = get(),
        )
    }
}
