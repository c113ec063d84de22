/*
 * Holds relative endpoint path strings as compile-time constants on the companion object, so
 * callers use Routes.name without an instance; every path ends in a slash, and brace-wrapped
 * segments are placeholders.
 */
package com.galranex.mobile.utils

class Routes {
    companion object {
        const val user = "user/"
        const val activity = "activity/"
        const val activities = "enrich/activities/"
        const val notifications = "enrich/feed/notifications/{id}/"
        const val userDetails = "user/{id}/"
        /**
         * Identical string to userDetails.
         */
        const val userUpdate = "user/{id}/"
        const val images = "images/"
        const val me = "enrich/feed/me/{id}/"
        /**
         * Two placeholders share the last segment, separated by a colon.
         */
        const val unfollow = "feed/{feedSlug}/{userId}/follows/{targetSlug}:{targetId}/"
        const val feed = "feed/{feed}/{id}/"
        const val follow = "feed/{feedSlug}/{userId}/follows/"
        const val followers = "feed/{feedSlug}/{userId}/followers/"
        const val remove = "feed/{feedId}/{userId}/{activityId}/"
        const val opengraph = "og/"
        const val comments = "enrich/feed/comments/{id}/"
        const val channel = "enrich/feed/channels/{id}/"
        const val reactionDetails = "reaction/{reactionId}/"
        const val reaction = "reaction/"
    }
}
