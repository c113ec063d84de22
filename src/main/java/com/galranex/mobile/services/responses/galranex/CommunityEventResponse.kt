/*
 * Wraps CommunityEventData in a reply envelope with a success flag and untyped messages.
 */
package com.galranex.mobile.services.responses.galranex

data class CommunityEventResponse(
    val success: Boolean,
    val data: CommunityEventData,
    val messages: List<Any>
) {
    companion object
}
