/*
 * Sends a proposed arrangement for an existing litigation on an order through the order REST data
 * source. The caller supplies the amount and the message.
 */
package com.galranex.mobile.domain.order

import com.galranex.mobile.data.datasources.order.OrderRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ProposeLitigationArrangementUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val orderRestDataSource: OrderRestDataSource
) : ResultUseCase<ProposeLitigationArrangementUseCase.InputParams, Unit>(dispatcher) {

    override suspend fun compute(params: InputParams) {
        // The token is passed by position as the first argument and the others by name. Any value
        // the call returns is discarded, since compute returns Unit.
        orderRestDataSource.litigationProposeArrangement(
            params.token,
            id = params.orderId,
            litigationId = params.litigationId,
            amount = params.amount,
            message = params.message
        )
    }

    data class InputParams(
        val token: String,
        val orderId: String,
        val litigationId: String,
        val amount: Float,
        val message: String
    )
}
