/*
 * Builds a SearchSection from a Contentful entry, converting each linked page through
 * SearchPage.searchPageFromEntry, so one call parses the whole section, page and attribute tree.
 * Text fields fall back to empty strings, type, seeAll and clickBehavior go through their from
 * functions, and numbers default to 0.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.ClickBehaviorType
import com.galranex.mobile.enums.SearchElementType
import com.galranex.mobile.enums.SeeAllType
import com.contentful.java.cda.CDAEntry

data class SearchSection(
    val id: String,
    val title: String,
    val pages: List<SearchPage>,
    val type: SearchElementType,
    val seeAll: SeeAllType,
    val position: Int,
    val nbRows: Int,
    val clickBehavior: ClickBehaviorType
) {

    companion object {
        fun searchSectionFromEntry(entry: CDAEntry): SearchSection {
            // A missing pages field becomes an empty list through orEmpty, so the section is still
            // built without pages.
            val pages = entry.getField<List<CDAEntry>>("pages")
                .orEmpty()
                .map { SearchPage.searchPageFromEntry(it) }
            return SearchSection(
                id = entry.id(),
                title = entry.getField<String>("title") ?: "",
                pages = pages,
                type = SearchElementType.from(entry.getField<String>("type") ?: ""),
                seeAll = SeeAllType.from(entry.getField<String>("seeAll") ?: ""),
                position = (entry.getField<Double>("position"))?.toInt() ?: 0,
                nbRows = (entry.getField<Double>("nbRows"))?.toInt() ?: 0,
                clickBehavior = ClickBehaviorType.from(
                    entry.getField<String>("clickBehavior") ?: ""
                )
            )
        }
    }
}
