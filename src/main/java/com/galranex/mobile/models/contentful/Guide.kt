/*
 * Converts a Contentful entry into a guide with numeric fields, tags, an optional image asset and
 * text blocks.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Guide(
        val id: String,
        val title: String,
        val description: String,
        val start: Int,
        val end:Int,
        val importance: Int,
        val month: Int,
        val tagsV2: List<String>,
        var image: CDAAsset?,
        var blocks: List<Text>
) {

    fun imageUrl():String{
        // Prefixes the asset url with "https:"; yields "" when there is no image or url.
        return image?.url()?.let { "https:$it" } ?: ""
    }

    companion object {
        fun guideFromEntry(entry: CDAEntry): Guide {
            val blocksEntries = entry.getField<List<CDAEntry>?>("blocks") ?: listOf()

            return Guide(
                entry.id(),
                entry.getField<String?>("title").orEmpty(),
                entry.getField<String?>("description").orEmpty(),
                entry.getField<Double?>("start")?.toInt() ?: 0,
                entry.getField<Double?>("end")?.toInt() ?: 0,
                entry.getField<Double?>("importance")?.toInt() ?: 0,
                entry.getField<Double?>("month")?.toInt() ?: 0,
                entry.getField<List<String>?>("tagsV2") ?: arrayListOf(),
                entry.getField<CDAAsset?>("imageV2") ?: entry.getField<CDAAsset?>("image"),
                blocksEntries.filter { i -> i.contentType().name() == "Text" }.map { i -> Text.textFromEntry(i) }
            )
        }
    }
}
