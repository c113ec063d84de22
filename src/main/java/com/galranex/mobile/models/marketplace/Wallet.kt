/*
 * Pairs an amount with a type string that WalletType.from parses, with null passed as "".
 */
package com.galranex.mobile.models.marketplace

import com.galranex.mobile.enums.WalletType

data class Wallet (
    val type: String?,
    val amount: Double
) {
    val walletType: WalletType get() = WalletType.from(type ?: "")
}
