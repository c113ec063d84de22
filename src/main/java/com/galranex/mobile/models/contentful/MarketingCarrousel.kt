/*
 * Converts a Contentful entry into a marketing carrousel record, building a CarrouselItem from
 * each linked item entry, and exposes an https image URL and tracking values.
 */
package com.galranex.mobile.models.contentful

import com.galranex.mobile.enums.TileType
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class MarketingCarrousel(
    val id: String,
    val name: String,
    val sponsored: Boolean,
    var image: CDAAsset?,
    val type: TileType,
    val value: String,
    val items: List<CarrouselItem>,
    val position: Int
) {
    companion object {
        fun marketingCarrouselFromEntry(entry: CDAEntry): MarketingCarrousel {
            // A missing items field yields an empty list.
            val itemList: List<CDAEntry> = (entry.getField("items") as List<CDAEntry>?) ?: listOf()
            val items = itemList.map { CarrouselItem.carrouselItemFromEntry(it) }
            // Position arrives as a Double and is truncated to Int, so 3.0 gives 3, and an absent
            // position gives 0.
            return MarketingCarrousel(
                entry.id(),
                (entry.getField("name") as String?) ?: "",
                (entry.getField("sponsored") as Boolean?) ?: false,
                entry.getField("image") as CDAAsset?,
                TileType.from((entry.getField("redirectionType") as String?) ?: ""),
                (entry.getField("redirectionValue") as String?) ?: "",
                items,
                (entry.getField("position") as Double?)?.toInt() ?: 0
            )
        }
    }

    fun imageUrl(): String = image?.url()?.let { "https:$it" } ?: ""

    /**
     * Generate tracking params.
     **/
    fun trackingParameters(): HashMap<String, Any> {
        // The type is sent as its string value.
        val data = hashMapOf<String, Any>()
        data["marketing_carrousel_id"] = id
        data["type"] = type.value
        data["name"] = name
        data["sponsored"] = sponsored
        return data
    }


}
