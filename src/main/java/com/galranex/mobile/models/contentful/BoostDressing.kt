/*
 * Turns a Contentful entry into boost display settings plus the list of purchasable bundles. Each
 * integer setting is read as a Double, truncated to Int, and set to 0 when missing. Linked bundle
 * entries are each converted through BoostBundle.bundleFromEntry in their stored order.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class BoostDressing(
    val activated: Boolean,
    val startPosition: Int,
    val frequency: Int,
    val minimumToBoost: Int,
    val minimumToDisplay: Int,
    val minimumMatching: Int,
    val bundles: List<BoostBundle>,
    val chunk: Int
){
companion object {
    fun boostFromEntry(entry: CDAEntry): BoostDressing {
        // A missing activated field yields true, unlike the bundle's bestOffer flag, which falls
        // back to false.
        val activated = entry.getField<Boolean>("activated") ?: true
        val startPosition = entry.getField<Double>("startPosition")?.toInt() ?: 0
        val frequency = entry.getField<Double>("frequency")?.toInt() ?: 0
        val minimumToBoost = entry.getField<Double>("minimumToBoost")?.toInt() ?: 0
        val minimumToDisplay = entry.getField<Double>("minimumToDisplay")?.toInt() ?: 0
        val minimumMatching = entry.getField<Double>("minimumMatching")?.toInt() ?: 0
        // A missing bundles field gives an empty list, so the mapping below produces no bundles
        // rather than failing.
        val bundlesArray = entry.getField<List<CDAEntry>>("bundles") ?: listOf()
        var bundles = bundlesArray.map{BoostBundle.bundleFromEntry(it)}
        val chunk = entry.getField<Double>("chunk")?.toInt() ?: 0

        return BoostDressing(
            activated = activated,
            startPosition = startPosition,
            frequency = frequency,
            minimumToBoost = minimumToBoost,
            minimumToDisplay = minimumToDisplay,
            minimumMatching = minimumMatching,
            bundles = bundles,
            chunk = chunk
        )
    }
}
}
