/*
 * Keeps the app's marketplace state in one process-wide object: LiveData lists that screens
 * observe, the Contentful lists loaded at start, and paging offsets and flags, beside the app's
 * API service and the Algolia products index. Many network calls first pass through tokenValid,
 * directly or through withToken, so without a valid token the service is never called and the
 * callback gets a failure. Callback APIs are turned into suspend functions with suspendCoroutine
 * and small callback classes that resume the continuation. Product searches turn a Filter into an
 * Algolia filter string, pick an index replica by sort, and use the app's API when forced or when
 * the remote config turns Algolia off. The top-level functions below run the normal, boosted and
 * sold searches in parallel and place sold products among the normal ones.
 */
package com.galranex.mobile.managers

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import com.algolia.search.saas.AbstractQuery
import com.algolia.search.saas.Client
import com.algolia.search.saas.Query
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.enums.OfferStatus
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.models.Address
import com.galranex.mobile.models.contentful.BoostBundle
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.contentful.MarketplaceAttribute
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.contentful.MarketplaceWeight
import com.galranex.mobile.models.marketplace.DropOffPoints
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.models.marketplace.SearchSuggestion
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.models.payment.Card
import com.galranex.mobile.models.smbk.GalranexRatingMigrationDataModel
import com.galranex.mobile.models.smbk.GalranexSuccessDataModel
import com.galranex.mobile.services.MarketplaceService
import com.galranex.mobile.services.responses.galranex.AddGiftCardResponse
import com.galranex.mobile.services.responses.galranex.BoostResponse
import com.galranex.mobile.services.responses.galranex.CouponCodeResponse
import com.galranex.mobile.services.responses.galranex.DistanceResponse
import com.galranex.mobile.services.responses.galranex.DropOffPointsResponse
import com.galranex.mobile.services.responses.galranex.GooglePayResponse
import com.galranex.mobile.services.responses.galranex.OfferResponse
import com.galranex.mobile.services.responses.galranex.OffersResponse
import com.galranex.mobile.services.responses.galranex.OrdersResponse
import com.galranex.mobile.services.responses.galranex.ProductResponse
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.services.responses.galranex.VintedProductsResponse
import com.galranex.mobile.ui.GalranexActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.GsonBuilder
import java.net.URL
import java.net.URLEncoder
import java.util.Date
import java.util.Random
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The marketplace data: products (Algolia and the app's API), the home feed, the Contentful
 * categories, attributes, weights and carriers, orders, offers, checkout, saved searches, boosts,
 * drop-off points and the partner and closet imports. Callbacks are (Any?, Boolean) unless a caller
 * needs the data itself.
 */
object MarketplaceManager {

    /**
     * Base index name: indexName appends a replica suffix to it, and trackProductListFiltered
     * sends it unchanged as the list id, whatever the sort.
     */
    private const val INDEX = "prod_MARKETPLACE_mobile"

    /**
     * A var that every method reads when it is called, so assigning another MarketplaceService
     * sends all later requests to it, including those of the top-level callback classes, which
     * reach it through MarketplaceManager.marketplaceService.
     */
    var marketplaceService = MarketplaceService()

    /**
     * Products index client, on the host of the algoliaURL setting.
     */
    private val algoliaClient by lazy {
        // Built on the first search, not when the object is created. Only the authority of the
        // algoliaURL setting (host and optional port) is kept, so any scheme or path in it is
        // dropped; a value that java.net.URL cannot parse throws MalformedURLException at that
        // first search.
        Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY", arrayOf(URL(App.instance.applicationContext.getString(R.string.algoliaURL)).authority))
    }

    /**
     * Written with postValue by getOrders and getAllOrders, so it can be set from the service's
     * callback thread; the CO2 helpers read its current value.
     */
    val orders = MutableLiveData<List<Order>>()
    /**
     * Written with postValue by getOffers; a page at offset 0 replaces the list and later pages
     * are appended.
     */
    val offers = MutableLiveData<List<Offer>>()
    val myProducts = MutableLiveData<List<Product>>()
    /**
     * FavoritesProductsCallback posts only the favourites that have at least one image.
     */
    val favoritesProducts = MutableLiveData<List<Product>>()
    val productsFromSubscriptions = MutableLiveData<List<Product>>()
    val boostedProducts = MutableLiveData<List<Product>>()
    val bestProducts = MutableLiveData<List<Product>>()
    /**
     * A signal: updateSearch posts true after a saved search was changed on the server and in
     * savedSearchs.
     */
    val reloadSavedSearches = MutableLiveData<Boolean>()
    /**
     * A signal: loadData posts true once its load block calls back.
     */
    val setupHomeData = MutableLiveData<Boolean>()

    /**
     * The JVM getter is renamed because the explicit getCategories() below would otherwise have
     * the same JVM signature as the property getter; the same holds for the other renamed
     * properties.
     */
    @get:JvmName("categoriesList")
    var categories: List<MarketplaceCategory> = listOf()
    @get:JvmName("carriersList")
    var carriers: List<Carrier> = listOf()
    @get:JvmName("attribuesList")
    var attribues: List<MarketplaceAttribute> = listOf()
    /**
     * No explicit getWeights() is declared, so this getter keeps its default JVM name.
     */
    var weights: List<MarketplaceWeight> = listOf()
    /**
     * Null until saved searches are loaded; updateSearch and removeFakeSavedSearch leave it null
     * when it is null.
     */
    @get:JvmName("savedSearchsList")
    var savedSearchs: List<SavedSearch>? = null
    @get:JvmName("homeConfigList")
    var homeConfig: List<String> = listOf()

    fun getCategories() = categories
    fun getCarriers() = carriers
    fun getAttribues() = attribues
    /**
     * toMutableList builds a new list, so a caller that edits the result does not change
     * savedSearchs.
     */
    fun getSavedSearchs() = savedSearchs?.toMutableList()
    fun getHomeConfig() = homeConfig

    /**
     * Searches kept on the device until they are created: "id--search--identity--time".
     */
    val savedSearchesFromPrefs: List<SavedSearch>
        get() = SharedPrefsManager.getStringArrayList(App.instance.applicationContext, "saved_searches").mapNotNull { entry ->
            val parts = entry.split("--")
            // An entry whose first part is not an integer is dropped. The identity part is not
            // read, a missing search gives "", and a missing or non-numeric time gives null.
            // Example: "12--q--x--1700" gives id 12, search "q", time 1700.
            parts[0].toIntOrNull()?.let { id ->
                SavedSearch(id = id, search = parts.getOrElse(1) { "" }, needToCreate = true, time = parts.getOrNull(3)?.toLongOrNull()).apply { name = description() }
            }
        }

    /**
     * Home products: setupProductsData replaces them or appends new ones without duplicate ids.
     */
    var products: List<Product> = listOf()
    /**
     * Set only through setData.
     */
    private var homeData: List<Any> = listOf()
    var queryId: String = ""
    /**
     * Page size for the home feed, and the limit getProductsFromSubscriptions asks for.
     */
    var limit = 40
    /**
     * Home feed paging offset; loadData(false) and loadDataAsync reset it to 0 before loading.
     */
    var offset = 0
    var hasNext = true
    /**
     * Offset of the next orders page: a successful getOrders(offset) sets it to offset + 50.
     */
    var offsetOrders = 0
    /**
     * Offset of the next offers page, set the same way by getOffers.
     */
    var offsetOffers = 0
    var retry = 0
    var maxRetry = 10
    var getOrdersDone = false
    var getMyProductsDone = false
    var homeLaunched = false
    var lastSavedSearchesLoad: Date = Date(0)

    // Token

    fun tokenValid(callback: (Boolean) -> Unit) = UserManager.tokenValid(callback)

    /**
     * Suspends until UserManager.tokenValid calls back; the coroutine stays suspended if it never
     * does, and a second call of the callback would make resume throw IllegalStateException.
     */
    suspend fun isTokenValid(): Boolean = suspendCoroutine { cont -> tokenValid { cont.resume(it) } }

    /**
     * getIdToken(true) asks Firebase for a fresh ID token instead of a cached one; with no
     * signed-in user there is no request and the result is true at once.
     */
    suspend fun forceToken(): Boolean = suspendCoroutine { cont ->
        FirebaseAuth.getInstance().currentUser?.getIdToken(true)?.addOnCompleteListener(ForceTokenListener(cont)) ?: cont.resume(true)
    }

    /**
     * Runs the call with a valid token; otherwise the callback gets (null, false).
     */
    private fun withToken(callback: ((Any?, Boolean) -> Unit)?, call: () -> Unit) = tokenValid { if (it) call() else callback?.invoke(null, false) }

    // Contentful

    /**
     * One retry goes to the backup client.
     */
    private fun <T> fetchWithRetry(fetch: (Boolean, (ArrayList<T>?) -> Unit) -> Unit, store: (List<T>) -> Unit, callback: (Boolean) -> Unit, retryCall: Boolean = false) {
        // fetch gets the retry flag, so the second attempt can go to the backup client. A null
        // list on the first try leads to exactly one more call with true; a null list on that call
        // gives callback(false). An empty but non-null list counts as success and is stored.
        fetch(retryCall) { list ->
            if (list != null) {
                // Stored before the callback, so code resumed by the callback already reads the
                // new list.
                store(list)
                callback(true)
            } else if (!retryCall) fetchWithRetry(fetch, store, callback, true) else callback(false)
        }
    }

    /**
     * fetchWithRetry's Boolean reaches the continuation through CategoriesContinuationCallback;
     * the three functions below follow the same pattern with their own list and callback.
     */
    suspend fun retrieveCategories(): Boolean = suspendCoroutine { cont ->
        fetchWithRetry({ r, cb -> APIManager.fetchMarketplaceCategories(retryCall = r, callback = cb) }, { categories = it }, CategoriesContinuationCallback(cont))
    }

    suspend fun retrieveMarketplaceAttribute(): Boolean = suspendCoroutine { cont ->
        fetchWithRetry({ r, cb -> APIManager.fetchMarketplaceAttributes(retryCall = r, callback = cb) }, { attribues = it }, AttributeContinuationCallback(cont))
    }

    suspend fun retrieveMarketplaceWeights(): Boolean = suspendCoroutine { cont ->
        fetchWithRetry({ r, cb -> APIManager.fetchMarketplaceWeights(retryCall = r, callback = cb) }, { weights = it }, WeightsContinuationCallback(cont))
    }

    suspend fun retrieveCarriers(): Boolean = suspendCoroutine { cont ->
        fetchWithRetry({ r, cb -> APIManager.fetchCarriers(retryCall = r, callback = cb) }, { carriers = it }, CarriersContinuationCallback(cont))
    }

    // Algolia

    /**
     * Sort orders and the best products are replicas of the products index.
     */
    private fun indexName(sort: SortType?, best: Boolean) = INDEX + when {
        // best is tested first, so it wins over any sort: PRICEASC with best gives
        // "prod_MARKETPLACE_mobile_best". A null sort or one not listed uses the base index.
        best -> "_best"
        sort == SortType.PRICEASC -> "_price_asc"
        sort == SortType.PRICEDESC -> "_price_desc"
        sort == SortType.CREATEDAT -> "_created_at_desc"
        sort == SortType.UPDATEDAT -> "_updated_at_desc"
        else -> ""
    }

    /**
     * The filter as {type, value} pairs, e.g. {attributes.color, 'red'} or {price, 10 TO 50}.
     */
    private fun filterParams(filter: Filter, proOnly: Boolean = false): List<HashMap<String, Any>> {
        // Each entry is a map whose "type" and "value" keys filtersString reads to build the
        // Algolia filter.
        val params = ArrayList<HashMap<String, Any>>()
        (filter.category?.categories() ?: filter.categories.map { it.id }).forEach { params.add(CategoryFilterParams(it)) }
        filter.attributes.forEach { (attribute, values) -> values.forEach { params.add(AttributeFilterParams(attribute, it)) } }
        // A max price gives one range entry; with no max, a min-price entry is added only when
        // minPrice is above 0, so minPrice 0 and no max add no price clause at all.
        filter.maxPrice?.let { params.add(PriceRangeFilterParams(filter, it)) } ?: run { if (filter.minPrice > 0) params.add(MinPriceFilterParams(filter)) }
        // Set by the proOnly argument or by the filter's own flag.
        if (proOnly || filter.proOnly) params.add(ProfessionalSellerFilterParams())
        return params
    }

    /**
     * Values of one type are alternatives; types are all required, or any one with orOperator.
     */
    private fun filtersString(params: List<HashMap<String, Any>>, orOperator: Boolean) = params.groupBy { it["type"].toString() }.map { (type, group) ->
        group.joinToString(" OR ", "(", ")") { val value = it["value"].toString(); if (value.startsWith(">")) "$type $value" else "$type:$value" }
    }.joinToString(if (orOperator) " OR " else " AND ")

    /**
     * The raw type/value list is sent, not the filter string built from it.
     */
    fun trackProductListFiltered(filter: Filter) {
        TrackerManager.trackEvent("Product List Filtered", hashMapOf("list_id" to INDEX, "filters" to filterParams(filter), "sort" to filter.sortType.name))
    }

    /**
     * One search of the products index, or of the API when forced or when Algolia is off.
     * sold/nbSold ask for up to nbSold sold products; paidBoost keeps boosted products only and
     * flags them; boosted ranks them first.
     */
    suspend fun algoliaReqAsync(
        query: String,
        searchRequest: SearchRequest?,
        filter: Filter?,
        limit: Int,
        offset: Int,
        proOnly: Boolean = false,
        forceRefresh: Boolean = false,
        sort: SortType? = null,
        forceApi: Boolean = false,
        nbProducts: Int = 0,
        verified: Boolean = false,
        distinctUsers: Boolean = false,
        sold: Boolean = false,
        nbSold: Int = 0,
        orOperator: Boolean = false,
        retrieveFacets: Boolean = false,
        paidBoost: Boolean = false,
        best: Boolean = false,
        hitsPerPage: Int? = null,
        nearby: Boolean = false,
        radius: Int = 0,
        global: Boolean = false,
        boosted: Boolean = false,
        bestProducts: Boolean = false,
        excludeSold: Boolean = true,
        returnDressing: Boolean = false
    ): List<Product> {
        // On this path only searchRequest, limit, offset and sort are used; a null searchRequest
        // becomes an empty one. With no config loaded yet, Algolia is used.
        if (forceApi || UserManager.config?.deactivateAlgolia == true) {
            return getProductsFromMarketplace(searchRequest ?: SearchRequest(ArrayList()), limit, offset, sort)
        }
        val algoliaFilter = filter ?: Filter()
        // filtersString groups the entries by type, joins the values of one type with OR inside
        // parentheses, and joins the groups with AND, or with OR when orOperator is set. A value
        // starting with ">" gives "type value" (a numeric comparison) and the others "type:value".
        // Example: two colours and a price of >10 give "(attributes.color:red OR
        // attributes.color:blue) AND (price >10)".
        val filters = filtersString(filterParams(algoliaFilter, proOnly), orOperator)
        val scope = arrayListOf<String>()
        // The whole string is wrapped in parentheses so that, with orOperator, its ORs do not mix
        // with the ANDs of the clauses added below.
        if (filters.isNotEmpty()) scope.add("($filters)")
        algoliaFilter.userId?.let { scope.add("user_id:$it") }
        if (algoliaFilter.users.isNotEmpty()) scope.add(algoliaFilter.users.joinToString(" OR ", "(", ")") { "user_id:$it" })
        if (algoliaFilter.products.isNotEmpty()) scope.add(algoliaFilter.products.joinToString(" OR ", "(", ")") { "objectID:$it" })
        // sold keeps only sold products; otherwise excludeSold, true by default, removes them;
        // with both false no status clause is added.
        if (sold) scope.add("status:SOLD") else if (excludeSold) scope.add("NOT status:SOLD")
        if (paidBoost) scope.add("paidBoost:true")
        // The clauses are joined with AND; with none the filters string is empty. The page length
        // is nbSold for a sold search (0 when nbSold is left at its default), else hitsPerPage
        // when given, else limit.
        val algoliaQuery = Query(query).setFilters(scope.joinToString(" AND ")).setOffset(offset).setLength(if (sold) nbSold else hitsPerPage ?: limit)
        // Set on every search, so Algolia returns a query id with the results.
        algoliaQuery.set("clickAnalytics", true)
        // distinct 1 makes Algolia keep one hit per value of the index's distinct attribute.
        if (distinctUsers) algoliaQuery.setDistinct(1)
        if (retrieveFacets) algoliaQuery.setFacets("*")
        // An optional filter ranks products matching paidBoost:true higher without removing the
        // others; paidBoost above removes them.
        if (boosted) algoliaQuery.set("optionalFilters", "paidBoost:true")
        if (nearby) {
            // Missing coordinates fall back to 0.0.
            algoliaQuery.setAroundLatLng(AbstractQuery.LatLng(UserManager.latitude ?: 0.0, UserManager.longitude ?: 0.0))
            // radius is in kilometres and Algolia's aroundRadius in metres: 5 becomes 5000. With 0
            // no radius is set.
            if (radius > 0) algoliaQuery.setAroundRadius(radius * 1000)
        }
        // bestProducts selects the same _best replica as best.
        val index = algoliaClient.getIndex(indexName(sort, best || bestProducts))
        // The cache setting comes from the remote config and is applied to the index on every
        // search.
        if (UserManager.config?.activateAlgoliaCache == true) index.enableSearchCache() else index.disableSearchCache()
        // Cleared before the search, so this search cannot be answered from an earlier cached
        // result.
        if (forceRefresh) index.clearSearchCache()
        // AlgoliaSearchCompletionHandler resumes the continuation; a null result becomes an empty
        // list.
        return suspendCoroutine<List<Product>?> { cont ->
            index.searchAsync(algoliaQuery, AlgoliaSearchCompletionHandler(retrieveFacets, nbProducts, paidBoost, sold, filters, algoliaFilter, cont))
        } ?: listOf()
    }

    /**
     * Products of a search, with boosted products apart (second list) and sold ones mixed in.
     * activeFilters/fromLogin (no size filter set) retrieve the facets; one's own profile reads the
     * API. The callback runs on the main thread, as the view models that page the results expect.
     */
    fun getProductsFromAlgolia(
        query: String,
        request: SearchRequest?,
        filter: Filter?,
        limit: Int,
        offset: Int,
        proOnly: Boolean = false,
        forceRefresh: Boolean = false,
        sort: SortType? = null,
        forceApi: Boolean = false,
        nbProducts: Int = 0,
        verified: Boolean = false,
        distinctUsers: Boolean = false,
        withBoostedProducts: Boolean = false,
        retrieveSoldProducts: Boolean = false,
        orOperator: Boolean = false,
        offsetBoosted: Int = 0,
        retrieveFacets: Boolean = false,
        best: Boolean = false,
        userProducts: Boolean = false,
        hitsPerPage: Int? = null,
        remainingBoostedProducts: Boolean = true,
        offsetBoostedFromRemaining: Int? = null,
        fromDressing: Boolean = false,
        activeFilters: Boolean = false,
        fromLogin: Boolean = false,
        ownProfile: Boolean = false,
        isMyProfile: Boolean = false,
        clickAnalytics: Boolean = true,
        analytics: Boolean = true,
        callback: ((List<Product>?, List<Product>?, Boolean) -> Unit)?
    ) {
        // Launched on the main dispatcher: the async searches in productsFromAlgolia inherit it
        // and the callback runs on the main thread. GlobalScope means the search is not cancelled
        // when the calling screen goes away.
        GlobalScope.launch(Dispatchers.Main) {
            // Argument mapping: more boosted products are asked for only when withBoostedProducts
            // and remainingBoostedProducts are both true; one's own profile forces the API;
            // activeFilters or fromLogin ask for facets; offsetBoostedFromRemaining, when given,
            // replaces offsetBoosted.
            productsFromAlgolia(
                withBoostedProducts && remainingBoostedProducts, retrieveSoldProducts, callback, query, request, filter, limit, offset,
                proOnly, forceRefresh, sort, forceApi || ownProfile || isMyProfile, nbProducts, verified, distinctUsers, orOperator,
                retrieveFacets || activeFilters || fromLogin, best, hitsPerPage, offsetBoostedFromRemaining ?: offsetBoosted
            )
        }
    }

    /**
     * Only some arguments are forwarded, the sort as sort and boosted as withBoostedProducts. The
     * result is the normal products that have images; the boosted list is not returned, and a
     * failure gives an empty list.
     */
    suspend fun getProductsFromAlgoliaAsync(
        query: String, searchRequest: SearchRequest, filter: Filter, limit: Int, offset: Int, sortType: SortType, nearby: Boolean = false,
        radius: Int = 0, isSeller: Boolean = false, isFavorites: Boolean = false, global: Boolean = false, boosted: Boolean = false
    ): List<Product> = suspendCoroutine<List<Product>?> { cont ->
        getProductsFromAlgolia(query, searchRequest, filter, limit, offset, sort = sortType, withBoostedProducts = boosted, callback = AlgoliaProductsWithImagesCallback(cont))
    } ?: listOf()

    /**
     * Closets whose products match the search; see dressingsFromAlgolia. The
     * callback runs on the main thread, beside the products' answer.
     */
    fun getDressingFromAlgolia(query: String?, searchRequest: SearchRequest, filter: Filter?, callback: ((List<GalranexUser>?) -> Unit)?) {
        // The search and the merging run in dressingsFromAlgolia; the callback runs on the main
        // thread.
        GlobalScope.launch(Dispatchers.Main) { dressingsFromAlgolia(query, searchRequest, filter, callback) }
    }

    /**
     * Listings like the product, in its category and the price range; with notAllAttributes
     * only its brand is kept.
     */
    fun getProductsFromProduct(product: Product, min: Float?, max: Float?, notAllAttributes: Boolean = false, callback: ((List<Product>, Boolean) -> Unit)?) {
        // A one-value list per product attribute, or only the "brand" entry when notAllAttributes
        // is set.
        val filter = Filter()
        filter.category = product.category()
        product.attributes.filter { !notAllAttributes || it.key == "brand" }.forEach { filter.attributes[it.key] = arrayListOf(it.value) }
        // A null min becomes 0, which with a null max adds no price clause to the search.
        filter.minPrice = min ?: 0f
        filter.maxPrice = max
        // GlobalScope.launch with no dispatcher runs on Dispatchers.Default, unlike
        // getProductsFromAlgolia, which launches on the main thread.
        GlobalScope.launch { loadProductsFromProduct(callback, filter.searchRequestFromFilter(), filter) }
    }

    fun getSuggestions(query: String, callback: ((MutableList<SearchSuggestion>?, Boolean) -> Unit)?) {
        // At most 10 suggestions; the callback gets a mutable copy of the list or null.
        ContentManager.beebliIndex.searchAsync(Query(query).setHitsPerPage(10), SuggestionsCallback { data, success -> callback?.invoke(data?.toMutableList(), success) })
    }

    // App API products

    suspend fun getProductsFromMarketplace(searchRequest: SearchRequest, limit: Int, offset: Int, sort: SortType? = null): List<Product> = suspendCoroutine<List<Product>?> { cont ->
        tokenValid { if (it) marketplaceService.getProducts(searchRequest, limit, offset, sort, callback = MarketplaceProductsWithImagesCallback(cont)) else cont.resume(null) }
    } ?: listOf()

    /**
     * Without a valid token the service is not called and success gets (null, false).
     */
    fun getProductsFromMarketplace(search: SearchRequest, limit: Int, offset: Int, proOnly: Boolean = false, ignoreCache: Boolean = false, success: (Any?, Boolean) -> Unit) {
        withToken(success) { marketplaceService.getProducts(search, limit, offset, proOnly = proOnly, ignoreCache = ignoreCache, callback = success) }
    }

    fun getProductsFromMarketplace(searchRequest: SearchRequest, limitBy: Int, skipFirst: Int, callback: (Any, Boolean) -> Unit) {
        // The lambda's two parameters select the overload above, with proOnly and ignoreCache left
        // false; a null response reaches this callback as Unit, so it never sees null.
        getProductsFromMarketplace(searchRequest, limitBy, skipFirst) { response: Any?, success -> callback(response ?: Unit, success) }
    }

    /**
     * GetMyProductsCallback gets the service's answer; an invalid token resumes false with no
     * request.
     */
    suspend fun getMyProducts(): Boolean = suspendCoroutine { cont ->
        tokenValid { if (it) marketplaceService.getMyProducts(GetMyProductsCallback(cont)) else cont.resume(false) }
    }

    /**
     * An invalid token, a failed request or an answer that is not a ProductResponse all give an
     * empty list, so the caller cannot tell a failure from no products.
     */
    fun getAllProducts(callback: (ArrayList<Product>) -> Unit) {
        tokenValid { valid ->
            if (valid) marketplaceService.getMyProducts { response, _ -> callback(ArrayList((response as? ProductResponse)?.data ?: listOf())) } else callback(arrayListOf())
        }
    }

    /**
     * The user's favourites are the product ids kept on the user.
     */
    suspend fun getFavoritesProducts(): Boolean = suspendCoroutine { cont ->
        val search = SearchRequest(arrayListOf(SearchObject("id", UserManager.user?.favorites ?: listOf<Int>(), "in")))
        // Up to 100 favourites, looked up by id with the "in" operator; with no user the id list
        // is empty.
        tokenValid { if (it) marketplaceService.getProducts(search, 100, 0, callback = FavoritesProductsCallback(cont)) else cont.resume(false) }
    }

    /**
     * Asks for the shared page size limit (40 unless changed), always from offset 0.
     */
    suspend fun getProductsFromSubscriptions(request: SearchRequest): Boolean = suspendCoroutine { cont ->
        tokenValid { if (it) marketplaceService.getProducts(request, limit, 0, callback = SubscriptionProductsCallback(cont)) else cont.resume(false) }
    }

    /**
     * withToken gives the callback (null, false) when the token is invalid; the API calls below
     * that use it work the same way.
     */
    fun getProduct(product: Product, fresh: Boolean = false, callback: (Any?, Boolean) -> Unit) = withToken(callback) { marketplaceService.getProduct(product.id, fresh, callback) }

    fun seeProduct(product: Product, callback: (Any?, Boolean) -> Unit) = withToken(callback) { marketplaceService.seeProduct(product, callback) }

    fun getUsersFavorites(product: Product, limit: Int, offset: Int, callback: (Any?, Boolean) -> Unit) =
        withToken(callback) { marketplaceService.getUsersFavorites(product, limit, offset, callback) }

    fun getPriceReco(product: Product, callback: (Any?, Boolean) -> Unit) = withToken(callback) { marketplaceService.getPriceReco(product, callback) }

    /**
     * An invalid token, or an answer that is not a DistanceResponse, gives 0f, the same value as a
     * distance of zero.
     */
    fun getDistance(product: Product, callback: (Float) -> Unit) {
        tokenValid { valid ->
            if (valid) marketplaceService.getDistance(product) { response, _ -> callback((response as? DistanceResponse)?.data?.distance ?: 0f) } else callback(0f)
        }
    }

    /**
     * DistanceCallback gets the distance together with the order and the product.
     */
    suspend fun getDistanceAsync(order: Order, product: Product): Boolean = suspendCoroutine { getDistance(product, DistanceCallback(product, order, it)) }

    /**
     * The caller's callback runs first; on success the home marketplace is loaded again in the
     * background, and the callback does not wait for it.
     */
    fun addProductToMarketplace(product: Product, callback: (Any?, Boolean) -> Unit) = addProductToMarketplaceWithoutRefresh(product) { response, success ->
        callback(response, success)
        if (success) GlobalScope.launch { awaitHomeMarketplaceRetrieval() }
    }

    /**
     * Same request without the home reload.
     */
    fun addProductToMarketplaceWithoutRefresh(product: Product, callback: (Any?, Boolean) -> Unit) = withToken(callback) { marketplaceService.addProduct(product, callback) }

    /**
     * On success updateHomeMarketplace runs in the background after the caller's callback.
     */
    fun updateProductMarketplace(product: Product, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        marketplaceService.updateProduct(product) { response, success ->
            callback(response, success)
            if (success) GlobalScope.launch { updateHomeMarketplace() }
        }
    }

    /**
     * On success DeleteProductAwait runs in the background after the caller's callback.
     */
    fun deleteProductFromMarketplace(product: Product, callback: (Any?, Boolean) -> Unit) = deleteProductFromMarketplaceNoRefresh(product) { response, success ->
        callback(response, success)
        if (success) GlobalScope.launch { with(DeleteProductAwait()) { run() } }
    }

    /**
     * Same request without the refresh.
     */
    fun deleteProductFromMarketplaceNoRefresh(product: Product, callback: (Any?, Boolean) -> Unit) = withToken(callback) { marketplaceService.deleteProduct(product, callback) }

    // Home

    fun searchRequestForMyKids(): SearchRequest = FamilyManager.searchRequestForKids()

    /**
     * The search list goes to JSON, then to UTF-8 URL encoding, and SavedSearch.filterFromSearch
     * fills the new Filter from that text, so the filter matches what parsing a saved search
     * gives.
     */
    fun filterFromSearchRequest(searchRequest: SearchRequest): Filter = Filter().also {
        SavedSearch(search = URLEncoder.encode(GsonBuilder().create().toJson(searchRequest.search), "utf-8")).filterFromSearch(it)
    }

    fun setupProductsData(list: ArrayList<Product>, reset: Boolean) {
        // reset replaces the list; otherwise only products whose id is not there yet are appended,
        // in order. Example: [1, 2] plus [2, 3] gives [1, 2, 3].
        products = if (reset) list else products + list.filter { p -> products.none { it.id == p.id } }
    }

    fun setData(data: ArrayList<Any>) {
        homeData = data
    }

    fun loadData(loadNext: Boolean) {
        // Only a first load resets the offset; loadNext keeps it. setupHomeData is posted when the
        // load block calls back.
        if (!loadNext) offset = 0
        GlobalScope.launch { loadDataBlock(this, loadNext) { setupHomeData.postValue(true) } }
    }

    /**
     * Resets the offset like a first loadData; LoadDataAsyncCallback resumes the continuation.
     */
    suspend fun loadDataAsync(): String? = suspendCoroutine { cont ->
        offset = 0
        // The block gets the launch scope, so the searches it starts run in this background
        // coroutine.
        GlobalScope.launch { loadDataBlock(this, false, LoadDataAsyncCallback(cont)) }
    }

    /**
     * Each loader gets the continuation and is invoked with the launch scope.
     */
    suspend fun loadBoostedData(): String = suspendCoroutine { cont -> GlobalScope.launch { BoostedLoader(cont)(this) } }

    suspend fun loadBestProductsData(): String = suspendCoroutine { cont -> GlobalScope.launch { BestProductsLoader(cont)(this) } }

    suspend fun loadKidsProducts(): String = suspendCoroutine { cont -> GlobalScope.launch { loadKidsProductsBlock(this, cont) } }

    /**
     * My products and favourites.
     */
    suspend fun retrieveHomeMarketplace(): Boolean = suspendCoroutine { cont ->
        GlobalScope.launch { with(HomeMarketplaceLoader(cont)) { this@launch.invoke() } }
    }

    /**
     * Returns at once; the reload runs in a GlobalScope coroutine.
     */
    fun reloadHomeData(callback: () -> Unit) {
        // The qualified receiver calls the two-argument reloadHomeData with the launch scope, not
        // this method.
        GlobalScope.launch { this@MarketplaceManager.reloadHomeData(this, callback) }
    }

    // Saved searches

    suspend fun getSavedSearches(): Boolean = suspendCoroutine { tokenValid(SavedSearchesRequestCallback(it)) }

    /**
     * The load runs in a GlobalScope coroutine; callback may be null.
     */
    fun getSavedSearches(callback: ((Boolean) -> Unit)?) {
        GlobalScope.launch { loadSavedSearches(callback) }
    }

    /**
     * The Filter is rebuilt from the saved search's stored text, and up to 30 products are asked
     * for, with the saved search's proOnly flag.
     */
    suspend fun getProductsFromSavedSearch(savedSearch: SavedSearch): Boolean = suspendCoroutine { cont ->
        val filter = Filter()
        savedSearch.filterFromSearch(filter)
        // SavedSearchProductsCallback gets the results together with the saved search.
        getProductsFromAlgolia(filter.searchedText, filter.searchRequestFromFilter(), filter, 30, 0, savedSearch.proOnly, callback = SavedSearchProductsCallback(cont, savedSearch))
    }

    /**
     * All the work runs in SaveSearchCoroutine; the caller suspends until it resumes the
     * continuation.
     */
    suspend fun saveSearch(name: String, searchRequest: SearchRequest, proOnly: Boolean, isNotificationActivated: Boolean, savedSearch: SavedSearch?, fromOnboarding: Boolean): Boolean =
        suspendCoroutine { cont ->
            GlobalScope.launch { SaveSearchCoroutine(savedSearch, name, searchRequest, proOnly, isNotificationActivated, cont, fromOnboarding).invoke() }
        }

    /**
     * oldSavedSearch, when given, is passed to the coroutine as the search being replaced; the
     * onboarding flag is false here.
     */
    fun saveSearch(description: String, search: SearchRequest, proOnly: Boolean, notificationActivated: Boolean, oldSavedSearch: SavedSearch? = null, callback: ((Boolean) -> Unit)?) {
        GlobalScope.launch { SaveSearchWithCallbackCoroutine(description, search, proOnly, notificationActivated, oldSavedSearch, false, callback).invoke() }
    }

    /**
     * null cannot be a non-null Boolean, so this call resolves to the overload taking a
     * SavedSearch?, with no search to replace.
     */
    fun saveSearch(name: String, request: SearchRequest, isProOnly: Boolean, isActive: Boolean, listener: ((Boolean) -> Unit)?) =
        saveSearch(name, request, isProOnly, isActive, null, listener)

    /**
     * The same as the overload above, with no search to replace and the onboarding flag passed on.
     */
    fun saveSearch(description: String, searchRequest: SearchRequest, proOnly: Boolean, notificationOn: Boolean, isOnBoarding: Boolean, callback: ((Boolean) -> Unit)?) {
        GlobalScope.launch { SaveSearchWithCallbackCoroutine(description, searchRequest, proOnly, notificationOn, null, isOnBoarding, callback).invoke() }
    }

    fun updateSearch(search: SavedSearch, showLoader: Boolean, callback: (Boolean) -> Unit) {
        // An invalid token calls callback(false) with no request.
        withToken({ _, _ -> callback(false) }) {
            marketplaceService.updateSavedSearch(search) { _, success ->
                if (success) {
                    // The cached search with the same id is replaced by the new one; a null cache
                    // stays null.
                    savedSearchs = savedSearchs?.map { if (it.id == search.id) search else it }
                    reloadSavedSearches.postValue(true)
                }
                // Called on failure too, with false.
                callback(success)
            }
        }
    }

    /**
     * An invalid token calls callback(false) with no request.
     */
    fun deleteSavedSearch(savedSearch: SavedSearch, callback: (Boolean) -> Unit) {
        withToken({ _, _ -> callback(false) }) {
            marketplaceService.deleteSavedSearch(savedSearch) { _, success ->
                if (success) GlobalScope.launch { DeleteSavedSearchRefresh().run() }
                callback(success)
            }
        }
    }

    /**
     * Drops a search that only stands on the device.
     */
    fun removeFakeSavedSearch(savedSearch: SavedSearch) {
        // Removes the prefs entry and the cached search; no request is made.
        val context = App.instance.applicationContext
        // The "id--" prefix matches only this id: removing id 1 keeps an entry "12--…", because it
        // does not start with "1--".
        SharedPrefsManager.saveStringArrayList(context, SharedPrefsManager.getStringArrayList(context, "saved_searches").filterNot { it.startsWith("${savedSearch.id}--") }, "saved_searches")
        // A null cache stays null.
        savedSearchs = savedSearchs?.filter { it.id != savedSearch.id }
    }

    /**
     * Saved-search alerts need the system notifications: ask for them when they are off.
     */
    suspend fun showSavedSearchOptinIfNeeded() = withContext(Dispatchers.Main) {
        // The check and the navigation run on the main thread; with no resumed GalranexActivity
        // nothing is shown.
        if (!NotificationManagerCompat.from(App.instance.applicationContext).areNotificationsEnabled()) {
            (App.instance.currentActivity as? GalranexActivity)?.let { NavigationManager.showNotificationsPermissions(it) }
        }
    }

    /**
     * Loads the products of the saved searches, the ones with results first.
     */
    suspend fun triggerSavedSearchMatches() = coroutineScope { loadSavedSearchResults() }

    // Orders

    fun getOrders(offset: Int = 0, callback: ((Boolean, List<Order>?) -> Unit)? = null) {
        // Without a valid token the callback gets (false, null); ?: Unit keeps the lambda's result
        // Unit when there is no callback.
        tokenValid { valid ->
            if (!valid) return@tokenValid callback?.invoke(false, null) ?: Unit
            // Pages of 50 orders.
            marketplaceService.getOrders(50, offset) { response, success ->
                val data = (response as? OrdersResponse)?.data
                // Offset 0 replaces the list; a later page is appended to the current value.
                // Example: 50 loaded orders and a page of 20 at offset 50 give 70 orders, and
                // offsetOrders becomes 100.
                val list = if (offset == 0) data else data?.let { (orders.value ?: listOf()) + it }
                if (success && list != null) {
                    // The list and the next offset change only when the request succeeded and
                    // returned data.
                    orders.postValue(list)
                    offsetOrders = offset + 50
                }
                // Called on failure too, where list is null, or only the appended list when data
                // was returned.
                callback?.invoke(success, list)
            }
        }
    }

    /**
     * OrdersAsyncCallback gets the token check and resumes the continuation.
     */
    suspend fun getOrdersAsync(): Any = suspendCoroutine { tokenValid(OrdersAsyncCallback(it)) }

    /**
     * Up to 1000 orders in one request; they replace the list, and offsetOrders is left unchanged.
     */
    fun getAllOrders(callback: () -> Unit) {
        tokenValid { valid ->
            if (valid) marketplaceService.getOrders(1000, 0) { response, _ ->
                (response as? OrdersResponse)?.data?.let { orders.postValue(it) }
                // Called on every path, with no success flag, so the caller only learns that the
                // attempt ended.
                callback()
            } else callback()
        }
    }

    /**
     * action names the server-side order action; parameters hold its extra fields, empty by
     * default.
     */
    private fun orderAction(order: Order, action: String, callback: (Any?, Boolean) -> Unit, parameters: HashMap<String, Any?> = hashMapOf()) =
        withToken(callback) { marketplaceService.updateOrder(order, action, parameters, callback) }

    fun retrieveOrder(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "retrieve", callback)
    fun retrieveOrderInDelivery(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "retrieveInDelivery", callback)
    fun confirmOrder(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "confirm", callback)
    fun confirmOrderReturn(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "confirmReturn", callback)
    fun cancelOrder(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "cancel", callback)
    fun cancelOrderPostLabelPrinted(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "cancelAfterLabel", callback)
    fun cancelOrderLitigation(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "cancelLitigation", callback)
    fun additionalDepositingTime(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "additionalDepositingTime", callback)
    fun inDelivery(order: Order, callback: (Any?, Boolean) -> Unit) = orderAction(order, "inDelivery", callback)
    /**
     * The hand-delivery action sends the code as its one parameter.
     */
    fun approveHandDelivery(order: Order, code: String, callback: (Any?, Boolean) -> Unit) = orderAction(order, "handDelivery", callback, hashMapOf("code" to code))

    fun generateLabel(order: Order, callback: (Any?, Boolean) -> Unit) = withToken(callback) { marketplaceService.generateLabel(order, callback) }

    /**
     * Goes straight to ReviewManager with no token check here; a null order id is sent as 0.
     */
    fun addReview(order: Order, evaluation: Boolean, callback: (Any?, Boolean) -> Unit) = ReviewManager.postReview(order.id ?: 0, evaluation, null, callback)

    // CO2 of the user's purchases

    private fun purchases() = orders.value?.filter { it.status != OrderStatus.CANCELED.value && it.buyer?.userId == UserManager.user?.id } ?: listOf()

    /**
     * Counts only the orders already in the orders LiveData, so the count depends on how many
     * pages were loaded.
     */
    fun nbProductsBought(): Int = purchases().sumOf { it.products?.size ?: 0 }

    /**
     * The sum of co2CostNew over the products of those purchases; an order without products adds
     * 0.
     */
    fun calculCO2NewCostBoughtProduct(): Double = purchases().sumOf { order -> order.products?.sumOf { it.co2CostNew() } ?: 0.0 }

    /**
     * The mean of the distances above 0; with none the mean is NaN and the result is 0.0. Example:
     * distances 0, 4 and 6 give 5.0.
     */
    fun orderDistanceAvg(): Double = purchases().filter { it.distance > 0 }.map { it.distance }.average().takeUnless { it.isNaN() } ?: 0.0

    fun calculCO2GalranexCostBoughtProduct(callback: (Double) -> Unit) {
        // The callback runs from a GlobalScope coroutine.
        GlobalScope.launch { calculateCo2GalranexCostBoughtProduct(callback) }
    }

    // Offers and checkout

    fun getOffers(offset: Int = 0) {
        // No callback: an invalid token or a failed request changes nothing and reports nothing.
        tokenValid { valid ->
            if (valid) marketplaceService.getOffers(50, offset) { response, success ->
                val data = (response as? OffersResponse)?.data
                if (success && data != null) {
                    // Offset 0 replaces the list; a later page is appended, as for orders.
                    offers.postValue(if (offset == 0) data else (offers.value ?: listOf()) + data)
                    offsetOffers = offset + 50
                }
            }
        }
    }

    /**
     * price is the amount taken off. A seller offers on a product to a buyer; a buyer offers on
     * the current cart.
     */
    fun makeAnOffer(price: Float, selectedQuote: String, product: Product? = null, currentBuyer: GalranexUser? = null, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        // A seller's offer names the product and the buyer; a buyer's offer sends only the current
        // cart id. The keys that do not apply are sent as null.
        marketplaceService.makeAnOffer(hashMapOf("discount_amount" to price, "selected_quote" to selectedQuote, "product_id" to product?.id,
            "buyer_id" to currentBuyer?.userId, "cart_id" to if (product == null) CartManager.cart.value?.id else null), callback)
    }

    /**
     * amount is null unless given, so only the status may change.
     */
    fun updateOffer(offer: Offer, status: OfferStatus, amount: Float? = null, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        marketplaceService.updateOffer(offer, hashMapOf("status" to status.value, "discount_amount" to amount), callback)
    }

    /**
     * Gets null when the token is invalid or the answer is not an OfferResponse.
     */
    fun getOfferEligibility(offerId: Int, callback: (Offer?) -> Unit) = withToken({ _, _ -> callback(null) }) {
        marketplaceService.getOfferEligibility(offerId) { response, _ -> callback((response as? OfferResponse)?.data) }
    }

    /**
     * What is paid: the offer when there is one, else the current cart.
     */
    private fun payment(offer: Offer?, vararg values: Pair<String, Any?>) = hashMapOf("offer_id" to offer?.id, "cart_id" to if (offer == null) CartManager.cart.value?.id else null, *values)

    /**
     * offerId is parsed to an Int: null or empty sends the current cart id instead. A non-numeric
     * value sends a null offer id and no cart id.
     */
    fun checkout(dropOffPoint: DropOffPoints?, address: Address, offerId: String?, preAuthId: String, paymentType: PaymentType, authToken: String?, payinId: String?, carrierId: String, callback: ((Any?, Boolean) -> Unit)?) =
        withToken(callback) {
            marketplaceService.checkout(hashMapOf("offer_id" to offerId?.toIntOrNull(), "cart_id" to if (offerId.isNullOrEmpty()) CartManager.cart.value?.id else null,
                "pre_auth_id" to preAuthId, "payment_type" to paymentType.name, "auth_token" to authToken, "payin_id" to payinId, "carrier_id" to carrierId,
                "drop_off_point" to dropOffPoint, "address" to address), callback)
        }

    fun preAuth(paymentType: PaymentType?, offer: Offer?, callback: ((Any?, Boolean) -> Unit)?) = withToken(callback) {
        // A Bancontact payment uses the selected Bancontact; any other type, or none, uses the
        // selected card.
        val card = if (paymentType == PaymentType.BANCONTACT) PaymentManager.selectedBancontact.value else PaymentManager.selectedCard.value
        // The payment map names the offer or the cart, plus the payment type and card id.
        marketplaceService.preAuth(payment(offer, "payment_type" to paymentType?.name, "card_id" to card?.id), callback)
    }

    /**
     * The callback gets the GooglePay payin.
     */
    fun googlePay(offer: Offer?, paymentData: String, callback: ((Any?, Boolean) -> Unit)?) = withToken(callback) {
        // The callback gets the GooglePayResponse's data, or null for any other answer.
        marketplaceService.googlePay(payment(offer, "payment_data" to paymentData)) { response, success -> callback?.invoke((response as? GooglePayResponse)?.data, success) }
    }

    /**
     * paypal and scalapayPayment send only the offer or cart.
     */
    fun paypal(offer: Offer?, callback: ((Any?, Boolean) -> Unit)?) = withToken(callback) { marketplaceService.paypal(payment(offer), callback) }

    fun scalapayPayment(offer: Offer?, callback: (Any?, Boolean) -> Unit) = withToken(callback) { marketplaceService.scalapay(payment(offer), callback) }

    /**
     * The coupon answer goes through cartWithCoupons before the callback.
     */
    fun applyCouponCode(code: String, cart: com.galranex.mobile.models.marketplace.Cart?, offer: Offer?, callback: (Any?, Boolean) -> Unit) =
        withToken(callback) { marketplaceService.applyCouponCode(code, cart, offer, cartWithCoupons(callback)) }

    fun removeCouponCode(code: String, cart: com.galranex.mobile.models.marketplace.Cart?, offer: Offer?, callback: (Any?, Boolean) -> Unit) =
        withToken(callback) { marketplaceService.removeCouponCode(code, cart, offer, cartWithCoupons(callback)) }

    /** A cart's coupon answer holds the cart priced anew: it becomes the current cart, its carrier kept, as the checkout shows the current cart. */
    private fun cartWithCoupons(callback: (Any?, Boolean) -> Unit) = { response: Any?, success: Boolean ->
        (response as? CouponCodeResponse)?.data?.cart?.let { cart ->
            cart.selectedCarrier = cart.shippingPriceByCarriers?.find { it.id == CartManager.cart.value?.selectedCarrier?.id }
            // postValue applies the cart later on the main thread, so the callback below may still
            // read the previous cart from CartManager.cart.value.
            CartManager.cart.postValue(cart)
        }
        callback(response, success)
    }

    /** The card's amount goes to the gift wallet: the wallets, and the open cart's amounts by source, are read again before the caller shows them. */
    fun addGiftCard(code: String, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        // An answer that is not an AddGiftCardResponse, or one with messages, goes to the callback
        // at once. Otherwise the wallets are read again, then the cart's eligibility when a cart
        // is open, and only then is the callback called.
        marketplaceService.addGiftCard(code) { response, success ->
            if (response !is AddGiftCardResponse || response.messages.isNotEmpty()) callback(response, success)
            else UserManager.retrieveWallet(true) { if (CartManager.cart.value == null) callback(response, success) else CartManager.getCartEligibility { callback(response, success) } }
        }
    }

    /**
     * The caller does not wait for the card list to load again.
     */
    fun removeCard(card: Card, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        marketplaceService.removeCard(card) { response, success ->
            if (success) PaymentManager.getCards { _, _ -> }
            callback(response, success)
        }
    }

    // Boost and subscriptions: the callback gets the GalranexPaidBoost

    fun boost(product: Product, bundle: BoostBundle?, fromWallet: Boolean, loyalty: Boolean = false, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        // The bundle's androidId goes in the "product_id" field, while the product to boost is
        // passed separately; a null bundle sends both bundle fields as null.
        marketplaceService.boost(product, hashMapOf("bundle_id" to bundle?.id, "product_id" to bundle?.androidId, "from_wallet" to fromWallet, "from_loyalty_points" to loyalty)) { response, success ->
            callback((response as? BoostResponse)?.data, success)
        }
    }

    /**
     * The same request for the whole closet, without the loyalty-points flag.
     */
    fun boostDressing(bundle: BoostBundle, fromWallet: Boolean, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        marketplaceService.boostDressing(hashMapOf("bundle_id" to bundle.id, "product_id" to bundle.androidId, "from_wallet" to fromWallet)) { response, success ->
            callback((response as? BoostResponse)?.data, success)
        }
    }

    /**
     * Sends the purchase token and the store product id for the subscription.
     */
    fun subscribe(purchaseToken: String, androidId: String, callback: (Any?, Boolean) -> Unit) = withToken(callback) { marketplaceService.subscribe(purchaseToken, androidId, callback) }

    // Drop-off points: the answer is resumed as it came, with each point's carrierId set

    suspend fun getDropOffPoints(carrierId: String, city: String, zipCode: String, countryCode: String, streetName: String, latitude: String, longitude: String): Any? =
        suspendCoroutine { tokenValid(DropOffPointsConnectivityCallback(carrierId, city, zipCode, countryCode, streetName, latitude, longitude, it)) }

    /**
     * The same as getDropOffPoints but on the app's own endpoint; see
     * DropOffPointsOurApiConnectivityCallback.
     */
    suspend fun getDropOffPointsOurApi(carrierId: String, city: String, zipCode: String, countryCode: String, streetName: String, latitude: String, longitude: String): Any? =
        suspendCoroutine { tokenValid(DropOffPointsOurApiConnectivityCallback(carrierId, city, zipCode, countryCode, streetName, latitude, longitude, it)) }

    // Imports. The closet import gets the list of VintedProduct.

    fun getVintedProducts(memberId: String, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        // The callback gets the response's data, or null for any other answer.
        marketplaceService.getVintedProducts(memberId) { response, success -> callback((response as? VintedProductsResponse)?.data, success) }
    }

    /**
     * These import calls go straight to the service, with no token check.
     */
    fun getKiabiUser(callback: (Any?, Boolean) -> Unit) = marketplaceService.getKiabiUser(callback)
    fun getKiabiAddress(callback: (Any?, Boolean) -> Unit) = marketplaceService.getKiabiAddress(callback)
    fun getKiabiProducts(userId: String, callback: (Any?, Boolean) -> Unit) = marketplaceService.getKiabiProducts(userId, callback)
    fun getKiabiIban(callback: (Any?, Boolean) -> Unit) = marketplaceService.getKiabiIban(callback)
    fun getKiabiFamily(callback: (Any?, Boolean) -> Unit) = marketplaceService.getKiabiFamily(callback)
    fun getKiabiRating(userId: String, callback: (Any?, Boolean) -> Unit) = marketplaceService.getKiabiRating(userId, callback)

    /**
     * Succeeds only when the request succeeds and the answer is a GalranexSuccessDataModel whose
     * success is true.
     */
    fun migrateSmbkRating(rating: GalranexRatingMigrationDataModel, callback: (Any?, Boolean) -> Unit) = withToken(callback) {
        // The raw response is passed on even when the result is false.
        marketplaceService.migrateSmbkRating(rating) { response, success -> callback(response, success && (response as? GalranexSuccessDataModel)?.success == true) }
    }
}

/**
 * Runs the normal search and, when asked, a boosted and a sold search in parallel in the caller's
 * scope. It then splits the normal results into plain and boosted by boostFiltered, places sold
 * products among the plain ones, and calls back with true.
 */
private suspend fun CoroutineScope.productsFromAlgolia(
    needMoreBoosted: Boolean,
    retrieveSoldProducts: Boolean,
    callback: ((list: List<Product>?, listBoosted: List<Product>?, isSucceed: Boolean) -> Unit)?,
    query: String,
    search: SearchRequest?,
    filter: Filter?,
    limit: Int,
    offset: Int,
    proOnly: Boolean,
    forceRefresh: Boolean,
    sort: SortType?,
    forceApi: Boolean,
    nbProducts: Int,
    verified: Boolean,
    distinctUsers: Boolean,
    orOperator: Boolean,
    retrieveFacets: Boolean,
    best: Boolean,
    hitsPerPage: Int?,
    offsetBoosted: Int
) {
    // The order of this list matters: the sold request, when made, is added last, and the merge
    // loop below relies on that.
    val deferredResults = mutableListOf<Deferred<List<Product>?>>()
    // The full search is always made and is always the first result.
    deferredResults.add(async {
        algoliaFullSearch(
            query, search, filter, limit, offset, proOnly,
            forceRefresh, sort, forceApi, nbProducts,
            verified, distinctUsers, orOperator, retrieveFacets, best,
            hitsPerPage
        )
    })
    // The boosted search needs the caller to ask for more boosted products and both boost switches
    // of the remote config to be on.
    if (needMoreBoosted && UserManager.config?.boost?.activated == true && UserManager.config?.boost?.activateMutiRequest == true) {
        deferredResults.add(async {
            algoliaBoostedSearch(
                query, search, filter, limit, offsetBoosted, proOnly,
                forceRefresh, sort,
                forceApi, nbProducts, verified, distinctUsers,
                orOperator, needMoreBoosted, best
            )
        })
    }
    // Added last so that the merge loop sends its result to soldProducts.
    if (retrieveSoldProducts) {
        deferredResults.add(async {
            algoliaSimpleSearch(
                query, search, filter, limit, offset, proOnly,
                forceRefresh, sort, forceApi,
                nbProducts, verified, distinctUsers, orOperator, best
            )
        })
    }
    val soldProducts: MutableList<Product> = mutableListOf()
    val normalProducts: MutableList<Product> = mutableListOf()
    for (i in deferredResults.indices) {
        // Awaited in list order; a null result is skipped.
        val result = deferredResults[i].await()
        if (result != null) {
            // The first result is always normal. The sold request, when made, is always the last
            // one and goes to soldProducts; any other result joins the normal ones.
            if (!retrieveSoldProducts || i < deferredResults.size - 1) {
                normalProducts.addAll(result)
            } else {
                soldProducts.addAll(result)
            }
        }
    }

    // Boosted hits found by either search go to the second list; the rest are the plain results.
    val listResult = normalProducts.filter { !it.boostFiltered }.toMutableList()
    val listBoosted = normalProducts.filter { it.boostFiltered }.toMutableList()
    // The first sold product goes to soldStartPosition (10 by default) plus 0 or 1, so index 10 or
    // 11 by default. When the list is not longer than that position, every sold product is
    // appended at the end instead.
    soldProducts.firstOrNull()?.let { soldProduct ->
        val firstSoldPosition =
            (UserManager.config?.soldStartPosition ?: 10) + Random().nextInt(2)
        if (listResult.size > firstSoldPosition) {
            listResult.add(firstSoldPosition, soldProduct)
        } else {
            listResult.addAll(soldProducts)
        }
        // Each later sold product goes to soldStartPosition + soldRatio × index + 0 or 1. With the
        // defaults, index 1 lands at 11 or 12 and index 2 at 12 or 13. Products already appended
        // above are skipped, and one whose position is past the list's end is left out.
        soldProducts.forEachIndexed { index, laterSoldProduct ->
            if (index > 0 && laterSoldProduct !in listResult) {
                val soldPosition = (UserManager.config?.soldStartPosition ?: 10) + ((UserManager.config?.soldRatio
                    ?: 1) * index) + Random().nextInt(2)
                if (listResult.size > soldPosition) {
                    listResult.add(soldPosition, laterSoldProduct)
                }
            }
        }
    }

    // Always reports success, even when every search returned null and both lists are empty.
    callback?.invoke(listResult, listBoosted, true)
}

/**
 * Resumes [cont] with the returned products that have images, or with null when the request failed.
 */
private class AlgoliaProductsWithImagesCallback(private val cont: Continuation<List<Product>?>) :
    (List<Product>?, List<Product>?, Boolean) -> Unit {

    /**
     * Only products with at least one image are kept; a null list resumes null even on success.
     */
    override fun invoke(list: List<Product>?, listBoosted: List<Product>?, isSucceed: Boolean) {
        if (isSucceed) {
            val result = list?.filter { it.images().isNotEmpty() }
            cont.resume(result)
        } else {
            cont.resume(null)
        }
    }
}

/**
 * Resumes [cont] with the products of a [ProductResponse] that have images, or with null otherwise.
 */
private class MarketplaceProductsWithImagesCallback(private val cont: Continuation<List<Product>?>) :
    (Any?, Boolean) -> Unit {

    /**
     * Any answer that is not a successful ProductResponse resumes null.
     */
    override fun invoke(responseArg: Any?, isSucceed: Boolean) {
        if (isSucceed && responseArg is ProductResponse) {
            val result =
                responseArg.data.filter { it.images().isNotEmpty() }
            cont.resume(result)
        } else {
            cont.resume(null)
        }
    }
}

/**
 * With orOperator, the filter's groups are joined with OR, so a product matching any one filter
 * type is found; 20 hits from offset 0.
 */
internal suspend fun searchProducts(
    searchRequest: SearchRequest,
    filter: Filter?,
): List<Product>? {
    // Goes through algoliaReqAsync, so the remote config can still send the search to the API.
    return MarketplaceManager.algoliaReqAsync(
        "", searchRequest, filter, 20,
        0, forceApi = false, nbProducts = 0,
        orOperator = true,
        hitsPerPage = 20
    )
}

internal suspend fun searchSoldProducts(
    searchRequest: SearchRequest,
    filter: Filter?,
): List<Product>? {
    // Same as searchProducts, but for sold products only and with orOperator set to false.
    return MarketplaceManager.algoliaReqAsync(
        "", searchRequest, filter, 20, 0,
        forceApi = false, nbProducts = 0,
        sold = true, nbSold = 20,
        orOperator = false,
        hitsPerPage = 20
    )
}

/**
 * Finds sellers with enough products matching the search, loads their closets in parallel, and
 * returns the sellers who have enough products to show, each with the matching products first and
 * then the rest of the closet.
 */
private suspend fun CoroutineScope.dressingsFromAlgolia(
    query: String?,
    search: SearchRequest,
    filter: Filter?,
    callback : ((List<GalranexUser>?) -> Unit)?): Unit = coroutineScope {
    // The first search runs before the config check, so it is made even when the result is null.
    var response = async { DressingResponseFetch(query ?: "", search, filter ?: Filter()).run()}
    val allProducts = response.await()

    //Find all users with enough matching products
    val criteria = UserManager.config?.boostDressing
    // With no boostDressing config the callback gets null.
    if (criteria == null) {
        callback?.invoke(null)
        return@coroutineScope
    }

    val limitCategorySearch = 19
    val users = ArrayList<String>()
    //table unique user id
    val tableUserId = allProducts?.distinctBy { it.userId }

    // A seller qualifies with at least minimumMatching matching products; distinctBy already makes
    // each user id appear once.
    tableUserId?.forEach {
        val countCategory = allProducts?.count { p -> p.userId == it.userId } ?: 0
        if (countCategory >= criteria.minimumMatching) {
            if (!users.contains(it.userId))
                users.add(it.userId)
        }
    }

    // More than 20 sellers gives a random 19; 20 or fewer are all kept. Example: 25 sellers give
    // 19, while exactly 20 give 20.
    val shuffled = when  {
        users.size > 20 -> {
            users.shuffled().subList(0, limitCategorySearch)
        }
        else -> {
            users
        }
    }

    //for each user id, search the user's dressing (at most 19 users)
    val dressingsResponses = shuffled.map {
        val searchDress = SearchRequest(ArrayList())
        searchDress.search.add(SearchObject("user_id", it, "eq"))
        // One closet search per seller, all started before any is awaited.
        async { DressingProductsFetch(searchDress).run()}
    }

    val products = ArrayList<Product>()
    // Awaited in order; a null answer adds nothing.
    dressingsResponses.map {
        val data = it.await()
        products.addAll(data ?: ArrayList())
    }

    // 1 : Check if total dressing products by user id match the display criteria
    // 2 : Get user data for each user matching criteria
    // 3 : Merge dressing products + all other products for each user
    val usersData = ArrayList<GalranexUser>()
    // Runs over every qualifying seller, not only the fetched ones; a seller who was not fetched
    // has no products here and is never added.
    users.map {
        val countByUser = products.count { p -> p.user?.userId == it }
        if (countByUser >= criteria.minimumToDisplay) {
            // The seller object comes from the user of the first fetched product.
            val user = products.firstOrNull { p -> p.user?.userId == it }?.user
            if (user != null) {
                usersData.add(user)
            }
        }
    }

    //add the products matching the search first
    usersData.map {
        val productsByUser = ArrayList<Product>()
        // Search matches are found by product userId and closet products by user.userId; a closet
        // product is added only when its id (null as 0) is not among the matches.
        val dressingByUser = allProducts?.filter { p -> p.userId == it.userId } ?: ArrayList()
        productsByUser.addAll(dressingByUser)

        //Get the remaining product
        val moreProducts = products.filter { p -> p.user?.userId == it.userId && !productsByUser.map { pr -> pr.id }.contains(p.id ?: 0) }
        productsByUser.addAll(moreProducts)

        // Sets the products on the GalranexUser objects taken from the fetched products.
        it.products = productsByUser
    }

    // The callback runs in the caller's context, the main thread when called from
    // getDressingFromAlgolia.
    callback?.invoke(usersData)
}

/**
 * Called by tokenValid: the Boolean is the token check. A valid token requests the drop-off
 * points; an invalid one resumes null.
 */
private class DropOffPointsConnectivityCallback(
    carrierId: String,
    city: String,
    zip: String,
    country: String,
    street: String,
    lat: String,
    long: String,
    cont: Continuation<Any?>
) : Function1<Boolean, Unit> {

    private val carrierId = carrierId
    private val city = city
    private val zip = zip
    private val country = country
    private val street = street
    private val lat = lat
    private val long = long
    private val cont = cont

    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            // The response callback gets the carrier id to put on each point.
            MarketplaceManager.marketplaceService.getDropOffPoints(
                carrierId,
                city,
                zip,
                country,
                street,
                lat,
                long,
                DropOffPointsResponseCallback(cont, carrierId)
            )
        } else {
            // Without a valid token there is no request; the caller gets null.
            cont.resumeWith(Result.success(null))
        }
    }
}

