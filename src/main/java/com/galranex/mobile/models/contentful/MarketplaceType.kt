/*
 * Maps a Contentful entry to a MarketplaceType using the entry's system id; a missing title
 * becomes an empty string.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class MarketplaceType(val id: String,
                           val title: String) {
    companion object {
        fun typeFromEntry(entry: CDAEntry): MarketplaceType {
            val id = entry.id()
            val title = entry.getField<String>("title") ?: ""

            return MarketplaceType(id, title)
        }
    }
}
