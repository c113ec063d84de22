/*
 * Pairs a GalranexUser with the updateMango flag, which Gson writes under the JSON key
 * update_mango.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.GalranexUser
import com.google.gson.annotations.SerializedName

data class UserRequest(val user : GalranexUser,
                       @SerializedName("update_mango")
                       val updateMango : Boolean

) {
    companion object
}
