/*
 * Turns an affiliate-deal entry from the Contentful delivery API into an immutable deal model,
 * replacing absent text fields with empty strings. The nested design entry is converted through
 * Design, so the design field must be present, because a null there fails the non-null cast. The
 * image URL is made absolute for loading, and the id, category and title are exposed as an
 * analytics parameter map.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAEntry

data class AffiliateDeal(val id: String,
                         val title: String,
                         val description: String,
                         val category: String,
                         var image: CDAAsset?,
                         var tag: String,
                         var url: String,
                         val design: Design) {

    companion object {
        /**
         * Fields are read by their exact content-model keys, and a key that is absent or null
         * falls back to "" instead of failing.
         */
        fun affiliateDealFromEntry(entry: CDAEntry): AffiliateDeal {
            return AffiliateDeal(
                    entry.id(),
                    entry.getField("title") as String? ?: "",
                    entry.getField("description") as String? ?: "",
                    entry.getField("category") as String? ?: "",
                    entry.getField("image") as CDAAsset?,
                    entry.getField("tag") as String? ?: "",
                    entry.getField("url") as String? ?: "",
                    Design.designFromEntry(entry.getField("design") as CDAEntry)
            )
        }
    }

    fun imageUrl(): String {
        val assetUrl = image?.url() ?: return ""
        return "https:" + assetUrl
    }

    /**
     * Builds a fresh map on each call, holding exactly three keys.
     */
    fun trackingParameters(): HashMap<String, Any> {
        val parameters = HashMap<String, Any>()
        parameters["deal_id"] = this.id
        parameters["category"] = this.category
        parameters["title"] = this.title
        return parameters
    }
}
