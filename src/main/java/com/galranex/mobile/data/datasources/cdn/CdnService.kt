/*
 * Declares the Retrofit calls for CDN uploads, each aimed at a URL the caller passes through @Url.
 */
package com.galranex.mobile.data.datasources.cdn

import com.galranex.mobile.data.models.CdnUploadSignedUrlResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface CdnService {

    @GET
    suspend fun getUploadUrl(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Query("orderId") orderId: String,
        @Query("mimeType") mimeType: String
    ): CdnUploadSignedUrlResponse

    /**
     * Sends the raw body to the given absolute URL and reads no response body.
     */
    @PUT
    suspend fun uploadFile(@Url uploadUrl: String, @Body file: RequestBody)
}
