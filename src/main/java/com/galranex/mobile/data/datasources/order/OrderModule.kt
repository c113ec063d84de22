/*
 * Registers Koin bindings for orders: one shared OrderService built from the Retrofit instance
 * qualified "newUrl", and a fresh OrderRestDataSource for each injection.
 */
package com.galranex.mobile.data.datasources.order

import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val orderDataModule = module {

    single {
        get<Retrofit>(qualifier = named("newUrl")).create(OrderService::class.java)
    }

    factory { OrderRestDataSource(get<OrderService>(), get<ApiExceptionMapper>()) }

}
