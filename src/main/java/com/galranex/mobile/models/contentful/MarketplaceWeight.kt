/*
 * Maps a Contentful entry to a MarketplaceWeight using the entry's system id, and puts an empty
 * string or zero in place of any absent field.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class MarketplaceWeight(val id: String,
                             val title: String,
                             val price: Double,
                             val shop2shopWeightId: String,
                             val weight: Int) {
    companion object {
        fun weightFromEntry(entry: CDAEntry): MarketplaceWeight {
            val id = entry.id()
            val title = entry.getField<String>("title") ?: ""
            val price = entry.getField<Double>("price") ?: 0.0
            val shop2shopWeightId = entry.getField<String>("shop2shopWeightId") ?: ""
            // Weight is read as a Double and truncated to Int, so 1.5 becomes 1, while price keeps
            // its fraction.
            val weight = entry.getField<Double>("weight")?.toInt() ?: 0

            return MarketplaceWeight(id,
                    title,
                    price,
                    shop2shopWeightId,
                    weight)
        }
    }
}
