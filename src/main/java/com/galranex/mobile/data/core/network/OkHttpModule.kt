/*
 * Koin module exposing one shared interceptor and one shared OkHttpClient that every Retrofit
 * built from this graph reuses.
 */
package com.galranex.mobile.data.core.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

val OkHttpModule =  module {
    single<Interceptor> { GalranexInterceptor }
    single<OkHttpClient> {
        // Timeouts are in seconds: 250 to connect or read, and 550 to write. The interceptor is
        // resolved from the single above.
        OkHttpClient.Builder()
            .connectTimeout(250, TimeUnit.SECONDS)
            .readTimeout(250, TimeUnit.SECONDS)
            .writeTimeout(550, TimeUnit.SECONDS)
          .addInterceptor(get<Interceptor>())
            .build()
    }
}
