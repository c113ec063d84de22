/*
 * Loads content from a Contentful delivery space, one content type per method, and turns every
 * returned CDAEntry into an app model through that model's own factory. Most methods build a query
 * on the client, subscribe with a success and an error handler, keep only the items that are
 * CDAEntry, and hand the callback a list, its first element, or null on failure. A retryCall flag
 * on some methods picks the second client. retrieveInformationPlace blocks and returns a value,
 * while fetchLitigationTypes suspends instead of taking a callback. The clients, the Gson instance
 * and the retry counters live on the singleton and are shared by all callers.
 */
package com.galranex.mobile.managers

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.models.contentful.Config
import com.galranex.mobile.models.contentful.ContentfulRemoteConfig
import com.galranex.mobile.models.contentful.Coupon
import com.galranex.mobile.models.contentful.InformationPlace
import com.galranex.mobile.models.contentful.LitigationType
import com.galranex.mobile.models.contentful.Loyalty
import com.galranex.mobile.models.contentful.MarketplaceAttribute
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.contentful.MarketplaceWeight
import com.galranex.mobile.models.contentful.PAP
import com.galranex.mobile.models.contentful.SearchSection
import com.galranex.mobile.models.contentful.Tile
import com.galranex.mobile.models.contentful.UsersTile
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.QueryOperation
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A Kotlin object, so a single instance is created on first access. Its initialisers call
 * App.instance.getString, so the application instance must exist before anything here is touched.
 */
object APIManager {

    /**
     * client     CDAClient  Main Contentful client
     * clientSafe CDAClient  Backup Contentful client in case the main one goes down
     */
    var client = CDAClient.builder()
        .setSpace("YOUR_CONTENTFUL_SPACE_ID")
        .setToken("YOUR_CONTENTFUL_ACCESS_TOKEN")
        .setEndpoint(App.instance.getString(R.string.contentfulURL))
        .build()

    /**
     * Built with the same space, token and endpoint settings as client, but as a separate
     * instance; the methods that take retryCall switch to it when that flag is true.
     */
    var clientSafe = CDAClient.builder()
        .setSpace("YOUR_CONTENTFUL_SPACE_ID")
        .setToken("YOUR_CONTENTFUL_ACCESS_TOKEN")
        .setEndpoint(App.instance.getString(R.string.contentfulURL))
        .build()

    /**
     * Shared Gson configured to emit indented JSON.
     */
    var gson: Gson = GsonBuilder().setPrettyPrinting().create()

    /**
     * Fixed retry ceiling of 10.
     */
    val maxRetry = 10
    /**
     * Mutable counters on the singleton, starting at 0; any change to them is seen by every
     * caller.
     */
    var retryCats = 0
    var retry = 0

