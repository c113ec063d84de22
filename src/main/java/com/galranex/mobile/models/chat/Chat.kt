/*
 * Holds one chat conversation summary whose fields Gson fills from snake_case JSON keys. It also
 * carries a mutable list of loaded messages and an optional record for the other user, and turns
 * the last-message timestamp string into a Date.
 */
package com.galranex.mobile.models.chat

import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

data class Chat(
    var id: String,
    @SerializedName("from_user_id")
var fromUserId: String,
    @SerializedName("to_user_id")
var toUserId: String,
    @SerializedName("last_message_text")
var lastMessageText: String,
    @SerializedName("last_message_at")
var lastMessageAt: String,
    @SerializedName("read")
var read: Boolean,
var messages: ArrayList<Message> = ArrayList(),
var toUser: GalranexUser? = null,
) {

    // Helpers
    fun created(): Date {
        return try {
            // The ISO form with milliseconds and a literal Z is tried first; any exception falls
            // back to the space-separated form, also read as UTC.
            lastMessageAt.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"),)
        } catch (e: Exception) {
            lastMessageAt.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"),)
        }
    }

}
