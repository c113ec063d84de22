package com.galranex.mobile.models

/**
 * Firestore record claiming a user tag; the tag is also its document id in "userTags".
 */
data class UserTag(var tag: String = "") {
    val id: String
        get() = tag
}
