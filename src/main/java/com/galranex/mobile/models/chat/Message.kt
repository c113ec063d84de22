/*
 * Represents one chat message that Gson maps from snake_case JSON, where text, attachment and
 * target fields may be null, and converts the created_at string into a Date.
 */
package com.galranex.mobile.models.chat

import com.galranex.mobile.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.TimeZone

data class Message(
    var id: String,
    @SerializedName("chat_id")
var chatId: String?,
    @SerializedName("from_user_id")
var fromUserId: String,
    @SerializedName("to_user_id")
var toUserId: String,
var text: String?,
var attachment: String?,
    @SerializedName("target_id")
var targetId: Int?,
    @SerializedName("target_type")
var targetType: String?,
    @SerializedName("created_at")
var createdAt: String
) {

    // Helpers
    fun created(): Date {
        return try {
            // Same two-pattern fallback as in Chat: ISO with milliseconds first, then the
            // space-separated form, both read as UTC.
            createdAt.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"),)
        } catch (e: Exception) {
            createdAt.toDate("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"),)
        }
    }

}
