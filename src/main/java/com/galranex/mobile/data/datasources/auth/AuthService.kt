/*
 * Declares the Retrofit suspend calls behind login, sign-up, email change and validation-code
 * flows. Each endpoint receives its full address through @Url, so the caller decides the path.
 * Every call except login sends a caller-supplied Authorization value. Because results are wrapped
 * in Response, HTTP error statuses come back as values that callers must check rather than being
 * thrown from these methods.
 */
package com.galranex.mobile.data.datasources.auth

import com.galranex.mobile.data.models.CompleteSignUpRequestBody
import com.galranex.mobile.data.models.CompleteSsoSignUpRequestBody
import com.galranex.mobile.data.models.SignInResponseModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface AuthService {

    /**
     * The origin header is nullable, and Retrofit leaves out a header whose value is null.
     */
    @POST
    suspend fun login(
        @Header("x-recaptcha-token") token: String,
        @Header("x-recaptcha-from") from: String?,
        @Url url: String,
        @Body parameters: HashMap<String, Any>
    ): Response<SignInResponseModel>

    @PUT
    suspend fun changeEmail(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body parameters: HashMap<String, Any>
    ): Response<Unit>

    @POST
    suspend fun signUpSsoData(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body body: CompleteSsoSignUpRequestBody
    ): Response<Unit>

    /**
     * Unlike the SSO completion, this returns a sign-in model in its body.
     */
    @POST
    suspend fun signUpData(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body body: CompleteSignUpRequestBody
    ): Response<SignInResponseModel>

    @POST
    suspend fun verifyValidationCode(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body parameters: HashMap<String, Any>
    ): Response<Unit>

    @POST
    suspend fun signup(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body parameters: HashMap<String, Any>
    ): Response<Unit>

    @POST
    suspend fun sendValidationCode(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body parameters: HashMap<String, Any>
    ): Response<Unit>
}
