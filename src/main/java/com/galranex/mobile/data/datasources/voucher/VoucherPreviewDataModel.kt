/*
 * Body of the voucher preview response; the data source reads only amount and reset time.
 */
package com.galranex.mobile.data.datasources.voucher

data class VoucherPreviewDataModel(
    val amount: Double,
    val contribution_amount: Double,
    val reset_contribution_at: String
)
