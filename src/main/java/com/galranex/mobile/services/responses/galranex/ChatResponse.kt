/*
 * Wraps a non-null list of chat messages with a success flag and a nullable error.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.models.marketplace.ApiError

data class ChatResponse(
    val success: Boolean,
    val data: List<Message>,
    val error: ApiError?
) {
    companion object
}
