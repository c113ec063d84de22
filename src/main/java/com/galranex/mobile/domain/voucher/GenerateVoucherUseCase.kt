/*
 * Sends a request to create a voucher of a given amount for an email address through the voucher
 * REST data source, passing the caller's token. compute returns Unit, so the use case produces no
 * value of its own.
 */
package com.galranex.mobile.domain.voucher

import com.galranex.mobile.data.datasources.voucher.VoucherRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class GenerateVoucherUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val voucherDataSource: VoucherRestDataSource,
) : ResultUseCase<GenerateVoucherUseCase.InputParams, Unit>(dispatcher) {

    data class InputParams(
        val token: String,
        val amount: Int,
        val email: String,
    )

    /**
     * Each input field is passed by name, one-to-one. Here the amount stays an Int, while the
     * preview use case reports its amount as a Double.
     */
    override suspend fun compute(params: InputParams) {
        voucherDataSource.generateVoucher(
            token = params.token,
            amount = params.amount,
            email = params.email,
        )
    }

}
