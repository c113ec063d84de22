/*
 * Builds Retrofit on the given client and base URL. It converts JSON with a derived Gson that uses
 * the date format yyyy-MM-dd'T'HH:mm:ss.SSS, with no zone, and leaves the passed Gson unchanged.
 */
package com.galranex.mobile.data.core

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {
    fun create(okHttpClient: OkHttpClient, gson: Gson, baseUrl: String): Retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(
            GsonConverterFactory.create(
                gson.newBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create()
            )
        )
        .baseUrl(baseUrl)
        .build()
}
