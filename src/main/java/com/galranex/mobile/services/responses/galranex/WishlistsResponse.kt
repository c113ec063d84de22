/*
 * Carries a nullable list of wishlists and a nullable count, which Gson reads from the "nb_list"
 * JSON key.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.Wishlist
import com.google.gson.annotations.SerializedName

data class WishlistsResponse (
    val lists : List<Wishlist>?,

    @SerializedName("nb_list")
    val nbList: Int?
) {
    companion object
}