/**
 * Puts the carrier id on each point when the answer is a DropOffPointsResponse with data, then
 * resumes with the answer, whatever the success flag.
 */
private class DropOffPointsResponseCallback(cont: Continuation<Any?>, carrierId: String
) : Function2<Any?, Boolean, Unit> {

    private val cont = cont
    private val carrierId = carrierId

    override fun invoke(response: Any?, isSuccess: Boolean) {
        if (response is DropOffPointsResponse) {
            //tag each drop-off point with its carrier
            for (p in response.data ?: ArrayList()) {
                p.carrierId = carrierId
            }
        }
        cont.resumeWith(Result.success(response))
    }
}

/**
 * Works like DropOffPointsConnectivityCallback but calls the app's own drop-off endpoint.
 */
private class DropOffPointsOurApiConnectivityCallback(
    carrierId: String,
    city: String,
    zip: String,
    country: String,
    street: String,
    lat: String,
    long: String,
    cont: Continuation<Any?>
) : Function1<Boolean, Unit> {

    private val carrierId = carrierId
    private val city = city
    private val zip = zip
    private val country = country
    private val street = street
    private val lat = lat
    private val long = long
    private val cont = cont

    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            MarketplaceManager.marketplaceService.getDropOffPointsOurApi(
                carrierId,
                city,
                zip,
                country,
                street,
                lat,
                long,
                DropOffPointsOurApiResponseCallback(cont, carrierId)
            )
        } else {
            // Without a valid token there is no request; the caller gets null.
            cont.resumeWith(Result.success(null))
        }
    }
}

