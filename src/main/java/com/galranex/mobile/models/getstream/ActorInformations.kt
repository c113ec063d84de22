/*
 * Holds a feed actor's profile fields and children. Nothing here enforces the optional seller flag
 * or empty kid list beyond their defaults.
 */
package com.galranex.mobile.models.getstream

import com.galranex.mobile.models.marketplace.Kid
import com.quarelix.utils.extensions.imageWidth
import java.util.Date

data class ActorInformations(var id: String,
                             var firstName: String?,
                             var lastName : String?,
                             var profileImage : String?,
                             var babyDate : Date?,
                             var userTag : String?,
                             var description: String?,
                             var isVerifiedSeller: Boolean = false,
                             var kids: ArrayList<Kid> = ArrayList()){


    /**
     * Passes a width of 150 to imageWidth on the stored image and gives an empty string when there
     * is no image or no result.
     */
    fun profileImage() : String {
        return this.profileImage?.imageWidth(150) ?: ""
    }
}
