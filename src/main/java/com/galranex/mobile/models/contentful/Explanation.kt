/*
 * Maps a CMS entry to an explanation card with a title, a description and an optional icon asset,
 * using defaults for missing text.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Explanation(
    val id: String,
    val title: String,
    val description: String,
    var icon: CDAAsset?
) {

    /**
     * Prepends https: to the asset's scheme-less URL, and returns an empty result when there is no
     * icon or URL.
     */
    fun iconUrl() = icon?.url()?.let { "https:$it" } ?: ""

    companion object {
        fun explanationFromEntry(entry: CDAEntry): Explanation {
            return Explanation(
                    id = entry.id(),
                    title = entry.getField("title") ?: "",
                    description = entry.getField("description") ?: "",
                    icon = entry.getField("icon"),
                )
        }
    }
}
