/*
 * Wraps a response's success flag, a nullable list of wallets and the messages that come with it.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Wallet

data class WalletResponse (
    val success : Boolean,
    val data : List<Wallet>?,
    val messages : List<Any>
) {
    companion object
}
