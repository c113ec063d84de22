/*
 * Maps a Contentful CDAEntry into an immutable HomeBanner, reading four named fields and using an
 * empty string for any that is absent.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.TileType
import com.contentful.java.cda.CDAEntry

data class HomeBanner(
    val id: String,
    val title: String,
    val description: String,
    val type: TileType,
    val value: String,
) {

    companion object {
        fun homeBannerFromEntry(entry: CDAEntry): HomeBanner {
            val id = entry.id()
            val title = entry.getField("title") as String? ?: ""
            val description = entry.getField("description") as String? ?: ""
            // A missing type field sends an empty string to TileType.from, so the result for that
            // case depends on TileType.
            val type = TileType.from(entry.getField("type") as String? ?: "")
            val value = entry.getField("value") as String? ?: ""

            return HomeBanner(id = id, title = title, description = description, type = type, value = value)
        }
    }
}
