/*
 * Gson fills this ephemeral key from JSON; it renames the keyword-clashing "object" and
 * "associated_objects" keys onto Kotlin properties.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

data class EphemeralKey(
    val id: String?,
    @SerializedName("object")
    val obj: String,
    @SerializedName("associated_objects")
    val associatedObjects: List<AssociatedObject>,
    val created: Int,
    val expires: Int,
    val livemode: Boolean,
    val secret: String
)