/**
 * Puts the carrier id on each point of the app's own endpoint answer, as
 * DropOffPointsResponseCallback does.
 */
private class DropOffPointsOurApiResponseCallback(cont: Continuation<Any?>, carrierId: String
) : Function2<Any?, Boolean, Unit> {

    private val cont = cont
    private val carrierId = carrierId

    override fun invoke(response: Any?, isSuccess: Boolean) {
        if (response is DropOffPointsResponse) {
            //tag each drop-off point with its carrier
            for (p in response.data ?: ArrayList()) {
                p.carrierId = carrierId
            }
        }
        cont.resumeWith(Result.success(response))
    }
}

/**
 * Posts the favourites only on a successful ProductResponse, but resumes with isSuccess alone, so
 * a successful answer of another type resumes true and changes nothing.
 */
private class FavoritesProductsCallback(cont: Continuation<Boolean>
) : Function2<Any?, Boolean, Unit> {

    private val cont = cont

    override fun invoke(response: Any?, isSuccess: Boolean) {
        if (isSuccess && response is ProductResponse) {
            // Products without images are left out.
            val filteredProducts = response.data.filter { p -> p.images().isNotEmpty() }
            MarketplaceManager.favoritesProducts.postValue(filteredProducts)
        }
        cont.resumeWith(Result.success(isSuccess))
    }
}

