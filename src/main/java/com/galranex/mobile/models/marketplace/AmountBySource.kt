/*
 * Gson-mapped breakdown of one payment amount by funding source, with an overtime eligibility flag
 * and optional overtime and PayPal fees. It implements Serializable, so instances can go through
 * Java serialization.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AmountBySource(
    @SerializedName("is_eligible_for_overtime_payment")
    val isEligibleForOvertimePayment : Boolean,
    @SerializedName("overtime_payment_fees")
    val overtimePaymentFees : Double?,
    @SerializedName("paypal_payment_fees")
    val paypalPaymentFees : Double?,
    @SerializedName("amount_from_payin")
    val amountFromPayin : Double,
    @SerializedName("amount_from_main_wallet")
    val amountFromMainWallet : Double,
    @SerializedName("amount_from_gift_wallet")
    val amountFromGiftWallet : Double,
    @SerializedName("amount_from_referral_wallet")
    val amountFromReferralWallet : Double,
    @SerializedName("amount_from_coupon_code")
    val amountFromCouponCode : Double
) : Serializable {
    /**
     * Sums only the three wallet amounts and leaves out payin, coupon code and the fees, e.g. main
     * 10 + gift 2.5 + referral 1 gives 13.5.
     */
    fun amountFromWallets(): Double {
        return amountFromMainWallet + amountFromGiftWallet + amountFromReferralWallet
    }
}
