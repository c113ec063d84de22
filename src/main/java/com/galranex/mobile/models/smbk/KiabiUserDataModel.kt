/*
 * Holds a user's profile fields as mutable, Gson-mapped properties.
 */
package com.galranex.mobile.models.smbk

import com.google.gson.annotations.SerializedName

data class KiabiUserDataModel(
        var firstName: String?,
        var lastName: String?,
        var email: String?,
        var image: String?,
        @SerializedName(value="user_id", alternate = arrayOf("id"))
        var userId: String,
        @SerializedName("phoneNumber")
        var phone: String?
)
