/*
 * Builds a litigation request body from the caller's dispute choices and sends it to the order
 * REST data source for one order. Nothing is returned when the call completes.
 */
package com.galranex.mobile.domain.order

import com.galranex.mobile.data.datasources.order.OrderRestDataSource
import com.galranex.mobile.data.models.OrderLitigationRequestBody
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.models.contentful.LitigationCategory
import com.galranex.mobile.models.contentful.LitigationType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CreateLitigationUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val orderRestDataSource: OrderRestDataSource
) : ResultUseCase<CreateLitigationUseCase.InputParams, Unit>(dispatcher) {

    override suspend fun compute(params: InputParams) {
        // A null description falls back to the category's name, so the body always carries a
        // description. The kind comes from the parent type's slug and the subKind from the
        // category's type.
        val body = OrderLitigationRequestBody(
            kind = params.litigationParent.slug,
            subKind = params.litigationCategory.type,
            description = params.description ?: params.litigationCategory.name,
            deliveryIssue = params.deliveryIssue,
            packagingIssue = params.packagingIssue,
            images = params.images,
            products = params.products
        )
        // The token and order id are sent with the body. Because compute returns Unit, any value
        // createLitigation returns is discarded.
        orderRestDataSource.createLitigation(
            token = params.token,
            id = params.orderId,
            orderLitigationRequestBody = body
        )
    }

    data class InputParams(
        val token: String,
        val orderId: String,
        val litigationParent: LitigationType,
        val litigationCategory: LitigationCategory,
        val description: String?,
        val deliveryIssue: String?,
        val packagingIssue: String?,
        val images: List<String>,
        val products: List<Int>
    )
}
