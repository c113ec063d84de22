/*
 * Pairs a user id with profile data read from the JSON "data" field, and builds a short display
 * name from the first and last names.
 */
package com.galranex.mobile.models.getstream

import com.google.gson.annotations.SerializedName
import kotlin.text.capitalize

data class StreamUser(
        val id: String,
        @SerializedName("data") var userData: UserData
) {
    fun name(): String {
        // A last name longer than one character is cut to its capitalized initial, so "jane doe"
        // becomes "Jane D"; a null last name counts as length zero.
        return if (userData.lastName?.length ?: 0 > 1) {
            "${userData.firstName?.capitalize()} ${userData.lastName?.capitalize()?.substring(0,1)}"
        } else {
            "${userData.firstName?.capitalize()} ${userData.lastName?.capitalize()}"
        }
    }

}
