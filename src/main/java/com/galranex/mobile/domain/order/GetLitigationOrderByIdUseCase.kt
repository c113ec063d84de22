/*
 * Fetches one order by id with the caller's token. Only the response's data field is kept, wrapped
 * in OutputParams.
 */
package com.galranex.mobile.domain.order

import com.galranex.mobile.data.datasources.order.OrderRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.models.marketplace.Order
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class GetLitigationOrderByIdUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val orderDataSource: OrderRestDataSource
) : ResultUseCase<GetLitigationOrderByIdUseCase.InputParams, GetLitigationOrderByIdUseCase.OutputParams>(
    dispatcher
) {
    /**
     * Id and token are passed as named arguments. Any fields of the returned wrapper other than
     * data are dropped.
     */
    override suspend fun compute(params: InputParams): OutputParams = OutputParams(
        order = orderDataSource.getOrderBy(
            id = params.id,
            token = params.token
        ).data
    )

    data class InputParams(val id: String, val token: String)
    data class OutputParams(val order: Order)
}
