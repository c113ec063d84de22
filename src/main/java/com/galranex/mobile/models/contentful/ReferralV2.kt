/*
 * Holds points-based referral settings read from a Contentful entry. The factory reads each
 * numeric field as Double and truncates it to Int. Missing numbers default to 0, missing text to
 * an empty string, and missing flags to false.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class ReferralV2(
    val id: String,
    val referrerRewardReferralBuy: Int,
    val referrerRewardReferralSell: Int,
    val referralRewardReferrer: Int,
    val referralTotalPoints: String,
    val activateReferralPoints: Boolean,
    val activateAddReferrerCallCheckout: Boolean
) {

    /**
     * Adds only the buy and sell rewards, so 100 and 50 give 150. It ignores
     * referralRewardReferrer and the referralTotalPoints text.
     */
    fun totalPoints() = referrerRewardReferralBuy + referrerRewardReferralSell

    companion object {
        fun referralFromEntry(entry: CDAEntry) : ReferralV2 {
            return ReferralV2(
                id = entry.id(),
                referrerRewardReferralBuy = entry.getField<Double?>("referrerRewardReferralBuy")?.toInt() ?: 0,
                referrerRewardReferralSell = entry.getField<Double?>("referrerRewardReferralSell")?.toInt() ?: 0,
                referralRewardReferrer = entry.getField<Double?>("referralRewardReferrer")?.toInt() ?: 0,
                referralTotalPoints = entry.getField<String?>("referralTotalPoints") ?: "",
                activateReferralPoints = entry.getField<Boolean?>("activateReferralPoints") ?: false,
                activateAddReferrerCallCheckout = entry.getField<Boolean?>("activateAddReferrerCallCheckout") ?: false
            )
        }
    }

}
