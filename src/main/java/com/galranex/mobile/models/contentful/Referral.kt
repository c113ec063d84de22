/*
 * Holds a referral campaign's content, read from a Contentful entry, and formats it for display.
 * The companion factory maps each named entry field into the constructor. A missing text field
 * becomes an empty string, a missing number becomes zero, and a missing image stays null, so the
 * display helpers can work without null checks on text. Those helpers build an absolute image URL
 * and put whole-euro amounts into the two description templates.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Referral (
    val id: String,
    val title: String,
    val codeUsableTimes: Int,
    val codeAmount: Double,
    val minCartItemsPrice: Double,
    val referrerRewardAmount: Double,
    val condition1: String,
    val condition2: String,
    val condition3: String,
    val shareButtonTitle: String,
    val referrerDescription: String,
    val refereeDescription: String,
    val titleWallet: String,
    val descriptionWallet: String,
    val bubbleMessage: String,
    var image: CDAAsset?
) {

    fun imageUrl() : String {
        // Prefixes the asset URL with "https:". With no image or no URL, it returns an empty
        // string.
        return image?.url()?.let { "https:" + it } ?: ""
    }

    fun referrerDescription() : String {
        // "%.0f" rounds to no decimals, so 5.0 becomes "5€". Every "{amount}" occurrence in the
        // template is replaced.
        val amount = String.format("%.0f€", referrerRewardAmount)
        return referrerDescription.replace("{amount}", amount)
    }

    fun refereeDescription() : String {
        // The referee sees the total over all uses: for example, 3 uses × 5.0 gives 15.0, shown as
        // "15€".
        val amount = String.format("%.0f€", codeUsableTimes * codeAmount)
        return refereeDescription.replace("{amount}", amount)
    }

    companion object {
        /**
         * The CDA returns numbers as Double, so codeUsableTimes is truncated with toInt(): 2.9
         * becomes 2.
         */
        fun referralFromEntry(entry: CDAEntry) : Referral {
            return Referral(
                id = entry.id(),
                title = entry.getField<String?>("title") ?: "",
                codeUsableTimes = entry.getField<Double?>("codeUsableTimes")?.toInt() ?: 0,
                codeAmount = entry.getField<Double?>("codeAmount") ?: 0.0,
                minCartItemsPrice = entry.getField<Double?>("minCartItemsPrice") ?: 0.0,
                referrerRewardAmount = entry.getField<Double?>("referrerRewardAmount") ?: 0.0,
                condition1 = entry.getField<String?>("condition1") ?: "",
                condition2 = entry.getField<String?>("condition2") ?: "",
                condition3 = entry.getField<String?>("condition3") ?: "",
                shareButtonTitle = entry.getField<String?>("shareButtonTitle") ?: "",
                referrerDescription = entry.getField<String?>("referrerDescription") ?: "",
                refereeDescription = entry.getField<String?>("refereeDescription") ?: "",
                titleWallet = entry.getField<String?>("titleWallet") ?: "",
                descriptionWallet = entry.getField<String?>("descriptionWallet") ?: "",
                bubbleMessage = entry.getField<String?>("bubbleMessage") ?: "",
                image = entry.getField<CDAAsset?>("image")
            )
        }
    }

}
