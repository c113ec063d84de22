/*
 * Maps a Contentful entry to a UsersTile from its id and tileId field, defaulting a missing tileId
 * to an empty string.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class UsersTile(val id: String, val tileId: String){

    companion object {
        fun tileFromEntry(entry: CDAEntry) : UsersTile {
            return UsersTile(entry.id(), entry.getField("tileId") ?: "")
        }
    }
}
