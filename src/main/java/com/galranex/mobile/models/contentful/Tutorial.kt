/*
 * Turns a Contentful entry into a Tutorial, keeping only the linked blocks whose content type is
 * named Text. It uses the same empty, zero and null defaults as the other content models.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Tutorial (
        val id: String,
        val title: String,
        val description: String,
        val importance: Int,
        var image: CDAAsset?,
        var blocks: List<Text>
) {
    companion object {
        fun tutorialFromEntry(entry: CDAEntry): Tutorial {
            // Block order is preserved. Entries of any other content type are dropped, and a
            // missing blocks field gives an empty list.
            val blocks = (entry.getField<List<Any?>?>("blocks") ?: listOf())
                    .filter { (it as CDAEntry).contentType().name() == "Text" }
                    .map { Text.textFromEntry(it as CDAEntry) }

            return Tutorial (
                    id = entry.id(),
                    title = entry.getField("title") ?: "",
                    description = entry.getField("description") ?: "",
                    importance = entry.getField<Double?>("importance")?.toInt() ?: 0,
                    image = entry.getField("image"),
                    blocks = blocks
            )
        }
    }

    /**
     * Prepends "https:" to the scheme-less asset URL, or returns empty text when there is no
     * image.
     */
    fun imageUrl(): String {
        return image?.url()?.let { "https:$it" } ?: ""
    }
}
