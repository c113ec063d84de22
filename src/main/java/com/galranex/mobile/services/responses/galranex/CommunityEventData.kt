/*
 * Carries the registered-user count and a list of users for a community event, filled by Gson from
 * snake_case JSON keys.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.GalranexUser
import com.google.gson.annotations.SerializedName

class CommunityEventData(
    @SerializedName("number_of_registered_users")
    val nbRegisteredUsers: Int,
    @SerializedName("last_registered_users")
    val users: List<GalranexUser>
)
