/*
 * Builds a MarketplaceAttributeDate from a Contentful entry: a null entry yields null, and each
 * absent field falls back to an empty string, false or zero.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class MarketplaceAttributeDate(val id: String,
                                    val title: String,
                                    var facultative: Boolean,
                                    val position: Int,
                                    val description: String,
                                    var flexAttribute: Boolean) {

    companion object {
        fun attributeDateFromEntry(entry: CDAEntry?): MarketplaceAttributeDate? {
            if (entry == null) return null

            // The id comes from the entry's own "id" field, not from entry.id() as in the other
            // mappers, so a missing field gives an empty id.
            val id = entry.getField<String>("id") ?: ""
            val title = entry.getField<String>("title") ?: ""
            val facultative = entry.getField<Boolean>("facultative") ?: false
            // Contentful numbers arrive as Double, and toInt truncates toward zero, so 2.9 becomes
            // position 2.
            val position = entry.getField<Double>("position")?.toInt() ?: 0
            val description = entry.getField<String>("description") ?: ""
            val flexAttribute = entry.getField<Boolean>("flexAttribute") ?: false

            return MarketplaceAttributeDate(id, title, facultative, position, description, flexAttribute)
        }
    }
}
