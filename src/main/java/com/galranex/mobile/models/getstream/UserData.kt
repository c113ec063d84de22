/*
 * Holds profile fields read by Gson; every field except kids is nullable, and the JSON key
 * "profileImage" fills avatarURL.
 */
package com.galranex.mobile.models.getstream

import com.galranex.mobile.models.marketplace.Kid
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Date

data class UserData(
    val firstName: String?,
    val lastName: String?,
    val babyDate: Date?,
    val description: String?,
    @SerializedName("profileImage")
    val avatarURL: String?,
    val userTag: String?,
    var kids: ArrayList<Kid> = arrayListOf()
)
