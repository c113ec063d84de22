/*
 * Holds one voucher's display-ready labels, color and drawable resource ints, code and flags;
 * being Serializable lets it be stored in a Bundle or Intent extra.
 */
package com.galranex.mobile.presentation.voucher

import java.io.Serializable

data class VoucherUIModel(
    val idLabel: String,
    val titleLabel: String,
    val amountLabel: String,
    val statusLabel: String,
    val statusLabelColor: Int,
    val statusBackgroundDrawable: Int,
    val subtitleLabel: String,
    val validityLabel: String,
    val iconBackgroundDrawable: Int,
    val code: String,
    val isClickable: Boolean,
    val isHistory: Boolean,
) : Serializable
