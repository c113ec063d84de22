/*
 * Builds and sends the HTTP requests for activity feeds: reading feeds, comments, notifications
 * and follow lists, and posting, reacting, following and deleting. Each public method picks a
 * token from UserManager, builds a URL or a map body, creates a client for StreamClient through
 * Service.createClient and passes the resulting Call to Service.enqueue with the caller's
 * callback. Paged reads take a `next` string: when it is empty the first-page URL is built from
 * `host`, otherwise `next` is treated as a path and appended to `host`. The write methods chain
 * follow-up calls: reactions are followed by an activity count update, and a removal runs three
 * deletes, the last only after the second has answered. Apart from `host`, which is re-read from
 * the string resource on every access, the class keeps no state.
 */
package com.galranex.mobile.services

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.getstream.OpenGraph
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.ChannelResponse
import com.galranex.mobile.services.responses.CreateActivityResponse
import com.galranex.mobile.services.responses.FollowResponse
import com.galranex.mobile.services.responses.NotificationsResponse
import com.galranex.mobile.utils.AndroidUtils as Utils
import com.quarelix.utils.extensions.formatTo
import java.util.Date
import java.util.TimeZone
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

class StreamService {
    /** Feeds host: the baseURL setting without its /api/v1.0/ path. */
    private val host get() = App.instance.getString(R.string.baseURL).substringBefore("/api/").trimEnd('/')

    fun getMe(userId: String, next: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        // The first page asks for 90 items and always adds a forceRefresh value. A later page uses
        // `next` as given. In both cases StreamClient.getMe still appends user_id and the three
        // with* query flags.
        val baseURL = if (next.isEmpty()) "$host/api/v1.0/enrich/feed/me/$userId/?limit=90&forceRefresh=${Utils.generateUniqueId()}" else "$host$next"
        val response = Service.createClient(StreamClient::class.java).getMe(UserManager.jwtToken, baseURL, userId)
        Service.enqueue(response, callback)
    }

    fun getSubscriptions(userId: String, next: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        // Unlike getMe, the first page sets no limit or forceRefresh here. Ranking and the
        // reaction flags come from the defaults in StreamClient.getSubscriptions.
        val baseURL = if (next.isEmpty()) "$host/api/v1.0/enrich/feed/subscriptions/$userId/" else "$host$next"
        val response = Service.createClient(StreamClient::class.java).getSubscriptions(UserManager.jwtToken, baseURL, userId)
        Service.enqueue(response, callback)
    }

    fun getActivity(activityId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val response = Service.createClient(StreamClient::class.java).getActivity(UserManager.jwtToken, activityId)
        Service.enqueue(response, callback)
    }

    fun getChannel(
        feed: String,
        channel: String,
        next: String,
        forceRefresh: Boolean = false,
        callback: ((response: Any?, status: Boolean) -> Unit)?
    ) {
        val userId = UserManager.user?.id ?: ""
        val feedURL = if (next.isEmpty()) "$host/api/v1.0/enrich/feed/" else "$host$next"
        // The first page begins the query with "?" and pins ranking, limit=40 and offset=0. A
        // later page joins with "&", so it relies on `next` already holding a "?" query, and it
        // leaves paging values to `next`. When forceRefresh is false the result still contains
        // "forceRefresh=" with an empty value.
        val baseURL = if (next.isEmpty()) {
            "$feedURL?feedGroup=$feed&forceRefresh=${if (forceRefresh) Utils.generateUniqueId() else ""}&feed=$channel&user_id=$userId&withOwnReactions=1&withReactionCounts=1&withRecentReactions=1&ranking=galranex&limit=40&offset=0"
        } else {
            "$feedURL&feedGroup=$feed&forceRefresh=${if (forceRefresh) Utils.generateUniqueId() else ""}&feed=$channel&user_id=$userId&withOwnReactions=1&withReactionCounts=1&withRecentReactions=1"
        }
        val response =
            Service.createClient(StreamClient::class.java).getChannel(UserManager.firebaseToken, baseURL)
        Service.enqueue(response, callback)
    }

    fun getComments(activityId: String, next: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val baseURL = if (next.isEmpty()) "$host/api/v1.0/enrich/feed/comments/$activityId/" else "$host$next"
        // The viewer's id, not the activity owner's, goes as user_id, with an empty string when no
        // user is loaded.
        val response = Service.createClient(StreamClient::class.java)
            .getComments(UserManager.jwtToken, baseURL, UserManager.user?.id ?: "")
        Service.enqueue(response, callback)
    }

