/*
 * Holds one feed activity read from JSON by Gson, with field names mapped through SerializedName.
 * The counting methods read reactionCounts and fall back to 0 when counts are missing.
 * isValidActivity uses those counts and the thresholds kept in UserManager to decide whether the
 * activity passes. trackingParameters packs identifying fields into a map.
 */
package com.galranex.mobile.models.getstream

import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Product
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Activity(
        var id: String,
        @SerializedName("time") var date: Date?,
        @SerializedName("object") var text: Any?,
        var actor: Actor?,
        @SerializedName("attachments") var attachment: Attachment?,
        @SerializedName("reaction_counts") var reactionCounts: ReactionCounts?,
        @SerializedName("own_reactions") var ownReactions: OwnReactions?,
        var origin: String?,
        var source: String?,
        @SerializedName("foreign_id") var foreignId: String?,
        @SerializedName("is_pinned") var isPinned: Int?,
        var type: String?,
        var size: String?,
        @SerializedName("category_id") var categoryId: String?,
        var products: List<Product>?,
        @SerializedName("evaluation") var evaluation: Boolean?,
        @SerializedName("order_id") var orderId: Int?
) {
    /**
     * This is set once when the object is built, so reassigning type later does not update it.
     */
    var isComment = (type == "comment")
    var feed = ""

    fun nbLike() = reactionCounts?.like ?: 0

    fun nbComments() = reactionCounts?.comment ?: 0

    fun nbUnlike() = reactionCounts?.unlike ?: 0

    /**
     * The checks run in order. With minUnlike 3, maxUnlike 10 and unlikeRatio 50, 5 unlikes and 8
     * likes give 0.625 > 0.5, so the result is false.
     */
    fun isValidActivity(): Boolean {
        return when {
            nbUnlike() < UserManager.minUnlike -> true
            nbUnlike() >= UserManager.maxUnlike -> false
            // Written as a negated comparison so that a NaN ratio counts as valid
            else -> !(nbUnlike().toDouble() / nbLike() > UserManager.unlikeRatio / 100.0)
        }
    }

    /**
     * Null fields become "" or 0 because the map holds non-null Any values.
     */
    fun trackingParameters(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["foreign_id"] = this.foreignId ?: ""
        map["origin"] = this.origin ?: ""
        map["source"] = this.source ?: ""
        map["type"] = this.type ?: ""
        map["is_pinned"] = this.isPinned ?: 0
        return map
    }
}
