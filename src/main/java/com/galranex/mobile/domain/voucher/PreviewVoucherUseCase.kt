/*
 * Asks the voucher REST data source what a voucher of a given whole amount would come to, and
 * reshapes its pair reply into OutputParams. The first element becomes a Double amount, and the
 * second is kept as an unparsed String reset date.
 */
package com.galranex.mobile.domain.voucher

import com.galranex.mobile.data.datasources.voucher.VoucherRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class PreviewVoucherUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val voucherDataSource: VoucherRestDataSource,
) : ResultUseCase<PreviewVoucherUseCase.InputParams, PreviewVoucherUseCase.OutputParams>(dispatcher) {

    data class InputParams(
        val token: String,
        val amount: Int,
    )

    data class OutputParams(
        val amount: Double,
        val contributionResetDate: String,
    )

    override suspend fun compute(params: InputParams): OutputParams {
        val result = voucherDataSource.previewVoucher(
            token = params.token,
            amount = params.amount
        )
        /**
         * Position decides meaning: the first element maps to the amount and the second to the
         * date.
         */
        return OutputParams(
            amount = result.first.toDouble(),
            contributionResetDate = result.second,
        )
    }

}