    fun getNotifications(
        userId: String,
        next: String,
        markSeen: Boolean,
        markRead: String = "",
        callback: ((response: Any?, status: Boolean) -> Unit)?
    ) {
        // markSeen and markRead travel as query parameters on every page, including pages built
        // from `next`.
        val baseURL = if (next.isEmpty()) "$host/api/v1.0/enrich/feed/notifications/$userId/" else "$host$next"
        val response = Service.createClient(StreamClient::class.java)
            .getNotifications(UserManager.jwtToken, baseURL, markSeen, markRead)
        Service.enqueue(response, callback)
    }

    fun getFollowing(
        slug: String,
        userId: String,
        offset: Int,
        callback: ((response: Any?, status: Boolean) -> Unit)?
    ) {
        // Paging is by offset; the page size is the limit default of 20 in
        // StreamClient.getFollowing.
        val response = Service.createClient(StreamClient::class.java)
            .getFollowing(UserManager.jwtToken, slug, userId, offset)
        Service.enqueue(response, callback)
    }
    fun getFollowers(
        slug: String,
        userId: String,
        offset: Int,
        callback: ((response: Any?, status: Boolean) -> Unit)?
    ) {
        val response = Service.createClient(StreamClient::class.java)
            .getFollowers(UserManager.jwtToken, slug, userId, offset)
        Service.enqueue(response, callback)
    }

    /**
     * `source` is the follower's feed slug and the logged-in user's id is its owner. slug and
     * userId name the followed feed, so slug "channels" with userId "42" sends target
     * "channels:42" plus activity_copy_limit.
     */
    fun followFeed(source: String, slug: String, userId: String, limit: Int, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val props = HashMap<String, Any>()
        val target = "$slug:$userId"
        props["target"] = target
        props["activity_copy_limit"] = limit
        val response = Service.createClient(StreamClient::class.java).followFeed(
            UserManager.writeJwtToken,
            source,
            UserManager.user?.id ?: "",
            props
        )
        Service.enqueue(response, callback)
    }

    fun unfollowFeed(source: String, slug: String, userId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val props = HashMap<String, Any>()
        val target = "$slug:$userId"
        props["target"] = target
        // The request always goes out as DELETE feed/subscriptions/{current
        // user}/follows/me:{userId}/. Of the parameters, only userId is used in this request.
        val response = Service.createClient(StreamClient::class.java).unfollowFeed(
            UserManager.getDeleteJWT(UserManager.user?.id ?: ""),
            "subscriptions",
            UserManager.user?.id ?: "",
            "me",
            userId
        )
        Service.enqueue(response, callback)
    }

    fun reaction(kind: String, activity: Activity, targetFeeds: String, userId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val props = HashMap<String, Any>()
        props["kind"] = kind
        props["activity_id"] = activity.id
        props["user_id"] = userId

        // An empty targetFeeds sends no target_feeds key at all. A non-empty one is wrapped as a
        // single-element list.
        if (targetFeeds.isNotEmpty()) {
            props["target_feeds"] = listOf(targetFeeds)
        }
        val responseStream = Service.createClient(StreamClient::class.java).reaction(UserManager.writeJwtToken, props)
        Service.enqueue(responseStream, callback)

        // This runs right after the reaction call is queued, not in its callback. The counts
        // written therefore come from `activity` as it is at this moment, whatever the reaction
        // request returns.
        updateActivity(kind, activity)
    }

    fun removeReaction(activity: Activity, kind: String, reactionId: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val responseStream = Service.createClient(StreamClient::class.java).removeReaction(UserManager.getDeleteJWT(UserManager.user?.id ?: ""), reactionId)
        Service.enqueue(responseStream, callback)
        // The same `kind` picks which count updateActivity rewrites, so passing "like" after
        // removing a like sends the current nbLike() value.
        updateActivity(kind, activity)
    }

    /**
     * Sends a partial update of the form {"id": activity id, "set": {...}}. Only "unlike", "like"
     * and "comment" add a count. Any other kind still sends type and, when present, source. The
     * result is ignored because the callback is null.
     */
    private fun updateActivity(reactionType: String, activity: Activity) {
        val props = HashMap<String, Any>()
        when (reactionType) {
            "unlike" -> {
                props["unlikes"] = activity.nbUnlike()
            }
            "like" -> {
                props["likes"] = activity.nbLike()
            }
            "comment" -> {
                props["comments"] = activity.nbComments()
            }
        }
        props["type"] = if(activity.isComment) "comment" else "post"

        // An origin containing "me:" is not sent as source. Any other non-null origin is.
        activity.origin?.let { foreignId ->
            if (!foreignId.contains("me:")) {
                props["source"] = activity.origin ?: ""
            }
        }

        val propset = HashMap<String, Any>()
        propset["id"] = activity.id
        propset["set"] = props

        val responseStream = Service.createClient(StreamClient::class.java).updateActivity(UserManager.writeJwtToken, propset)
        Service.enqueue(responseStream, null)
    }

