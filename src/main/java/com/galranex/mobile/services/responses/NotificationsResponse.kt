/*
 * Holds one page of notifications, the marker for the next page, and the count of unread
 * notifications.
 */
package com.galranex.mobile.services.responses

import com.galranex.mobile.models.getstream.Notification

data class NotificationsResponse(
        val next: String,
        val results: List<Notification>,
        val unread: Int
) {
    companion object
}
