/*
 * Declares the Retrofit calls for the push opt-in endpoints. Each call takes the Authorization
 * header value and a per-call URL, and returns the raw Response so the caller checks the status.
 */
package com.galranex.mobile.data.datasources.pushsettings

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Url

interface PushSettingsService {
    @GET
    suspend fun getOptin(
        @Header("Authorization") jwt: String,
        @Url url: String
    ): Response<PushSettingResponseDataModel>

    @PUT
    suspend fun setOptin(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body optins: List<PushSettingDataModel>
    ): Response<Unit>

    @PUT
    suspend fun optinAll(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body body: Unit = Unit
    ): Response<Unit>
}
