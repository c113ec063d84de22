/*
 * Asks the order data source to switch a litigation on an order over to care, passing the caller's
 * token, order id and litigation id straight through and returning nothing.
 */
package com.galranex.mobile.domain.order

import com.galranex.mobile.data.datasources.order.OrderRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class SwitchLitigationToCareUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val orderRestDataSource: OrderRestDataSource
) : ResultUseCase<SwitchLitigationToCareUseCase.InputParams, Unit>(dispatcher) {

    data class InputParams(
        val token: String,
        val orderId: String,
        val litigationId: String
    )

    /**
     * The data source call's result is not kept, so callers get only Unit, and any exception it
     * throws leaves compute uncaught.
     */
    override suspend fun compute(params: InputParams) {
        orderRestDataSource
            .litigationArrangementSwitchToCare(
                token = params.token,
                id = params.orderId,
                litigationId = params.litigationId
            )
    }
}
