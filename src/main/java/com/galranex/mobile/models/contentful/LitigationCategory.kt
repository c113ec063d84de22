package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry
import java.io.Serializable

/**
 * One kind of issue under a LitigationType; type is the slug sent when a litigation is opened.
 */
data class LitigationCategory(
        val type: String,
        val name: String,
) : Serializable {

        companion object {
                fun litigationCategoryFromEntry(entry: CDAEntry): LitigationCategory {
                    return LitigationCategory(
                        type = entry.getField("type") as String? ?: "",
                        name = entry.getField("name") as String? ?: "",
                    )
                }
        }
}