    fun removeActivity(
        activity: Activity,
        userId: String,
        callback: ((response: Any?, status: Boolean) -> Unit)?
    ) {
        // Comments always delete from "comments". A post uses its own non-empty feed, so a post
        // whose feed is "market" deletes from "market". Otherwise it falls back to "channels".
        var feedSlug = if (activity.isComment) "comments" else "channels"
        if (activity.feed != "channels" && !activity.feed.isNullOrEmpty() && !activity.isComment) {
            feedSlug = activity.feed ?: ""
        }

        // Deletes from the chosen feed under the given user. Its result is not reported.
        val responseStream = Service.createClient(StreamClient::class.java)
            .removeActivity(UserManager.getDeleteJWT(userId), feedSlug, userId, activity.id)
        Service.enqueue(responseStream, null)

        // The deletion from the user's "me" feed is queued separately. The third delete waits for
        // its answer but ignores both the response and the status, so it runs even if this one
        // fails.
        val responseStreamMe = Service.createClient(StreamClient::class.java)
            .removeActivity(UserManager.getDeleteJWT(userId), "me", userId, activity.id)
        Service.enqueue(responseStreamMe) { _: Any?, _: Boolean ->

            val originID = if (!activity.origin.isNullOrEmpty() && activity.origin?.contains("me:") != true) {
                activity.origin ?: ""
            } else {
                activity.source ?: ""
            }

            val removeFromFeed = Service.createClient(StreamClient::class.java)
                .removeActivity(UserManager.getDeleteJWT(userId), feedSlug, originID, activity.id)
            Service.enqueue(removeFromFeed, callback)
        }
    }

    fun getOpenGraph(url: String, callback: ((response: Any?, status: Boolean) -> Unit)?) {
        val responseStream = Service.createClient(StreamClient::class.java)
            .getOpenGraph(UserManager.jwtToken, url)
        Service.enqueue(responseStream, callback)
    }

    /**
     * `to` decides the kind: true makes a "post" that is also addressed to the author's "me:"
     * feed, false makes a "comment". The body is POSTed to feed/{feed}/{id}/, and `id` is also
     * sent as "source".
     */
    fun post(streamUserId: String, text: String, openGraph: OpenGraph?, images: List<String>, feed: String, id: String,
             to: Boolean, foreignId: String, time: Date, categoryId: String = "", size: String = "",
             products: List<Product> =  mutableListOf(), evaluation: Boolean? = null, orderId: Int? = null, callback: ((response: Any?, status: Boolean) -> Unit)?) {

        val props = HashMap<String, Any>()
        props["id"] = ""

        if (to) {
            props["to"] = listOf("me:${streamUserId}")
            props["type"] = "post"
        } else {
            props["type"] = "comment"
        }

        props["source"] = id
        props["actor"] = "SU:${streamUserId}"
        props["verb"] = "post"

        // Blank text is sent as the word "empty", so "object" is never an empty string.
        props["object"] = text.ifEmpty { "empty" }
        // categoryId, size and products are sent only when non-empty. evaluation and orderId are
        // sent only when non-null, so leaving them unset leaves out the key, not a null value.
        if (categoryId.isNotEmpty()) {
            props["category_id"] = categoryId
        }

        if (size.isNotEmpty()) {
            props["size"] = size
        }

        if (products.isNotEmpty()) {
            props["products"] = products
        }

        // Attachments always include the images list, even when it is empty. The og entry is added
        // only when an OpenGraph object is given.
        val attr = hashMapOf<String, Any>()
        attr["images"] = images
        openGraph?.let {og ->
            attr["og"] = og
        }
        props["attachments"] = attr

        props["foreign_id"] = foreignId
        // Formats in UTC with milliseconds and a literal "Z", matching the ISO-8601 UTC form
        // whatever the device time zone is.
        props["time"] = time.formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC"))

        evaluation?.let {
            props["evaluation"] = it
        }

        orderId?.let {
            props["order_id"] = it
        }

        val response = Service.createClient(StreamClient::class.java).send(UserManager.writeJwtToken, feed, id, props)
        Service.enqueue(response, callback)
    }

    interface StreamClient {
        @GET
        fun getMe(
            @Header("Authorization") authorization: String,
            @Url url: String,
            @Query("user_id") userId: String,
            @Query("withOwnReactions") withOwnReactions: Int = 1,
            @Query("withReactionCounts") reactionCount: Int = 1,
            @Query("withRecentReactions") withRecentReactions: Int = 1
        ): Call<ChannelResponse>

