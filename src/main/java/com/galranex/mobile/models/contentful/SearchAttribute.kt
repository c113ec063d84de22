/*
 * Builds a SearchAttribute from a Contentful entry: plain fields fall back to empty values, each
 * linked category entry is mapped through MarketplaceCategory, and the category id is dug out of
 * the entry's raw localized link data.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry
import com.google.gson.internal.LinkedTreeMap

data class SearchAttribute(
    val id: String,
    val title: String,
    val attributeKey: String,
    val attributeValues: List<String>,
    val categories: List<MarketplaceCategory>,
    val categoryId: String
) {
    companion object {
        /**
         * Companion-level state shared by every call, not kept per instance; attributeFromEntry
         * clears it first so an entry without a link does not inherit the previous entry's id.
         */
        var categoryId: String = ""
        fun attributeFromEntry(entry: CDAEntry): SearchAttribute {
            categoryId = ""

            val categories =
                entry.getField<List<CDAEntry>>("categories")
                    .orEmpty().map { MarketplaceCategory.marketplaceCategoryFromEntry(it) }

            val raw: HashMap<String, Any?>? =
                entry.rawFields()["categories"] as? HashMap<String, Any?>

            // The linked category id is read from the raw "fr" localized link entries
            val fr = raw?.getOrDefault("fr", null) as? List<*>
            val firstLink = fr?.firstOrNull() as? LinkedTreeMap<*, *>
            val values = firstLink?.values?.iterator()
            // Walks every value of the first "fr" link and overwrites categoryId each time, so the
            // id found in the last value is the one returned; with no link the loop is skipped and
            // the id stays empty.
            while (values?.hasNext() == true) {
                val linkField = values.next()
                categoryId = (linkField as Map<String, String>).getOrDefault("id", "")
            }

            return SearchAttribute(
                id = entry.id(),
                title = entry.getField<String>("title") ?: "",
                attributeKey = entry.getField<String>("attributeKey") ?: "",
                attributeValues = entry.getField<List<String>>("attributeValues") ?: arrayListOf(),
                categories = categories,
                categoryId = categoryId
            )
        }
    }
}
