/*
 * Reads loyalty settings and the linked list of actions from a Contentful entry into a Loyalty
 * value.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class Loyalty(
    val couponAmount: Int,
    val couponPoints: Int,
    val couponMinimum: Int,
    val boostPoints: Int,
    val minPointsToDisplayBanner: Int,
    val firstTenListingDonePoints: Int,
    val actions: List<LoyaltyAction>,
) {

    companion object {
        fun loyaltyFromEntry(entry: CDAEntry): Loyalty {
            // Numbers are cast to Double and cut down by toInt, so 12.9 becomes 12. Absent numbers
            // default to 0, except boostPoints (150) and firstTenListingDonePoints (100). Actions
            // have no try/catch, so one failing action fails the whole call.
            return Loyalty(
                actions = (entry.getField("actions") as List<CDAEntry>? ?: emptyList()).map { action ->
                    LoyaltyAction.loyaltyActionFromEntry(action)
                },
                couponAmount = (entry.getField("couponAmount") as Double?)?.toInt() ?: 0,
                couponPoints = (entry.getField("couponPoints") as Double?)?.toInt() ?: 0,
                couponMinimum = (entry.getField("couponMinimum") as Double?)?.toInt() ?: 0,
                boostPoints = (entry.getField("boostPoints") as Double?)?.toInt() ?: 150,
                minPointsToDisplayBanner = (entry.getField("minPointsToDisplayBanner") as Double?)?.toInt() ?: 0,
                firstTenListingDonePoints = (entry.getField("firstTenListingDonePoints") as Double?)?.toInt() ?: 100
            )
        }
    }

}
