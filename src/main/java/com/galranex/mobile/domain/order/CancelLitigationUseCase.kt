/*
 * Cancels a litigation on an order by forwarding the token, order id and litigation id to
 * OrderRestDataSource. Its dispatcher is handed to ResultUseCase and defaults to
 * Dispatchers.Default.
 */
package com.galranex.mobile.domain.order

import com.galranex.mobile.data.datasources.order.OrderRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CancelLitigationUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val orderRestDataSource: OrderRestDataSource
) : ResultUseCase<CancelLitigationUseCase.InputParams, Unit>(dispatcher) {

    data class InputParams(
        val token: String,
        val orderId: String,
        val litigationId: String
    )

    /**
     * Returns Unit, dropping whatever cancelLitigation returns. orderId maps to its id parameter.
     */
    override suspend fun compute(params: InputParams) {
        orderRestDataSource.cancelLitigation(
            token = params.token,
            id = params.orderId,
            litigationId = params.litigationId
        )
    }
}
