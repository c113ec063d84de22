/*
 * Builds an Affiliate from a CMS entry, keeping its id and passing each linked deal and tile entry
 * to its own factory.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class Affiliate(
    val id: String, val title: String, val deals: List<AffiliateDeal>, val tiles: List<Tile>
) {
    companion object {
        fun affiliateFromEntry(entry: CDAEntry) = Affiliate(
            entry.id(),
            entry.getField("title") ?: "",
            entry.getField<List<CDAEntry>>("affiliateDeals")?.map { AffiliateDeal.affiliateDealFromEntry(it) } ?: setOf<AffiliateDeal>().toList(),
            entry.getField<List<CDAEntry>>("tiles")?.map { Tile.tileFromEntry(it) } ?: setOf<Tile>().toList()
        )
    }
}
