/*
 * Retrofit API for the user profile: each call passes the full Authorization header value and a
 * path resolved against the base URL.
 */
package com.galranex.mobile.data.datasources.user

import com.galranex.mobile.services.responses.galranex.UserResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface UserService {

    @GET
    suspend fun getMe(
        @Header("Authorization")
        jwt: String,
        @Url
        url: String,
    ): Response<UserResponse>
}
