/*
 * Calls the voucher endpoints under one base path and passes the caller's token through as the
 * Authorization header. Each method runs its request inside suspendRunCatching and turns a
 * non-successful response into an HttpException. Any failure caught there is mapped through
 * apiExceptionMapper and rethrown. Successful bodies are then reduced: list items become entities,
 * and the preview becomes an amount and reset-time pair.
 */
package com.galranex.mobile.data.datasources.voucher

import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import com.galranex.mobile.domain.voucher.VoucherEntity
import com.galranex.mobile.utils.extensions.suspendRunCatching
import javax.inject.Inject
import retrofit2.HttpException

class VoucherRestDataSource @Inject constructor(
    private val voucherService: VoucherService,
    private val apiExceptionMapper: ApiExceptionMapper,
    private val voucherMapper: VoucherDataModelToEntityMapper
) {

    companion object {
        /**
         * Prefix for each endpoint; for example, the preview call resolves to
         * /vouchers/v1/preview.
         */
        private const val VOUCHERS_BASE_URL = "/vouchers/v1"
    }

    suspend fun getVouchersList(token: String?): List<VoucherEntity> {
        val url = VOUCHERS_BASE_URL + "/vouchers"
        return suspendRunCatching {
            val response = voucherService.getVouchers(token, url)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            // A null body on success is allowed here and ends up as an empty list below.
            response.body()
        }
            .onFailure {
                // Throwing inside onFailure leaves the method, so getOrNull only ever sees a
                // success.
                throw apiExceptionMapper.map(it)
            }.getOrNull()
            ?.map { voucherMapper.convertToEntity(it) } ?: emptyList()
    }

    suspend fun previewVoucher(token: String?, amount: Int): Pair<Double, String> {
        val url = VOUCHERS_BASE_URL + "/preview"
        val parameters: HashMap<String, Any?> = hashMapOf(
            "amount" to amount
        )
        return suspendRunCatching {
            val response = voucherService.previewVoucher(token, url, parameters)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            // A successful response without a body is treated as an HTTP error
            response.body() ?: throw HttpException(response)
        }
            .onFailure {
                throw apiExceptionMapper.map(it)
            }.getOrThrow().let {
                // contribution_amount from the body is dropped; only amount and
                // reset_contribution_at are returned.
                Pair(it.amount, it.reset_contribution_at)
            }
    }

    suspend fun generateVoucher(token: String?, amount: Int, email: String?) {
        val url = VOUCHERS_BASE_URL + "/generate"
        val parameters: HashMap<String, Any?> = hashMapOf(
            "amount" to amount,
            "email" to email
        )
        // The success value is discarded; the method either completes or throws the mapped
        // exception.
        suspendRunCatching {
            val response = voucherService.generateVoucher(token, url, parameters)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
            .onFailure {
                throw apiExceptionMapper.map(it)
            }
    }
}
