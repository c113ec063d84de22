/*
 * Keeps app-wide content (tiles, search sections, an information place) in LiveData and runs a
 * debounced community search. retrieveAllContents starts many loaders at once, including this
 * object's own tile, section and place fetchers, and calls back only after every one of them has
 * finished. searchCommunity replaces any pending search with a new Runnable posted on a Handler;
 * that Runnable queries the Algolia index, then asks StreamService for the matching activities.
 */
package com.galranex.mobile.managers

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Client
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.models.contentful.Guide
import com.galranex.mobile.models.contentful.InformationPlace
import com.galranex.mobile.models.contentful.SearchSection
import com.galranex.mobile.models.contentful.Tile
import com.galranex.mobile.models.contentful.UsersTile
import com.galranex.mobile.services.StreamService
import com.galranex.mobile.services.responses.ChannelResponse
import com.galranex.mobile.utils.extensions.default
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ContentManager {

    /**
     * Delay between the last searchCommunity call and the Algolia request it triggers.
     */
    const val DEBOUNCE_TIME: Long = 100 // 100 millis
    /**
     * Only the most recent search Runnable is kept, so a new search or a cancel can remove it from
     * the handler before it runs.
     */
    private var searchTask: Runnable? = null
    /**
     * Built lazily with the no-argument constructor, so it binds to the Looper of whichever thread
     * first uses it.
     */
    private val handler: Handler by lazy { Handler() }
    var selectedContent: Any? = null

    val guides: MutableLiveData<ArrayList<Guide>> = MutableLiveData<ArrayList<Guide>>().default(arrayListOf())

    val tiles: MutableLiveData<ArrayList<Tile>> = MutableLiveData<ArrayList<Tile>>().default(arrayListOf())

    val searchSections: MutableLiveData<ArrayList<SearchSection>> = MutableLiveData<ArrayList<SearchSection>>().default(arrayListOf())

    val informationPlace: MutableLiveData<InformationPlace> = MutableLiveData<InformationPlace>().default(null)

    var client: Client = Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY", arrayOf(java.net.URL(App.instance.getString(R.string.algoliaURL)).authority))

    var beebliIndex: Index = client.getIndex("text-fr")

    /**
     * Index queried by the community search.
     */
    var galranexIndex: Index = client.getIndex("galranex")

    /**
     * Each loader runs as its own async child of a GlobalScope coroutine, so the callback runs off
     * the main thread. If any loader throws, its await rethrows and the callback is not called.
     */
    fun retrieveAllContents(withSearches: Boolean = true, callback: () -> Unit) {
        GlobalScope.launch {
            val params = arrayListOf<Deferred<Any>>()

            params.add(async { MarketplaceManager.forceToken() })

            params.add(async { retrieveTiles() })

            params.add(async { retrieveSearchSections() })

            params.add(async { retrieveInformationPlace() })

            if (withSearches) {
                params.add(async { MarketplaceManager.getSavedSearches() })
            }

            params.add(async { MarketplaceManager.retrieveCategories() })

            params.add(async { MarketplaceManager.retrieveMarketplaceAttribute() })

            params.add(async { MarketplaceManager.retrieveMarketplaceWeights() })

            params.add(async { MarketplaceManager.retrieveCarriers() })

            params.add(async { UserManager.retrieveConfig() })

            params.add(async { UserManager.retrieveContentfulRemoteConfig() })

            params.add(async { LoyaltyManager.retrieveLoyalty() })

            params.forEach { it.await() }

            callback()
        }
    }

    /**
     * Resumes as soon as the tile list arrives. When user rules apply, the filtered list is posted
     * later from the nested callbacks, so this can return before the tiles LiveData is updated.
     */
    private suspend fun retrieveTiles(silent: Boolean = false): Boolean = suspendCoroutine { cont: Continuation<Boolean> ->
        APIManager.fetchTiles(silent) { tiles: ArrayList<Tile>? ->
            tiles?.let { contentTiles: ArrayList<Tile> ->
                val usersTiles = contentTiles.filter { it.hasUsersLimitation }
                val usersTilesExcluded = contentTiles.filter { it.hasUsersExcluded }
                // With no per-user rules, the fetched list is published as is.
                if (usersTiles.isEmpty() && usersTilesExcluded.isEmpty()) {
                    ContentManager.tiles.postValue(contentTiles)
                } else {
                    APIManager.fetchExcludedUsersTile(usersTilesExcluded, true) { usersExcluded: ArrayList<UsersTile>? ->
                        APIManager.fetchUsersTile(usersTiles, true) { users: ArrayList<UsersTile>? ->
                            // Keep tiles the user is not excluded from and, for limited tiles, only those granted to the user
                            val filteredTiles: ArrayList<Tile> = arrayListOf()
                            for (tile: Tile in contentTiles) {
                                if (tile.hasUsersExcluded) {
                                    // A null exclusion list ends the let chain, so the tile is
                                    // dropped. Example: a tile with both exclusions and a limit is
                                    // kept only if its id is absent from usersExcluded and present
                                    // in users.
                                    usersExcluded?.map { it.tileId }?.let { !it.contains(tile.id) && (tile.hasUsersLimitation && users?.map { it.tileId }?.contains(tile.id) == true || !tile.hasUsersLimitation) }?.let {
                                        if (it) {
                                            filteredTiles.add(tile)
                                        }
                                    }
                                } else if (tile.hasUsersLimitation) {
                                    // A limited tile is dropped when users is null or lacks its
                                    // id.
                                    if (users?.map { it.tileId }?.contains(tile.id) == true) {
                                        filteredTiles.add(tile)
                                    }
                                } else {
                                    filteredTiles.add(tile)
                                }
                            }
                            // Posts a fresh ArrayList copied from the filtered tiles.
                            ContentManager.tiles.postValue(arrayListOf(*filteredTiles.toTypedArray()))
                        }
                    }
                }
            }
            cont.resume(tiles != null)
        }
    }

    /**
     * The fetch is a plain call, so this resumes immediately. It returns false and leaves the
     * LiveData untouched when no place comes back.
     */
    suspend fun retrieveInformationPlace(): Boolean = suspendCoroutine { cont: Continuation<Boolean> ->
        val value = APIManager.retrieveInformationPlace()
        value?.let {
            informationPlace.postValue(it)
        }
        cont.resume(value != null)
    }

    private suspend fun retrieveSearchSections(silent: Boolean = false): Boolean = suspendCoroutine { cont: Continuation<Boolean> ->
        APIManager.fetchSearchSections(silent) { searchSections: ArrayList<SearchSection>? ->
            searchSections?.run {
                ContentManager.searchSections.postValue(this)
            }
            cont.resume(searchSections != null)
        }
    }

    /**
     * Debounce: typing "a", "ab", "abc" within 100 ms cancels the first two Runnables, so only
     * "abc" is searched.
     */
    fun searchCommunity(search: String, callback: ((response: List<Any>?) -> Unit)?) {
        searchTask?.let { searchTask ->
            handler.removeCallbacks(searchTask)
        }
        setSearchCommunityTask(search, callback)
        searchTask?.let { searchTask ->
            handler.postDelayed(searchTask, DEBOUNCE_TIME)
        }
    }

    private fun setSearchCommunityTask(search: String, callback: ((response: List<Any>?) -> Unit)?) {
        searchTask = Runnable {
            // At most 100 hits are asked for.
            val query = Query(search)
                .setHitsPerPage(100)
            galranexIndex.searchAsync(query, object : CompletionHandler {
                override fun requestCompleted(content: JSONObject?, error: AlgoliaException?) {
                    if (content != null) {
                        val jsonArray = content.getJSONArray("hits")
                        val ids = ArrayList<String>()
                        for (i in 0 until jsonArray.length()) {
                            // Each hit must carry a string activityId, which getString enforces by
                            // throwing otherwise.
                            ids.add((jsonArray[i] as JSONObject).getString("activityId"))
                        }
                        // The ids are joined with commas into one request, and a response that is
                        // not a ChannelResponse yields an empty list.
                        StreamService().getActivity(ids.joinToString(",")) { response, _ ->
                            callback?.invoke((response as? ChannelResponse)?.results.orEmpty())
                        }
                    } else {
                        // A null callback argument signals an Algolia failure, as distinct from an
                        // empty result.
                        callback?.invoke(null)
                    }
                }
            })
        }
    }

    /**
     * Only removes a search still waiting on the handler; a request already sent still invokes its
     * callback.
     */
    fun searchCancelCurrentTask() {
        searchTask?.let { searchTask ->
            handler.removeCallbacks(searchTask)
        }
    }
}
