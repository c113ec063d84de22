/*
 * Turns a Contentful delivery entry into an immutable-looking Tile, reading each field by key and
 * using a default when a field is absent: empty text, false, zero, or a null image. The companion
 * factory is the only place the entry is parsed. The two instance methods then derive an absolute
 * image address and a small analytics map from the built Tile.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.Position
import com.galranex.mobile.enums.TileType
import com.galranex.mobile.enums.UserType
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class Tile(
        val id: String,
        val title: String,
        val description: String,
        val type: TileType,
        val value: String,
        val position: Int,
        val onlyRegistered: Boolean,
        val onlyNew: Boolean,
        val babyStart: Int,
        val babyEnd: Int,
        val imagePosition: Position,
        val titlePosition: Position,
        val design: Design,
        var image: CDAAsset?,
        var ctaTitle: String,
        var tagLine: String,
        val userType: UserType,
        val hasUsersLimitation: Boolean,
        val hasUsersExcluded: Boolean
) {
    companion object {
        /**
         * Contentful returns numbers as Double, so position, babyStart and babyEnd are truncated
         * with toInt: 3.9 becomes 3, and a missing value becomes 0. Enum fields pass empty text to
         * their from() parser when absent. tagLine is read from the key spelled tagline.
         */
        fun tileFromEntry(entry: CDAEntry): Tile {
            return Tile(
                    id = entry.id(),
                    title = entry.getField("title") ?: "",
                    description = entry.getField("description") ?: "",
                    type = TileType.from(entry.getField("type") ?: ""),
                    value = entry.getField("value") ?: "",
                    position = entry.getField<Double?>("position")?.toInt() ?: 0,
                    onlyRegistered = entry.getField("onlyRegistered") ?: false,
                    onlyNew = entry.getField("onlyNew") ?: false,
                    babyStart = entry.getField<Double?>("babyStart")?.toInt() ?: 0,
                    babyEnd = entry.getField<Double?>("babyEnd")?.toInt() ?: 0,
                    imagePosition = Position.from(entry.getField("imagePosition") ?: ""),
                    titlePosition = Position.from(entry.getField("titlePosition") ?: ""),
                    design = Design.designFromEntry(entry.getField<CDAEntry>("design")),
                    image = entry.getField("image"),
                    ctaTitle = entry.getField("ctaTitle") ?: "",
                    tagLine = entry.getField("tagline") ?: "",
                    userType = UserType.from(entry.getField("userType") ?: ""),
                    hasUsersLimitation = entry.getField("hasUsersLimitation") ?: false,
                    hasUsersExcluded = entry.getField("hasUsersExcluded") ?: false
            )
        }
    }

    fun imageUrl(): String {
        return image?.url()?.let { "https:$it" } ?: ""
    }

    /**
     * Builds a new map on each call, with the type stored as the enum's value string rather than
     * the enum itself.
     */
    fun trackingParameters(): HashMap<String, Any> {
        return hashMapOf(
                "tile_id" to this.id,
                "type" to this.type.value,
                "title" to this.title
        )
    }
}
