/*
 * CarrouselItem holds one Contentful entry as a tile with a type, a value and an optional image.
 * carrouselItemFromEntry builds it, and imageUrl and trackingParameters read from it.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.TileType
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class CarrouselItem(
    val id: String,
    val title: String,
    val type: TileType,
    val value: String,
    var image: CDAAsset?
) {
    fun imageUrl(): String {
        // A protocol-relative asset URL gets the https: prefix; a missing image or URL gives an
        // empty string.
        return image?.url()?.let { "https:$it" } ?: ""
    }

    fun trackingParameters(): HashMap<String, Any> {
        return hashMapOf(
            "item_id" to id,
            "type" to type.value,
            "title" to title
        )
    }

    companion object {
        /**
         * A missing type field is passed to TileType.from as an empty string.
         */
        fun carrouselItemFromEntry(entry: CDAEntry): CarrouselItem {
            return CarrouselItem(
                id = entry.id(),
                title = entry.getField("title") as String? ?: "",
                type = TileType.from(entry.getField("type") as String? ?: ""),
                value = entry.getField("value") as String? ?: "",
                image = entry.getField("image") as CDAAsset?
            )
        }
    }
}