    /**
     * include(5) asks the API to resolve linked entries up to five levels deep in the same
     * response. limit(1000) caps the single page that all() returns, so at most 1000 categories
     * arrive. silent is accepted but not read in the body.
     */
    fun fetchMarketplaceCategories(silent: Boolean = false, retryCall: Boolean = false, callback: (ArrayList<MarketplaceCategory>?) -> Unit) {
        // A local that shadows the field: retryCall true uses clientSafe, false uses client.
        val client =  if (retryCall) this.clientSafe else this.client
        client.observe(CDAEntry::class.java)
            .where("content_type", "marketplaceCategory")
            .include(5)
            .limit(1000)
            .all()
            .subscribe(
                {
                    Log.d("resutls", "results")
                    val dataList = ArrayList<MarketplaceCategory>()
                    // Items may hold resources other than entries. The is-check drops those and
                    // smart-casts the rest for the factory, so 4 items of which 3 are entries give
                    // a list of 3.
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(MarketplaceCategory.marketplaceCategoryFromEntry(entry))
                        }
                    }
                    // An empty list means the query succeeded but matched nothing. Null means the
                    // request failed.
                    callback(dataList)
                },
                {
                    // Error details go to TrackerManager before the callback. The anonymous
                    // HashMap subclass fills its two keys in an init block, and a null message or
                    // localizedMessage becomes an empty string.
                    TrackerManager.trackEvent("contentful_error", object : HashMap<String, Any>() {
                        init {
                            put("message2", it.localizedMessage ?: "")
                            put("message", it.message ?: "")
                        }
                    })

                    callback(null)
                }
            )
    }

    /**
     * No include() call, so linked entries are resolved at the API's default depth rather than an
     * explicit one.
     */
    fun fetchMarketplaceAttributes(silent: Boolean = false, retryCall: Boolean = false, callback: (ArrayList<MarketplaceAttribute>?) -> Unit) {
        val client =  if (retryCall) this.clientSafe else this.client
        client.observe(CDAEntry::class.java)
            .where("content_type", "marketplaceAttribute")
            .limit(1000)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<MarketplaceAttribute>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(MarketplaceAttribute.attributeFromEntry(entry))
                        }
                    }
                    callback(dataList)
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * orderBy("fields.price") sorts ascending, so weights priced 9, 2 and 5 come back in the order
     * 2, 5, 9.
     */
    fun fetchMarketplaceWeights(silent: Boolean = false, retryCall: Boolean = false, callback: (ArrayList<MarketplaceWeight>?) -> Unit) {
        val client =  if (retryCall) this.clientSafe else this.client
        client.observe(CDAEntry::class.java)
            .where("content_type", "marketplaceWeight")
            .orderBy("fields.price")
            .limit(1000)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<MarketplaceWeight>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(MarketplaceWeight.weightFromEntry(entry))
                        }
                    }
                    callback(dataList)
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * Every config entry is mapped but only the first is returned. No entries and a failed request
     * both give null, so the callback cannot tell them apart.
     */
    fun fetchConfig(silent: Boolean = false, retryCall: Boolean = false, callback: (Config?) -> Unit) {
        val client =  if (retryCall) this.clientSafe else this.client
        client.observe(CDAEntry::class.java)
            .where("content_type", "config")
            .include(5)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<Config>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(Config.configFromEntry(entry))
                        }
                    }
                    callback(dataList.firstOrNull())
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * Takes no retryCall and always queries the main client, returning the first remoteConfig
     * entry or null.
     */
    fun fetchContentfulRemoteConfig(silent: Boolean = false, callback: (ContentfulRemoteConfig?) -> Unit) {
        client.observe(CDAEntry::class.java)
            .where("content_type", "remoteConfig")
            .include(5)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<ContentfulRemoteConfig>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(ContentfulRemoteConfig.configFromEntry(entry))
                        }
                    }
                    callback(dataList.firstOrNull())
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * Links are resolved two levels deep, and only the first loyalty entry is passed on.
     */
    fun fetchLoyalty(silent: Boolean = false, callback: (Loyalty?) -> Unit) {
        client.observe(CDAEntry::class.java)
            .where("content_type", "loyalty")
            .include(2)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<Loyalty>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(Loyalty.loyaltyFromEntry(entry))
                        }
                    }
                    callback(dataList.firstOrNull())
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * Tiles come ordered by fields.position ascending, with at most 100 per response.
     */
    fun fetchTiles(silent: Boolean = false, callback: (ArrayList<Tile>?) -> Unit) {
        client.observe(CDAEntry::class.java)
            .where("content_type", "tileV2")
            .orderBy("fields.position")
            .limit(100)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<Tile>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(Tile.tileFromEntry(entry))
                        }
                    }
                    callback(dataList)
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * An empty tiles list short-circuits with null and sends no request. The tileId filter uses
     * HasOneOf with the ids joined by commas, so tiles a and b become "a,b". select() limits the
     * response to sys.id and fields.tileId, so UsersTile.tileFromEntry only sees those two fields.
     */
    fun fetchExcludedUsersTile(tiles: List<Tile>,silent: Boolean = false, callback: (ArrayList<UsersTile>?) -> Unit) {

        if (tiles.isEmpty()) {
            callback(null)
            return
        }
        // The Matches value is a one-element array holding UserManager.user?.id, which is null
        // when there is no user.
        client.observe(CDAEntry::class.java)
            .where("content_type", "usersTile")
            .where("fields.usersToExclude", QueryOperation.Matches, *arrayOf(UserManager.user?.id))
            .where("fields.tileId", QueryOperation.HasOneOf,  tiles.map { it.id }.joinToString(separator = ","))
            .select("sys.id", "fields.tileId")
            .limit(100)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<UsersTile>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(UsersTile.tileFromEntry(entry))
                        }
                    }
                    callback(dataList)
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * Same query shape as fetchExcludedUsersTile, except that the user id is matched against
     * fields.users instead of fields.usersToExclude.
     */
    fun fetchUsersTile(tiles: List<Tile>,silent: Boolean = false, callback: (ArrayList<UsersTile>?) -> Unit) {

        if (tiles.isEmpty()) {
            callback(null)
            return
        }
        client.observe(CDAEntry::class.java)
            .where("content_type", "usersTile")
            .where("fields.users", QueryOperation.Matches, *arrayOf(UserManager.user?.id))
            .where("fields.tileId", QueryOperation.HasOneOf,  tiles.map { it.id }.joinToString(separator = ","))
            .select("sys.id", "fields.tileId")
            .limit(100)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<UsersTile>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(UsersTile.tileFromEntry(entry))
                        }
                    }
                    callback(dataList)
                },
                {
                    callback(null)
                }
            )
    }


    /**
     * An empty category returns null without a request. Up to 100 coupons are fetched, each
     * holding only the four selected fields, but only the first in response order reaches the
     * callback.
     */
    fun fetchCouponsForCategories(category: String, callback: (Coupon?) -> Unit) {
        if (category.isEmpty()) {
            callback(null)
            return
        }
        client.observe(CDAEntry::class.java)
            .where("content_type", "coupon")
            .where("fields.categories", QueryOperation.Matches, *arrayOf(category))
            .select("sys.id", "fields.title", "fields.code", "fields.description")
            .limit(100)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<Coupon>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(Coupon.couponFromEntry(entry))
                        }
                    }
                    callback(dataList.firstOrNull())
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * Same as fetchCouponsForCategories, but the id is matched against fields.sellers.
     */
    fun fetchCouponsForUserId(userId: String, callback: (Coupon?) -> Unit) {
        if (userId.isEmpty()) {
            callback(null)
            return
        }
        client.observe(CDAEntry::class.java)
            .where("content_type", "coupon")
            .where("fields.sellers", QueryOperation.Matches, *arrayOf(userId))
            .select("sys.id", "fields.title", "fields.code", "fields.description")
            .limit(100)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<Coupon>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(Coupon.couponFromEntry(entry))
                        }
                    }
                    callback(dataList.firstOrNull())
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * An empty papUrl gives null at once. Otherwise the query is started from a newly created
     * thread, so this method returns without waiting for the request. IsEqualTo matches urlPath
     * exactly, and the first matching PAP, with links resolved five levels, is passed on.
     */
    fun fetchPAPs(papUrl: String, callback: (PAP?) -> Unit) {
        if (papUrl.isEmpty()) {
            callback(null)
            return
        }
        val thread = Thread {
            client.observe(CDAEntry::class.java)
                .where("content_type", "pap")
                .where("fields.urlPath", QueryOperation.IsEqualTo, *arrayOf(papUrl))
                .limit(100)
                .include(5)
                .all()
                .subscribe(
                    {
                        val dataList = ArrayList<PAP>()
                        for (entry in it.items()) {
                            if (entry is CDAEntry) {
                                dataList.add(PAP.papFromEntry(entry))
                            }
                        }
                        callback(dataList.firstOrNull())
                    },
                    {
                        callback(null)
                    }
                )
        }
        thread.start()
    }

    /**
     * The filter-then-map chain is the same mapping as the loops elsewhere. It is wrapped in
     * ArrayList to match the callback's parameter type.
     */
    fun fetchChannels(callback: (ArrayList<Channel>?) -> Unit) {
        // Community channels, most important first.
        client.observe(CDAEntry::class.java)
            .where("content_type", "channel")
            .orderBy("-fields.importance")
            .limit(100)
            .all()
            .subscribe(
                { callback(ArrayList(it.items().filterIsInstance<CDAEntry>().map { entry -> Channel.channelFromEntry(entry) })) },
                { callback(null) }
            )
    }

    /**
     * Only sections whose abTest field includes "thematics" are returned, sorted by position
     * ascending.
     */
    fun fetchSearchSections(silent: Boolean = false, callback: (ArrayList<SearchSection>?) -> Unit) {
        client.observe(CDAEntry::class.java)
            .where("content_type", "searchSection")
            .where("fields.abTest", QueryOperation.HasOneOf, *arrayOf("thematics"))
            .orderBy("fields.position")
            .limit(100)
            .include(5)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<SearchSection>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            dataList.add(SearchSection.searchSectionFromEntry(entry))
                        }
                    }
                    callback(dataList)
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * Uses fetch rather than observe, so it performs the request on the calling thread and blocks
     * it. Any exception, such as a network error, is caught and turns into a null result.
     */
    fun retrieveInformationPlace(): InformationPlace? {
        try {
            val dataList = ArrayList<InformationPlace>()
            // limit(1) asks for a single entry, and the let block adds it only when it is a
            // CDAEntry.
            client.fetch(CDAEntry::class.java)
                .where("content_type", "informationPlace")
                .limit(1)
                .all()
                .items()
                .firstOrNull()?.let {
                    if (it is CDAEntry) {
                        dataList.add(InformationPlace.informationPlaceFromEntry(it))
                    }
                }
            // Null when the space has no informationPlace entry or the first item is not an entry.
            return dataList.firstOrNull()
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Fetches up to 1000 carriers on the client chosen by retryCall, then filters them by the
     * device's network country.
     */
    fun fetchCarriers(silent: Boolean = false, retryCall: Boolean = false, callback: (ArrayList<Carrier>?) -> Unit) {
        val client =  if (retryCall) this.clientSafe else this.client
        client.observe(CDAEntry::class.java)
            .where("content_type", "carrier")
            .limit(1000)
            .all()
            .subscribe(
                {
                    val dataList = ArrayList<Carrier>()
                    for (entry in it.items()) {
                        if (entry is CDAEntry) {
                            // The telephony service is looked up through the application context.
                            // The safe cast yields null if the service is absent, which leaves
                            // countryCode null.
                            val telephonyManager = App.instance.applicationContext?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                            val carrier = Carrier.carrierFromEntry(entry)

                            // Lowercasing with Locale.ROOT keeps the comparison with "be"
                            // independent of the device language.
                            val countryCode = telephonyManager?.networkCountryIso?.lowercase(Locale.ROOT)
                            // When the network country is "be", only the carrier with this one id
                            // is kept and all others are skipped, so 6 carriers shrink to at most
                            // 1. Any other country, or a null code, keeps every carrier.
                            if (countryCode == "be" && carrier.id != "3t2zzoKB5G3LrYlVdXa9p4") {
                                continue
                            }
                            dataList.add(carrier)
                        }
                    }
                    callback(dataList)
                },
                {
                    callback(null)
                }
            )
    }

    /**
     * Bridges the subscription into a coroutine. The caller suspends until the success handler
     * resumes with the mapped list, or the error handler resumes with the exception, which is then
     * thrown at the call site. No limit() is set, so the API's default page size applies.
     */
    suspend fun fetchLitigationTypes(): List<LitigationType> {
        return suspendCancellableCoroutine { continuation ->
            val disposable = client.observe(CDAEntry::class.java)
                .where("content_type", "litigationCategory")
                .all()
                .subscribe(
                    { result ->
                        val entries = result.items().filterIsInstance<CDAEntry>()
                        // Each litigationCategory entry becomes one LitigationType through its
                        // factory.
                        val types = entries.map { LitigationType.litigationTypeFromEntry(it) }
                        // The continuation is resumed once with the whole list taken from the
                        // single result array.
                        continuation.resume(types)
                    },
                    { error ->
                        continuation.resumeWithException(error)
                    }
                )

            // The Disposable returned by subscribe is kept so that cancelling the coroutine also
            // ends the subscription, and neither handler runs against an abandoned continuation.
            continuation.invokeOnCancellation {
                // Clean up resources if the coroutine is cancelled
                disposable.dispose()
            }
        }
    }
}
