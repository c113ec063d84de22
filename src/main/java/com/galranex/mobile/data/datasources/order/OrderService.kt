/*
 * Declares the Retrofit calls for order litigation actions and for fetching an order. Every call
 * takes the Authorization header value and the full request URL from the caller, so endpoint paths
 * are chosen outside this interface.
 */
package com.galranex.mobile.data.datasources.order

import com.galranex.mobile.data.models.OrderLitigationArrangementRejectRequestBody
import com.galranex.mobile.data.models.OrderLitigationRequestBody
import com.galranex.mobile.data.models.OrderResponseModel
import com.galranex.mobile.data.models.ProposeLitigationArrangementRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface OrderService {

    /**
     * The write calls return Response<Unit>, so a non-2xx status comes back as a Response for the
     * caller to inspect rather than as a thrown HttpException.
     */
    @POST
    suspend fun acceptLitigationArrangement(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body body: Unit
    ): Response<Unit>

    @POST
    suspend fun proposeLitigationArrangement(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body body: ProposeLitigationArrangementRequestBody
    ): Response<Unit>

    @POST
    suspend fun rejectLitigationArrangement(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body body: OrderLitigationArrangementRejectRequestBody
    ): Response<Unit>

    @POST
    suspend fun litigationArrangementSwitchToCare(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body body: Unit
    ): Response<Unit>

    /**
     * The litigation id is sent as the idLitigation query parameter, which Retrofit appends to the
     * given URL.
     */
    @POST
    suspend fun cancelLitigation(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Query("idLitigation") litigationId: String,
        @Body body: Unit
    ): Response<Unit>

    @POST
    suspend fun createLitigation(
        @Header("Authorization") jwt: String,
        @Url url: String,
        @Body body: OrderLitigationRequestBody
    ): Response<Unit>

    /**
     * Because it returns the body type directly, Retrofit throws HttpException on a non-2xx status
     * instead of returning it.
     */
    @GET
    suspend fun getOrder(
        @Header("Authorization") jwt: String,
        @Url url: String
    ): OrderResponseModel


}