        @GET
        fun getSubscriptions(
            @Header("Authorization") authorization: String,
            @Url url: String,
            @Query("user_id") userId: String,
            @Query("withOwnReactions") withOwnReactions: Int = 1,
            @Query("withReactionCounts") reactionCount: Int = 1,
            @Query("withRecentReactions") withRecentReactions: Int = 1,
            @Query("ranking") ranking: String = "galranex",
        ): Call<ChannelResponse>

        /**
         * The `ids` query carries the single activityId string as given.
         */
        @GET("enrich/activities/")
        fun getActivity(
            @Header("Authorization") authorization: String,
            @Query("ids") activityId: String,
            @Query("withOwnReactions") withOwnReactions: Int = 1,
            @Query("withReactionCounts") reactionCount: Int = 1,
            @Query("withRecentReactions") withRecentReactions: Int = 1
        ): Call<ChannelResponse>

        @GET
        fun getChannel(
            @Header("Authorization") authorization: String,
            @Url url: String
        ): Call<ChannelResponse>

        @GET
        fun getComments(
            @Header("Authorization") authorization: String,
            @Url url: String,
            @Query("user_id") userId: String,
            @Query("withOwnReactions") withOwnReactions: Int = 1,
            @Query("withReactionCounts") reactionCount: Int = 1,
            @Query("withRecentReactions") withRecentReactions: Int = 1,
            @Query("ranking") ranking: String = "galranex",
        ): Call<ChannelResponse>

        /**
         * mark_read is sent even when the caller passes an empty string.
         */
        @GET
        fun getNotifications(
            @Header("Authorization") authorization: String,
            @Url url: String,
            @Query("mark_seen") markSeen: Boolean,
            @Query("mark_read") markRead: String
        ): Call<NotificationsResponse>

        @GET("og/")
        fun getOpenGraph(
            @Header("Authorization") authorization: String,
            @Query("url") url: String
        ): Call<OpenGraph>

        @GET("feed/{feedSlug}/{userId}/follows/")
        fun getFollowing(
            @Header("Authorization") authorization: String,
            @Path("feedSlug") feedSlug: String,
            @Path("userId") userId: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int = 20
        ): Call<FollowResponse>

        @GET("feed/{feedSlug}/{userId}/followers/")
        fun getFollowers(
            @Header("Authorization") authorization: String,
            @Path("feedSlug") feedSlug: String,
            @Path("userId") userId: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int = 20
        ): Call<FollowResponse>

        @POST("feed/{feed}/{id}/")
        fun send(
            @Header("Authorization") token: String,
            @Path("feed") feed: String,
            @Path("id") id: String,
            @Body body: HashMap<String, Any>
        ): Call<CreateActivityResponse>

        /**
         * A single endpoint serves all three deletes in removeActivity. Only the feed slug and the
         * owner id differ between them.
         */
        @DELETE("feed/{feedId}/{userId}/{activityId}/")
        fun removeActivity(
            @Header("Authorization") authorization: String,
            @Path("feedId") feedId: String,
            @Path("userId") userId: String,
            @Path("activityId") activityId: String
        ): Call<Any>

        @POST("feed/{feedSlug}/{userId}/follows/")
        fun followFeed(
            @Header("Authorization") authorization: String,
            @Path("feedSlug") feedSlug: String,
            @Path("userId") userId: String,
            @Body body: HashMap<String, Any>
        ): Call<Any>

        /**
         * targetSlug and targetId are joined by a literal colon into one path segment, such as
         * "me:42".
         */
        @DELETE("feed/{feedSlug}/{userId}/follows/{targetSlug}:{targetId}/")
        fun unfollowFeed(
            @Header("Authorization") authorization: String,
            @Path("feedSlug") feedSlug: String,
            @Path("userId") userId: String,
            @Path("targetSlug") targetSlug: String,
            @Path("targetId") targetId: String
        ): Call<Any>

        @POST("reaction/")
        fun reaction(
            @Header("Authorization") authorization: String,
            @Body body: HashMap<String, Any>
        ): Call<Any>

        @DELETE("reaction/{reactionId}/")
        fun removeReaction(
            @Header("Authorization") authorization: String,
            @Path("reactionId") reactionId: String
        ): Call<Any>

        /**
         * Takes the {"id", "set"} map built by updateActivity.
         */
        @POST("activity/")
        fun updateActivity(
            @Header("Authorization") authorization: String,
            @Body body: HashMap<String, Any>
        ): Call<Any>
    }
}
