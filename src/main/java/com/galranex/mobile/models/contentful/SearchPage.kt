/*
 * Builds a SearchPage from a Contentful entry by turning each linked attribute entry into a
 * SearchAttribute and reading the remaining fields with empty, zero or parsed defaults. The sexe
 * text goes through PageSexeType.from, and imageUrl turns the stored asset into a full https
 * address.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.PageSexeType
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class SearchPage(
    val id: String,
    val title: String,
    val subtitle: String,
    val searchAttributes: List<SearchAttribute>,
    val color: String,
    val textColor: String,
    var image: CDAAsset?,
    val kidStart: Int,
    val kidEnd: Int,
    val sexe: PageSexeType
) {

    fun imageUrl(): String {
        return image?.url()?.let { "https:$it" } ?: ""
    }

    companion object {
        fun searchPageFromEntry(entry: CDAEntry): SearchPage {
            val searchAttributes =
                entry.getField<List<CDAEntry>>("attributes")
                    .orEmpty().map { SearchAttribute.attributeFromEntry(it) }

            return SearchPage(
                id = entry.id(),
                title = entry.getField<String>("title") ?: "",
                subtitle = entry.getField<String>("subtitle") ?: "",
                searchAttributes = searchAttributes,
                color = entry.getField<String>("color") ?: "",
                textColor = entry.getField<String>("textColor") ?: "",
                image = entry.getField<CDAAsset>("image"),
                kidStart = (entry.getField<Double>("kidStart"))?.toInt() ?: 0,
                kidEnd = (entry.getField<Double>("kidEnd"))?.toInt() ?: 0,
                sexe = PageSexeType.from(entry.getField<String>("sexe") ?: ""),
            )
        }
    }
}
