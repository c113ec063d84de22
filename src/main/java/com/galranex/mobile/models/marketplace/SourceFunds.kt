/*
 * Holds the per-source breakdown of a payment and totals the part paid from wallets.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SourceFunds(
    @SerializedName("amount_from_main_wallet")
    val amountFromMainWallet: Double?,
    @SerializedName("amount_from_coupon_code")
    val amountFromCouponCode: Double?,
    @SerializedName("amount_from_gift_wallet")
    val amountFromGiftWallet: Double?,
    @SerializedName("amount_from_referral_wallet")
    val amountFromReferralWallet: Double?
): Serializable {

    /**
     * Each null counts as 0.0, and the coupon amount is left out, so 5.0 + null + 2.5 gives 7.5.
     */
    fun amountFromWallets(): Double {
        val amount = (amountFromMainWallet ?: 0.0) +
                (amountFromGiftWallet ?: 0.0) +
                (amountFromReferralWallet ?: 0.0)

        return amount
    }
}
