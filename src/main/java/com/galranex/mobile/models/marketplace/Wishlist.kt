/*
 * Holds one user's wishlist and its products, and flattens it into an analytics map.
 */
package com.galranex.mobile.models.marketplace

import com.google.gson.annotations.SerializedName

data class Wishlist(
    var id: String?,
    var name: String?,
    var default: Boolean?,
    @SerializedName("user_id")
    val creatorId: String?,
    @SerializedName("nb_products")
    var nbProducts: Int?,
    var products: List<Product>?
) {
    /**
     * The map uses snake_case keys for the count and creator; a null count becomes 0 and other
     * nulls become "".
     */
    fun trackingParameters(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["id"] = this.id ?: ""
        map["name"] = this.name ?: ""
        map["nb_products"] = this.nbProducts ?: 0
        map["user_id"] = this.creatorId ?: ""

        return map
    }
}
