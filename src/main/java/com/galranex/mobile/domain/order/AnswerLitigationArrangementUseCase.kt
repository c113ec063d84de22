/*
 * Sends an accept or reject answer for an arrangement inside an order's litigation through
 * OrderRestDataSource. The caller chooses the action by building Accept or Reject. compute
 * branches on that subtype and forwards the shared identifiers, and only Reject also carries a
 * message. The dispatcher is handed to ResultUseCase and defaults to Dispatchers.Default.
 */
package com.galranex.mobile.domain.order

import com.galranex.mobile.data.datasources.order.OrderRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AnswerLitigationArrangementUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val orderRestDataSource: OrderRestDataSource
) : ResultUseCase<AnswerLitigationArrangementUseCase.InputParams, Unit>(dispatcher) {

    /**
     * Sealed, so every subtype is known to the when in compute. Adding a subtype means adding its
     * own branch there.
     */
    sealed class InputParams {
        abstract val token: String
        abstract val orderId: String
        abstract val litigationId: String
        abstract val arrangementId: String

        data class Accept(
            override val token: String,
            override val orderId: String,
            override val litigationId: String,
            override val arrangementId: String
        ) : InputParams()

        data class Reject(
            override val token: String,
            override val orderId: String,
            override val litigationId: String,
            override val arrangementId: String,
            val message: String
        ) : InputParams()
    }

    /**
     * Returns Unit, so whatever the data source call returns is dropped. In both branches orderId
     * is passed as the data source's id parameter.
     */
    override suspend fun compute(params: InputParams) {
        when (params) {
            is InputParams.Accept -> orderRestDataSource.litigationApproveArrangement(
                token = params.token,
                id = params.orderId,
                litigationId = params.litigationId,
                arrangementId = params.arrangementId
            )
            is InputParams.Reject -> orderRestDataSource.litigationRejectArrangement(
                token = params.token,
                id = params.orderId,
                litigationId = params.litigationId,
                arrangementId = params.arrangementId,
                message = params.message
            )
        }
    }
}
