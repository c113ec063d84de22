/*
 * Converts a Contentful entry into a Serializable LitigationType, including the category entries
 * it links to.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry
import java.io.Serializable

data class LitigationType(
        val slug: String,
        val name: String,
        val categories: List<LitigationCategory>,
) : Serializable {

        companion object {
                /**
                 * The slug and name default to empty strings. A missing categories field gives an
                 * empty category list.
                 */
                fun litigationTypeFromEntry(entry: CDAEntry): LitigationType {
                    return LitigationType(
                        categories = (entry.getField("categories") as List<CDAEntry>? ?: emptyList()).mapNotNull {
                            // Each category converts on its own, and one that throws is dropped by
                            // mapNotNull rather than failing the whole type. For example, three
                            // linked entries with one malformed give two categories.
                            try {
                                LitigationCategory.litigationCategoryFromEntry(it)
                            } catch (e: Exception) {
                                null
                            }
                        },
                        slug = entry.getField("slug") as String? ?: "",
                        name = entry.getField("name") as String? ?: "",
                    )
                }
        }
}
