/*
 * Builds an immutable bundle record from a Contentful delivery entry by reading each field by key.
 * Any missing field falls back to an empty string, 0, 0.0 or false, so the factory never returns
 * null values. The entry's own id is taken directly rather than from a field.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class BoostBundle(
    val id: String,
    val title: String,
    val boostDuration: Int,
    val boostPrice: Double,
    val androidId: String,
    val bestOffer: Boolean,
    val minPrice: Double,
    val maxPrice: Double
){
companion object {
    fun bundleFromEntry(entry: CDAEntry): BoostBundle {
        val id = entry.id()
        val title = entry.getField<String>("title") ?: ""
        // The number arrives as a Double and is truncated rather than rounded, so 7.9 becomes 7.
        val boostDuration = entry.getField<Double>("boostDuration")?.toInt() ?: 0
        val boostPrice = entry.getField<Double>("boostPrice") ?: 0.0
        val androidId = entry.getField<String>("androidId") ?: ""
        val bestOffer = entry.getField<Boolean>("bestOffer") ?: false
        val minPrice = entry.getField<Double>("minPrice") ?: 0.0
        val maxPrice = entry.getField<Double>("maxPrice") ?: 0.0

        return BoostBundle(
            id = id,
            title = title,
            boostDuration = boostDuration,
            boostPrice = boostPrice,
            androidId = androidId,
            bestOffer = bestOffer,
            minPrice = minPrice,
            maxPrice = maxPrice
        )
    }
}
}
