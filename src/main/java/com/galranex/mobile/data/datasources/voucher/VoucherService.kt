/*
 * Retrofit interface for the voucher endpoints. Each call takes its full path through @Url rather
 * than an annotation path, and takes the Authorization header value exactly as the caller gives
 * it. The POST bodies are the parameter maps built in VoucherRestDataSource.
 */
package com.galranex.mobile.data.datasources.voucher

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface VoucherService {
    @GET
    suspend fun getVouchers(
        @Header("Authorization") jwt: String?,
        @Url url: String
    ): Response<List<VoucherDataModel>>

    @POST
    suspend fun previewVoucher(
        @Header("Authorization") jwt: String?,
        @Url url: String,
        @Body parameters: HashMap<String, Any?>
    ): Response<VoucherPreviewDataModel>

    @POST
    suspend fun generateVoucher(
        @Header("Authorization") jwt: String?,
        @Url url: String,
        @Body parameters: HashMap<String, Any?>
    ): Response<Unit>
}
