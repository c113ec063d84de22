/*
 * Fetches the vouchers for a token from the REST data source and reorders them so vouchers still
 * being created or available come before all others. The reordered list is then wrapped in
 * OutputParams.
 */
package com.galranex.mobile.domain.voucher

import com.galranex.mobile.data.datasources.voucher.VoucherRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class GetVouchersUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val voucherDataSource: VoucherRestDataSource,
) : ResultUseCase<GetVouchersUseCase.InputParams, GetVouchersUseCase.OutputParams>(dispatcher) {

    /**
     * This is a stable partition: each group keeps its fetched order. For example, [a (other
     * status), b AVAILABLE, c CREATING] becomes [b, c, a], and an empty list stays empty.
     */
    private fun sortVouchers(vouchers: List<VoucherEntity>): List<VoucherEntity> {
        val active = vouchers.filter { it.status == VoucherEntity.Status.CREATING || it.status == VoucherEntity.Status.AVAILABLE }
        val inactive = vouchers.filter { it.status != VoucherEntity.Status.CREATING && it.status != VoucherEntity.Status.AVAILABLE }
        return (active + inactive)
    }

    data class InputParams(
        val token: String,
    )

    data class OutputParams(
        val vouchers: List<VoucherEntity>,
    )

    override suspend fun compute(params: InputParams): OutputParams {
        val vouchers = voucherDataSource.getVouchersList(token = params.token)
        return OutputParams(
            vouchers = sortVouchers(vouchers)
        )
    }
}