/**
 * Picks an interstitial ad unit and starts loading it. The remote config key "abc_inter" chooses
 * among three fixed units for its three values; any other value uses the unit from the ads config
 * when there is one, else the default below.
 */
internal object GetMyProductsInterstitialRunnable : Runnable {

    override fun run() {
        val adRequest = AdRequest.Builder().build()
        val instance = App.instance
        // Default unit when neither the remote config nor the ads config names one.
        var id = "ca-app-pub-0000000000000000/0000000000"
        when {
            UserManager.remoteConfig.getString("abc_inter") == "segment_a" -> {
                id = "ca-app-pub-0000000000000000/0000000001"
            }

            UserManager.remoteConfig.getString("abc_inter") == "segment_b" -> {
                id = "ca-app-pub-0000000000000000/0000000002"
            }

            UserManager.remoteConfig.getString("abc_inter") == "segment_c" -> {
                id = "ca-app-pub-0000000000000000/0000000003"
            }

            else -> {
                if (UserManager.config?.ads?.myPub()?.intersitielIdAndroid != null) {
                    id = UserManager.config?.ads?.myPub()?.intersitielIdAndroid ?: ""
                }
            }
        }

        // Loading is asynchronous, and MyProductsInterstitialAdLoadCallback stores the
        // ad or clears it.
        InterstitialAd.load(
            instance.applicationContext,
            id,
            adRequest,
            MyProductsInterstitialAdLoadCallback()
        )
    }
}

/**
 * Keeps the result on App: a failure clears the stored ad, and a loaded ad is stored and showAd is
 * posted true.
 */
private class MyProductsInterstitialAdLoadCallback : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The tracker event is sent before the stored ad is cleared.
        TrackerManager.trackEvent("intersitiel_loaded_failed", null)

        App.instance.admobInterstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        TrackerManager.trackEvent("intersitiel_loaded", null)

        App.instance.admobInterstitialAd = interstitialAd
        // Posted after the ad is stored, so an observer that reacts to showAd finds the new ad on
        // App.
        NavigationManager.showAd.postValue(true)
    }
}
