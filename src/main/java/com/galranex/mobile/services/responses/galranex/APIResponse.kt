/*
 * Generic server reply: a success flag, an untyped payload, optional messages and an optional
 * error; the empty companion allows extension functions.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.ApiError

data class APIResponse(
        val success: Boolean,
        val data: Any?,
        val messages: List<MessageApi>?,
        val error: ApiError?
) {
    companion object
}
