/*
 * Holds ad-placement settings read from a CMS entry and picks the ad for the signed-in user.
 * adsFromEntry builds the instance. myPub calls amIBestUser, which reads UserManager's user and
 * MarketplaceManager's orders and products, to choose between the best and not-best ad lists and
 * their fallback.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.contentful.java.cda.CDAEntry
import java.util.Date

data class Ads(
    val adsForBestUsers: Boolean,
    val bestNbDaysSinceCreation: Long,
    val bestNbDaysSinceLastPurchase: Long,
    val bestNbDaysSinceLastSale: Long,
    val nbListedProducts: Long,
    val lowPub: AdIds?,
    val highPub: AdIds?,
    val bestPub: AdIds?,
    val bestHighPub: AdIds?,
    val bestAds: List<AdIds>,
    val notBestAds: List<AdIds>
) {
    /**
     * Returns false with no signed-in user. Otherwise the user is not best only when all four
     * tests hold together. Example: with bestNbDaysSinceCreation 30 the account must be at least
     * 30 × 86400000 = 2,592,000,000 ms old. With every threshold at 0, a user with no fresh
     * available listing is not best.
     */
    fun amIBestUser(): Boolean {
        val galranexUser = UserManager.galranexUser ?: return false

        // Takes the newest non-cancelled order the user bought. A null order list leaves the date
        // null, which passes the purchase test below.
        val lastBoughtOrder = MarketplaceManager.orders.value?.sortedByDescending {
            it.created()
        }?.firstOrNull { it.buyer?.userId == galranexUser.userId && it.status != "CANCELLED" }
        val lastBoughtOrderDate = lastBoughtOrder?.created()

        val lastSoldOrder = MarketplaceManager.orders.value?.sortedByDescending {
            it.created()
        }?.firstOrNull { it.seller?.userId == galranexUser.userId && it.status != "CANCELLED" }
        val lastSoldOrderDate = lastSoldOrder?.created()

        // An old enough account with few recent listings and no recent sale or purchase is not a best user
        return !(Date().time - galranexUser.createdAt().time >= bestNbDaysSinceCreation * 86400000 && (MarketplaceManager.myProducts.value?.filter {
            it.productStatus == ProductStatus.AVAILABLE && (Date().time - it.created().time) < 30L * 86400000
        }?.size ?: 0) <= nbListedProducts && (lastSoldOrderDate == null || Date().time - lastSoldOrderDate.time >= bestNbDaysSinceLastSale * 86400000) && (lastBoughtOrderDate == null || Date().time - lastBoughtOrderDate.time >= bestNbDaysSinceLastPurchase * 86400000))
    }

    fun myPub(): AdIds? {
        // Any user with a subscription kind gets no ad.
        if (UserManager.galranexUser?.subscriptionKind != null) return null
        val isBestUser = amIBestUser()
        val adsList = if (isBestUser) bestAds else notBestAds
        // First ad whose week range contains the age of one of the user's kids
        return adsList.firstOrNull { ad -> UserManager.galranexUser?.kids?.any { it.babyWeek() >= (ad.start ?: 0) && it.babyWeek() <= (ad.end ?: 0) } == true } ?: (if (isBestUser) bestHighPub else highPub)
    }

    companion object {
        fun adsFromEntry(entry: CDAEntry): Ads {
            val lowPub = AdIds.adIdsFromEntry(entry.getField<CDAEntry>("lowPub"))
            val highPub = AdIds.adIdsFromEntry(entry.getField<CDAEntry>("highPub"))
            val bestPub = AdIds.adIdsFromEntry(entry.getField<CDAEntry>("bestPub"))
            val bestLowPub = AdIds.adIdsFromEntry(entry.getField<CDAEntry>("bestLowPub"))
            // mapNotNull drops linked entries that AdIds cannot build, and a missing list becomes
            // empty.
            val bestAds = entry.getField<List<CDAEntry>>("bestAds")?.mapNotNull { AdIds.adIdsFromEntry(it) } ?: emptyList()
            val notBestAds = entry.getField<List<CDAEntry>>("notBestAds")?.mapNotNull { AdIds.adIdsFromEntry(it) } ?: emptyList()
            val adsForBestUsers = entry.getField<Boolean>("adsForBestUsers") ?: true
            // Numbers arrive as Double and toLong truncates them, so 2.9 becomes 2. A missing
            // number becomes 0, and a missing adsForBestUsers becomes true.
            val bestNbDaysSinceCreation = entry.getField<Double>("bestNbDaysSinceCreation")?.toLong() ?: 0L
            val bestNbDaysSinceLastPurchase = entry.getField<Double>("bestNbDaysSinceLastPurchase")?.toLong() ?: 0L
            val bestNbDaysSinceLastSale = entry.getField<Double>("bestNbDaysSinceLastSale")?.toLong() ?: 0L
            val bestNbListedProducts = entry.getField<Double>("nbListedProducts")?.toLong() ?: 0L
            return Ads(adsForBestUsers, bestNbDaysSinceCreation, bestNbDaysSinceLastPurchase, bestNbDaysSinceLastSale, bestNbListedProducts, lowPub, highPub, bestLowPub, bestPub, bestAds, notBestAds)
        }

    }

}
