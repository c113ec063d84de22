/*
 * Keeps the app's community state in LiveData fields: the channel list, feed pages, search posts
 * and notifications. It fills them through StreamService callbacks and a search of an Algolia
 * index. Each paged list has a private next token: a first load replaces the list, a loadNext call
 * appends to it, and an empty token ends the paging. Reactions change an activity's counts in
 * place before the server answers, and follows update both the user's document and the feeds
 * service. The launch and reload methods start loads in other managers, running some in parallel
 * on GlobalScope coroutines and awaiting them before a callback or a setupHomeData post.
 */
package com.galranex.mobile.managers

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.algolia.search.saas.Client
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Query
import com.galranex.mobile.App
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.getstream.Activity
import com.galranex.mobile.models.getstream.Notification
import com.galranex.mobile.models.getstream.OpenGraph
import com.galranex.mobile.models.getstream.OwnReactions
import com.galranex.mobile.models.getstream.Reaction
import com.galranex.mobile.models.getstream.ReactionCounts
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.StreamService
import com.galranex.mobile.services.responses.ChannelResponse
import com.galranex.mobile.services.responses.CreateActivityResponse
import com.galranex.mobile.services.responses.NotificationsResponse
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.default
import java.util.Date
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object ChannelsManager
{
    // Starts as true and is set back to false after each community feed answer, whether or not the
    // response parsed.
    val isLoading = MutableLiveData<Boolean>().default(true)

    var client = Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY")

    // Community: channels (Contentful) and the feeds, reactions and follows of the feeds service

    private val streamService = StreamService()

    val channels = MutableLiveData<List<Channel>>().default(arrayListOf())

    // Marketplace posts (searches, shared finds, events) go to feeds of their own
    val marketplaceSearchChannel = Channel("search", "search", "", 0, 0, 0, false, "", "search", "", null)
    val marketplaceShareChannel = Channel("share", "share", "", 0, 0, 0, false, "", "share", "", null)
    val marketplaceEventChannel = Channel("event", "event", "", 0, 0, 0, false, "", "event", "", null)

    val communityActivities = MutableLiveData<List<Activity>>().default(arrayListOf())
    // Paging token of the community feed; empty means no further page, so a loadNext call then
    // only runs its callback.
    private var communityNext = ""
    val searchPostsActivities = MutableLiveData<List<Activity>>().default(arrayListOf())
    private var searchPostsNext = ""
    // Search posts matching the chosen category and sizes; null when no filter is set
    private var searchPostsIds: List<String>? = null

    // The whole list is posted again on each page, as a new ArrayList, so observers always get a
    // fresh instance.
    val notifications = MutableLiveData<ArrayList<Notification>>().default(arrayListOf())
    var notificationNext = ""
    val unSeen = MutableLiveData<Int>().default(0)

    /**
     * Loads the feed of the user's selected channels (the channels selected by default when the
     * user chose none). loadNext continues from the last page; without a next page only the
     * callback runs.
     */
    fun retrieveHelpCommunity(loadNext: Boolean, callback: () -> Unit) {
        // Returning here skips the request and leaves isLoading untouched.
        if (loadNext && communityNext.isEmpty()) return callback()
        if (!loadNext) isLoading.postValue(true)
        // Channel ids from the user's own selection win; an empty selection falls back to the
        // channels flagged selected, so an empty channel list sends an empty id string.
        val load = { list: List<Channel> ->
            val selected = UserManager.user?.selectedChannels?.takeIf { it.isNotEmpty() } ?: list.filter { it.selected }.map { it.channelId }
            streamService.getChannel("channels", selected.joinToString(","), if (loadNext) communityNext else "", !loadNext) { response, _ ->
                (response as? ChannelResponse)?.let {
                    // A missing next token becomes empty, which ends paging at the guard above.
                    communityNext = it.next ?: ""
                    communityActivities.postValue((if (loadNext) communityActivities.value.orEmpty() else listOf()) + it.results)
                }
                // Runs even when the response is not a ChannelResponse, so the loading flag never
                // stays set after an answer.
                isLoading.postValue(false)
                callback()
            }
        }
        val list = channels.value.orEmpty()
        // Channels are fetched only while none are cached; the fetched list is posted for later
        // calls, and a null fetch still loads with an empty list.
        if (list.isNotEmpty()) load(list) else APIManager.fetchChannels { fetched ->
            fetched?.let { channels.postValue(it) }
            load(fetched.orEmpty())
        }
    }

    /**
     * Search posts: the matches of searchSearchActivities when a filter is set, else the feed of
     * the marketplace search channel, page by page.
     */
    fun retrieveSearchPostsCommunity(loadNext: Boolean, callback: () -> Unit) {
        val ids = searchPostsIds
        if (ids != null) {
            // Filtered results come from a single request, so there is no next page, and an empty
            // match list only clears the shown posts.
            if (loadNext || ids.isEmpty()) {
                if (!loadNext) searchPostsActivities.postValue(listOf())
                return callback()
            }
            // All matching activity ids go in one comma-joined request; a response that is not a
            // ChannelResponse posts an empty list.
            streamService.getActivity(ids.joinToString(",")) { response, _ ->
                searchPostsActivities.postValue((response as? ChannelResponse)?.results.orEmpty())
                callback()
            }
            return
        }
        // The unfiltered path pages exactly like the community feed, but with its own token and
        // without touching isLoading.
        if (loadNext && searchPostsNext.isEmpty()) return callback()
        streamService.getChannel("search", marketplaceSearchChannel.channelId, if (loadNext) searchPostsNext else "", !loadNext) { response, _ ->
            (response as? ChannelResponse)?.let {
                searchPostsNext = it.next ?: ""
                searchPostsActivities.postValue((if (loadNext) searchPostsActivities.value.orEmpty() else listOf()) + it.results)
            }
            callback()
        }
    }

    /**
     * Finds the search posts of a category (or its subcategories) and sizes in the community
     * index; with neither, the filter is cleared.
     */
    fun searchSearchActivities(category: MarketplaceCategory?, sizes: List<String>, callback: () -> Unit) {
        // For example, a category whose categories() gives a and b, with sizes M and L, builds
        // "(category_id:'a' OR category_id:'b') AND (size:'M' OR size:'L')"; a null category with
        // no sizes builds an empty string.
        val filters = listOfNotNull(
            category?.categories()?.joinToString(" OR ", "(", ")") { "category_id:'$it'" },
            sizes.takeIf { it.isNotEmpty() }?.joinToString(" OR ", "(", ")") { "size:'$it'" }
        ).joinToString(" AND ")
        if (filters.isEmpty()) {
            searchPostsIds = null
            return callback()
        }
        // Asks for up to 100 hits, so at most 100 posts can match a filter.
        ContentManager.galranexIndex.searchAsync(Query().setFilters(filters).setHitsPerPage(100), CompletionHandler { content, error ->
            val hits = content?.optJSONArray("hits")
            if (error == null && content != null) {
                // On an error the previous id list stays as it was; a response without hits gives
                // an empty list, which then shows no posts.
                searchPostsIds = (0 until (hits?.length() ?: 0)).map { hits!!.getJSONObject(it).getString("activityId") }
            }
            // Runs on success and on error alike.
            callback()
        })
    }

    fun retrieveUser(userId: String, next: String, callback: (List<Activity>, String) -> Unit) {
        streamService.getMe(userId, next) { response, _ ->
            val page = response as? ChannelResponse
            // An empty next string tells the caller there is no further page.
            callback(page?.results.orEmpty(), page?.next ?: "")
        }
    }

    fun retrieveComments(activity: Activity, next: String = "", callback: (List<Activity>, String) -> Unit) {
        streamService.getComments(activity.id, next) { response, _ ->
            val page = response as? ChannelResponse
            callback(page?.results.orEmpty(), page?.next ?: "")
        }
    }

    fun retrieveActivity(activityId: String, callback: (Activity?) -> Unit) {
        streamService.getActivity(activityId) { response, _ ->
            callback((response as? ChannelResponse)?.results?.firstOrNull())
        }
    }

    fun getOpenGraph(url: String, callback: (OpenGraph?) -> Unit) {
        streamService.getOpenGraph(url) { response, _ -> callback(response as? OpenGraph) }
    }

    /**
     * Posts to the feed `feed`:`channelId` and to the author's own feed; foreignId identifies the
     * post, so an edit reuses it. A sent post counts towards the hourly posts limit.
     */
    fun sendPost(text: String, openGraph: OpenGraph?, images: List<String>, channelId: String, foreignId: String, date: Date, feed: String,
                 categoryId: String, size: String, products: List<Product>, evaluation: Boolean?, orderId: Int?,
                 callback: (Boolean, CreateActivityResponse?) -> Unit) {
        // Without a signed-in user the id is sent as an empty string.
        streamService.post(UserManager.user?.id ?: "", text, openGraph, images, feed, channelId, true, foreignId, date, categoryId, size, products, evaluation, orderId) { response, success ->
            if (success) SharedPrefsManager.addPostDate()
            callback(success, response as? CreateActivityResponse)
        }
    }

    /**
     * A comment is an activity of the feed comments:<activityId>.
     */
    fun sendComment(text: String, openGraph: OpenGraph?, images: List<String>, activityId: String, callback: (Boolean) -> Unit) {
        // A fresh random foreign id and the current date are used, so each call creates a separate
        // comment.
        streamService.post(UserManager.user?.id ?: "", text, openGraph, images, "comments", activityId, false, UUID.randomUUID().toString(), Date()) { _, success ->
            callback(success)
        }
    }

    fun removeActivity(activity: Activity, callback: (Boolean) -> Unit) {
        streamService.removeActivity(activity, UserManager.user?.id ?: "") { _, success ->
            if (success) {
                // The activity is dropped by id from both lists, since the same post can appear in
                // the community feed and in the search posts.
                communityActivities.postValue(communityActivities.value.orEmpty().filter { it.id != activity.id })
                searchPostsActivities.postValue(searchPostsActivities.value.orEmpty().filter { it.id != activity.id })
            }
            callback(success)
        }
    }

    /** Likes the activity, or takes the like back when the user already likes it. */
    fun likeActivity(parentActivity: AppCompatActivity, activity: Activity, successHandler: (Boolean) -> Unit) =
        react("like", parentActivity, activity, successHandler)

    /** Reports the activity as unwelcome (an unlike), or takes the unlike back. */
    fun unlikeActivity(parentActivity: AppCompatActivity, activity: Activity, successHandler: (Boolean) -> Unit) =
        react("unlike", parentActivity, activity, successHandler)

    /** Counts a comment just sent on the activity. */
    fun commentActivity(parentActivity: AppCompatActivity, activity: Activity, successHandler: (Boolean) -> Unit) =
        react("comment", parentActivity, activity, successHandler)

    /**
     * The counts and own reactions of the activity change at once, so lists show them before the
     * answer; the author's notification feed gets a new reaction.
     */
    private fun react(kind: String, parentActivity: AppCompatActivity, activity: Activity, callback: (Boolean) -> Unit) {
        // Both early returns leave the callback uncalled, so callers get no answer when
        // registration is shown or there is no user.
        if (UserManager.shouldShowRegistration(parentActivity as? GalranexActivity)) return
        val userId = UserManager.user?.id ?: return
        // Missing counts or own reactions are created and attached to the activity, so the changes
        // below show in any list that holds it.
        val counts = activity.reactionCounts ?: ReactionCounts(0, 0, 0).also { activity.reactionCounts = it }
        val own = activity.ownReactions ?: OwnReactions(arrayListOf(), arrayListOf(), arrayListOf()).also { activity.ownReactions = it }
        val mine = when (kind) { "like" -> own.like; "unlike" -> own.unlike; else -> own.comment }
        fun step(delta: Int) {
            when (kind) { "like" -> counts.like += delta; "unlike" -> counts.unlike += delta; else -> counts.comment += delta }
        }
        // Comments never toggle: each one adds a reaction and counts up, while like and unlike
        // remove the user's first existing reaction.
        val existing = if (kind == "comment") null else mine.firstOrNull()
        if (existing != null) {
            // The local reaction is dropped and the count lowered before the server removes it by
            // its id.
            mine.remove(existing)
            step(-1)
            streamService.removeReaction(activity, kind, existing.id) { _, success -> callback(success) }
        } else {
            step(1)
            // The author's notification feed gets the reaction, except when the user reacts to
            // their own post or the actor is missing; then the target is empty.
            val target = activity.actor?.id?.takeIf { it != userId }?.let { "notifications:$it" } ?: ""
            streamService.reaction(kind, activity, target, userId) { response, success ->
                ((response as? Map<*, *>)?.get("id") as? String)?.let { mine.add(Reaction(it, activity.id, kind, userId)) }
                callback(success)
            }
        }
    }

    /**
     * The user's subscriptions feed follows the followed user's own feed; the follow is also kept
     * in the user's document. track sends the analytics event.
     */
    fun followUser(userId: String, track: Boolean = true, callback: (Boolean) -> Unit) {
        val user = UserManager.user ?: return callback(false)
        // The check keeps the following list free of duplicates.
        if (!user.following.contains(userId)) user.following.add(userId)
        // The document update is not awaited; the feed follow below starts at once.
        FirestoreManager.updateUser(user) {}
        if (track) TrackerManager.trackEvent("follow_user", hashMapOf("followed_id" to userId))
        streamService.followFeed("subscriptions", "me", userId, 10) { _, success -> callback(success) }
    }

    fun unfollowUser(userId: String, callback: (Boolean) -> Unit) {
        val user = UserManager.user ?: return callback(false)
        user.following.remove(userId)
        FirestoreManager.updateUser(user) {}
        streamService.unfollowFeed("subscriptions", "me", userId) { _, success -> callback(success) }
    }

    /**
     * Loads a page of the user's notifications and marks them seen; the first page replaces the
     * list.
     */
    suspend fun retrieveNotifications(next: String): Boolean = suspendCoroutine { cont ->
        streamService.getNotifications(UserManager.user?.id ?: "", next, true) { response, _ ->
            (response as? NotificationsResponse)?.let {
                notificationNext = it.next ?: ""
                // An empty next string means a first page, which replaces the list; otherwise the
                // page is appended.
                notifications.postValue(ArrayList((if (next.isNotEmpty()) notifications.value.orEmpty() else listOf()) + it.results))
            }
            cont.resume(response is NotificationsResponse)
        }
    }

    fun markAsRead(notificationId: String) {
        // The notification object is changed in place and no new value is posted, so observers are
        // not told of the change.
        notifications.value?.find { it.id == notificationId }?.isRead = true
        streamService.getNotifications(UserManager.user?.id ?: "", "", false, notificationId) { _, _ -> }
    }

    fun fullReload(callback: () -> Unit)
    {
        // The caller's callback runs only after the user's product loads and then the content
        // reload finish; the loads below start at once without waiting.
        ChannelsManager.retrieveAllUserChannels {
            ContentManager.retrieveAllContents(true, callback)
        }

        WishlistsManager.getWishlists { }

        UserManager.getMe { }

        UserManager.retrieveWallet()
        CartManager.getMyCarts()
        MarketplaceManager.getOrders()
        MarketplaceManager.getOffers()

        MarketplaceManager.reloadHomeData {
            // Each offer's id, or 0 when it has none, is stamped with the current time and saved,
            // and the offers are then posted again so observers refresh.
            var offersUpdate = SharedPrefsManager.getOffersUpdate(App.instance.applicationContext)
            MarketplaceManager.offers.value?.forEach { offer ->
                offersUpdate[offer.id ?: 0] = Date()
                SharedPrefsManager.setOffersUpdate(App.instance.applicationContext, offersUpdate)
            }

            MarketplaceManager.offers.postValue(MarketplaceManager.offers.value)
        }
    }

    fun retrieveAllUserChannels(callback: () -> Unit)
    {
        // The three loads run in parallel; the callback runs on the coroutine's background thread
        // once all are done.
        GlobalScope.launch {
            val jobs = mutableListOf<Deferred<Any>>()

            val requestFollowing = SearchRequest(mutableListOf())
            // Without a user, the "in" filter gets an empty list of followed ids.
            requestFollowing.search.add(SearchObject(key = "user_id", value = UserManager.user?.following ?: arrayListOf<String>(), operator = "in"))
            jobs.add(async { MarketplaceManager.getProductsFromSubscriptions(requestFollowing) })
            jobs.add(async { MarketplaceManager.getMyProducts() })
            jobs.add(async { MarketplaceManager.getFavoritesProducts() })

            jobs.forEach { it.await() }

            callback.invoke()
        }
    }

    // The first five loads are started without waiting; only the coroutine's jobs gate the
    // setupHomeData post.
    fun retrieveDataForLaunchAsync()
    {
        MarketplaceManager.getOffers()
        UserManager.retrieveWallet()
        UserManager.getMe { }
        CartManager.getMyCarts()
        WishlistsManager.getWishlists()

        GlobalScope.launch {

            val jobs = mutableListOf<Deferred<Any>>()
            jobs.add(async { MarketplaceManager.getMyProducts() })
            jobs.add(async { MarketplaceManager.getFavoritesProducts() })
            jobs.add(async { MarketplaceManager.getSavedSearches() })
            jobs.add(async { MarketplaceManager.loadDataAsync() } as Deferred<Any>)
            jobs.add(async { MarketplaceManager.loadBoostedData() })
            jobs.add(async { MarketplaceManager.loadBestProductsData() })
            jobs.add(async { MarketplaceManager.loadKidsProducts() })
            jobs.add(async { ChatManager.getChatsAsync() })

            jobs.forEach { it.await() }

            MarketplaceManager.setupHomeData.postValue(true)
        }

    }

    // The loyalty actions load is not awaited.
    fun retrieveDataForLaunch(callback: () -> Unit)
    {
        LoyaltyManager.loyaltyActions { }

        GlobalScope.launch {
            val jobs = mutableListOf<Deferred<Any>>()
            jobs.add(async { MarketplaceManager.getOrdersAsync() })

            val requestFollowing = SearchRequest(mutableListOf())
            requestFollowing.search.add(SearchObject(key = "user_id", value = UserManager.user?.following ?: arrayListOf<String>(), operator = "in"))
            jobs.add(async { MarketplaceManager.getProductsFromSubscriptions(requestFollowing) })

            // Orders and products from subscriptions must finish before saved searches are read
            // and loaded.
            jobs.forEach { it.await() }

            jobs.clear()

            // Load at most 5 saved searches, by priority: with results and notified first, then the others
            MarketplaceManager.savedSearchs?.filter { it.resultCounter > 0 && it.isNotificationActivated }?.take(5)?.let {
                if (it.isNotEmpty()) {
                    it.forEach { savedSearch ->
                        jobs.add(async { MarketplaceManager.getProductsFromSavedSearch(savedSearch) })
                    }
                }

                // Each later tier only fills the slots still free; for example, two searches with
                // results and notifications, then four without results but notified, give 2 plus
                // 3, and the last two tiers add nothing.
                if (jobs.size < 5) {
                    MarketplaceManager.savedSearchs?.filter { savedSearch -> savedSearch.resultCounter == 0 && savedSearch.isNotificationActivated }
                            ?.take(5 - jobs.size)?.forEach { search ->
                                jobs.add(async { MarketplaceManager.getProductsFromSavedSearch(search) })
                            }
                }

                if (jobs.size < 5) {
                    MarketplaceManager.savedSearchs?.filter { savedSearch -> savedSearch.resultCounter > 0 && !savedSearch.isNotificationActivated }
                            ?.take(5 - jobs.size)?.forEach { search ->
                                jobs.add(async { MarketplaceManager.getProductsFromSavedSearch(search) })
                            }
                }
                if (jobs.size < 5) {
                    MarketplaceManager.savedSearchs?.filter { savedSearch -> savedSearch.resultCounter == 0 && !savedSearch.isNotificationActivated }
                            ?.take(5 - jobs.size)?.forEach { search ->
                                jobs.add(async { MarketplaceManager.getProductsFromSavedSearch(search) })
                            }
                }

                jobs.forEach { it?.await() }

            }

            // Posting the same value again makes observers of the subscriptions products refresh.
            MarketplaceManager.productsFromSubscriptions.postValue(MarketplaceManager.productsFromSubscriptions.value)

            // The callback runs before setupHomeData is posted, on the coroutine's background
            // thread.
            callback.invoke()

            MarketplaceManager.setupHomeData.postValue(true)
        }

    }
}
