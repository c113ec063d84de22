/*
 * Sends order and litigation requests to the REST order service and turns failures into the app's
 * own exceptions. Each method builds a relative path under orders/v3 from its ids, passes the
 * caller's token through unchanged, and runs the call inside suspendRunCatching. Exceptions caught
 * there go through apiExceptionMapper and are rethrown. Apart from getOrderBy, which returns the
 * order model, methods return nothing and signal success only by not throwing.
 */
package com.galranex.mobile.data.datasources.order

import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import com.galranex.mobile.data.models.OrderLitigationArrangementRejectRequestBody
import com.galranex.mobile.data.models.OrderLitigationRequestBody
import com.galranex.mobile.data.models.OrderResponseModel
import com.galranex.mobile.data.models.ProposeLitigationArrangementRequestBody
import com.galranex.mobile.utils.extensions.suspendRunCatching
import retrofit2.HttpException

class OrderRestDataSource(
    private val orderService: OrderService,
    private val apiExceptionMapper: ApiExceptionMapper
) {
    suspend fun getOrderBy(
        id: String, token: String
    ): OrderResponseModel {
        // For id "42" the path is "orders/v3/42"; ids are interpolated as given, with no encoding.
        val url = "orders/v3/$id"
        return suspendRunCatching {
            orderService.getOrder(token, url)
        }.getOrElse {
            // No response status is checked here; any exception from getOrder is mapped and thrown
            // instead of returning a model.
            throw apiExceptionMapper.map(it)
        }
    }

    suspend fun createLitigation(
        token: String,
        id: String,
        orderLitigationRequestBody: OrderLitigationRequestBody
    ) {
        val url = "orders/v3/$id/litigation"
        suspendRunCatching {
            val response =
                orderService.createLitigation(token, url, orderLitigationRequestBody)
            // Retrofit's isSuccessful is true only for 2xx codes, so a 404 is thrown as
            // HttpException inside the block, caught by suspendRunCatching and mapped below like
            // any other failure.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }.getOrElse {
            throw apiExceptionMapper.map(it)
        }
    }


    suspend fun cancelLitigation(
        token: String,
        id: String,
        litigationId: String,
    ) {
        // Unlike the arrangement calls, the litigation id is not in this path but goes to the
        // service as its own argument.
        val url = "orders/v3/$id/litigation/cancel"
        suspendRunCatching {
            // Unit fills the body parameter, so no payload is sent.
            val response =
                orderService.cancelLitigation(
                    token,
                    url,
                    litigationId,
                    Unit
                )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }.getOrElse {
            throw apiExceptionMapper.map(it)
        }
    }


    suspend fun litigationProposeArrangement(
        token: String,
        id: String,
        litigationId: String,
        amount: Float,
        message: String
    ) {

        // For id "42" and litigationId "7" this gives "orders/v3/42/litigation/7/arrangement".
        val url = "orders/v3/$id/litigation/$litigationId/arrangement"

        val body = ProposeLitigationArrangementRequestBody(
            amount,
            message
        )
        suspendRunCatching {
            val response =
                orderService.proposeLitigationArrangement(token, url, body)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }.getOrElse {
            throw apiExceptionMapper.map(it)
        }
    }

    suspend fun litigationRejectArrangement(
        token: String,
        id: String,
        litigationId: String,
        arrangementId: String,
        message: String
    ) {

        // With arrangementId "3" this resolves to
        // "orders/v3/42/litigation/7/arrangement/3/reject"; only the message goes in the body.
        val url = "orders/v3/$id/litigation/$litigationId/arrangement/$arrangementId/reject"

        val body = OrderLitigationArrangementRejectRequestBody(
            message
        )
        suspendRunCatching {
            val response =
                orderService.rejectLitigationArrangement(token, url, body)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }.getOrElse {
            throw apiExceptionMapper.map(it)
        }
    }

    suspend fun litigationApproveArrangement(
        token: String,
        id: String,
        litigationId: String,
        arrangementId: String
    ) {

        // Acceptance sends Unit as the body, so the path ids alone identify the arrangement.
        val url = "orders/v3/$id/litigation/$litigationId/arrangement/$arrangementId/accept"
        suspendRunCatching {
            val response =
                orderService.acceptLitigationArrangement(token, url, Unit)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }.getOrElse {
            throw apiExceptionMapper.map(it)
        }
    }

    suspend fun litigationArrangementSwitchToCare(
        token: String,
        id: String,
        litigationId: String
    ) {

        // This path names the litigation only, so no arrangement id is needed.
        val url = "orders/v3/$id/litigation/$litigationId/care"
        suspendRunCatching {
            val response =
                orderService.litigationArrangementSwitchToCare(token, url, Unit)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }.getOrElse {
            throw apiExceptionMapper.map(it)
        }
    }
}
