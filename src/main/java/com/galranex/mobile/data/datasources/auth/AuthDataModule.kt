/*
 * Koin bindings for auth: one AuthService created from the Retrofit qualified "newUrl", with a
 * fresh data source and mapper per lookup.
 */
package com.galranex.mobile.data.datasources.auth

import org.koin.core.qualifier.named
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import retrofit2.Retrofit

val authDataModule = module {
    single<AuthService> {
        get<Retrofit>(named("newUrl")).create(AuthService::class.java)
    }

    factory {
        AuthRestDataSource(
            get(),
            get()
        )
    }

    // Constructor arguments, a Gson and an ApiExceptionMapper, are resolved from the graph by
    // type.
    factoryOf(::ApiAuthExceptionMapper)
}
