/*
 * Registers the CDN Retrofit service and its data source with Koin for injection.
 */
package com.galranex.mobile.data.datasources.cdn

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

val cdnModule: Module = module {
    single<CdnService> {
        // The service is built from the Retrofit instance registered under the "newUrl" qualifier.
        get<Retrofit>(named("newUrl")).create<CdnService>()
    }
    factory { CdnRestDataSource(get(), get()) }
}
