/*
 * Immutable voucher record holding its amount, validity and last-update dates, a lifecycle Status,
 * and the optional code and idGpos.
 */
package com.galranex.mobile.domain.voucher

import java.util.Date

data class VoucherEntity(
    val id: Int,
    val amount: Double,
    val status: Status,
    val validUntil: Date,
    val lastUpdate: Date,
    val code: String?,
    val idGpos: String?
) {

    enum class Status {
        CREATING,
        AVAILABLE,
        USED,
        EXPIRED,
        ERROR
    }

}
