/*
 * Koin module building two Retrofit instances, told apart by qualifier, that differ only in base
 * URL. Both share the OkHttpClient and its interceptor from OkHttpModule, and Gson is taken from
 * the Koin graph.
 */
package com.galranex.mobile.data.core.network

import com.galranex.mobile.R
import com.galranex.mobile.data.core.RetrofitFactory
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val retrofitModule = module {
    // Including OkHttpModule makes the OkHttpClient definition available wherever this module is
    // loaded.
    includes(OkHttpModule)
    // Injection sites must request named("newUrl") or named("marketplaceUrl"), because both
    // bindings have type Retrofit.
    single<Retrofit>(named("newUrl")) {
        RetrofitFactory.create(get<OkHttpClient>(), get<Gson>(), androidContext().getString(R.string.galranexNewURL))
    }
    single<Retrofit>(named("marketplaceUrl")) {
        RetrofitFactory.create(get<OkHttpClient>(), get<Gson>(), androidContext().getString(R.string.galranexURL))
    }
}
