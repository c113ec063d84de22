/*
 * Koin bindings for push settings: the service is one shared Retrofit proxy on the "newUrl"
 * instance, while the data source and both mappers are built fresh for each injection.
 */
package com.galranex.mobile.data.datasources.pushsettings

import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val pushSettingsDataModule = module {
    single {
        get<Retrofit>(qualifier = named("newUrl")).create(PushSettingsService::class.java)
    }
    // Koin resolves these get calls only when this factory runs, so the mapper bindings declared
    // below are found.
    factory {
        PushSettingsRestDataSource(
            get<PushSettingsService>(),
            get<ApiExceptionMapper>(),
            get<PushSettingsDataModelToEntityMapper>(),
            get<PushSettingsEntityToDataModelMapper>()
        )
    }
    factory {
        PushSettingsDataModelToEntityMapper()
    }
    factory {
        PushSettingsEntityToDataModelMapper()
    }
}
