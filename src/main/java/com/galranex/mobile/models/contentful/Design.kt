/*
 * Maps a Contentful entry to a design record that holds the entry id and a set of colour strings,
 * each kept exactly as the entry gives it.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class Design(
    val id: String,
    val title: String,
    val backgroundColor: String,
    val mainColor: String,
    val secondColor: String,
    val ctaTitleColor: String,
    val ctaButtonColor: String,
    val ctaBackgroundColor: String
) {
    companion object {
        /**
         * Only the id comes from entry metadata; every other missing field becomes an empty
         * string, so callers must handle "" colours.
         */
        fun designFromEntry(entry: CDAEntry): Design {
            return Design(
                entry.id(),
                entry.getField<String?>("title").orEmpty(),
                entry.getField<String?>("backgroundColor").orEmpty(),
                entry.getField<String?>("mainColor").orEmpty(),
                entry.getField<String?>("secondColor").orEmpty(),
                entry.getField<String?>("ctaTitleColor").orEmpty(),
                entry.getField<String?>("ctaButtonColor").orEmpty(),
                entry.getField<String?>("ctaBackgroundColor").orEmpty()
            )
        }
    }
}
