/*
 * Wraps a nullable chat list with a success flag and a nullable error.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.marketplace.ApiError

data class ChatsResponse(
    val success: Boolean,
    val data: List<Chat>?,
    val error: ApiError?
) {
    companion object
}
