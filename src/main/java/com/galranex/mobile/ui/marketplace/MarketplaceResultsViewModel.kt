/*
 * Drives a marketplace results list: it turns a Filter plus view-model flags into search clauses,
 * asks MarketplaceManager for product pages and boosted seller profiles, and posts one mixed list
 * to data. loadData resets paging on a fresh load and issues the requests. Its callbacks drop
 * stale answers by comparing a captured requestGeneration, advance offset, and hand each batch to
 * setupData. setupData interleaves boosted products, inserts ad slots, tags grid columns, and
 * swaps some ad slots for carousels or boosted profiles. On a fresh load, loadData also finds,
 * creates or updates the saved search that matches the current filter.
 */
package com.galranex.mobile.ui.marketplace

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.App
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.AdObj
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.models.marketplace.SearchType
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.utils.extensions.default
import com.google.gson.GsonBuilder
import java.net.URLEncoder
import java.util.Date
import java.util.Random
import kotlin.math.max

/**
 * Not thread-confined: manager callbacks mutate paging fields and use postValue, so any thread may
 * deliver results.
 */
class MarketplaceResultsViewModel : ViewModel() {

    var query = ""
    var savedSearch: SavedSearch? = null
    var subscriptions = false
    /**
     * When true and the search type is PRODUCTS, loadData posts an empty list and sends no
     * request.
     */
    var emptySearch = false
    var users: List<String> = mutableListOf()
    /**
     * Product ids to restrict results to; only the last 600 are sent in the id clause.
     */
    var products: List<String> = mutableListOf()

    var categories: List<MarketplaceCategory> = mutableListOf()
    var filter = Filter()

    /**
     * Every product placed so far across pages, boosted ones included. Its size is the boosted
     * offset for the next page, and non-reset setupData calls rebuild the list from it.
     */
    var allProducts = arrayListOf<Product>()
    /**
     * Boosted products not yet placed; setupData falls back to them when a batch brings no new
     * boosted products. While empty, loadData tells the manager so via the
     * remainingBoostedProducts flag.
     */
    var remainingBoostedProducts: List<Product> = mutableListOf()
    var allUsers = arrayListOf<GalranexUser>()

    /**
     * Cleared when a page comes back empty or a request fails; while true, a Loader item ends the
     * posted list.
     */
    var hasNext = true
    /**
     * Only set in the PRODUCTS branch; blocks a second page request while one is in flight.
     */
    var isLoading = false
    var alreadyStart = false
    /**
     * Page size; offset grows by this after each successful page, e.g. 0, 40, 80.
     */
    var limit = 40
    var offset = 0
    /**
     * Count of boosted products retrieved so far, sent as offsetBoostedFromRemaining.
     */
    var offsetBoosted = 0
    /**
     * Shuffled result of the dressing request; while non-null, setupData puts these users into
     * some ad slots.
     */
    var boostedDressing: List<GalranexUser>? = null
    /**
     * Items are of mixed types (Product, GalranexUser, AdObj, Loader, carousel and dressing objects),
     * so readers must type-check each element.
     */
    val data = MutableLiveData<List<Any>>().default(arrayListOf())
    /**
     * True from the start of a fresh load until the product response arrives.
     */
    var loading = MutableLiveData<Boolean>().default(false)
    var best = false
    /**
     * Bumped on every fresh load; callbacks capture it and ignore their result if it changed, so
     * an older search cannot overwrite a newer one.
     */
    private var requestGeneration = 0

    /**
     * loadNext = false starts a fresh search and clears all paging; true fetches the next page on
     * top of allProducts.
     */
    fun loadData(loadNext: Boolean = false) {
        if (emptySearch && filter.typeSearch == SearchType.PRODUCTS) {
            data.postValue(arrayListOf())
            return
        }
        if (!loadNext) {
            // Must happen before the callbacks below capture generation, or a slow earlier
            // response would still pass the check.
            requestGeneration++
            isLoading = false
            hasNext = true
            offset = 0
            offsetBoosted = 0
            loading.postValue(true)
            allProducts.clear()
            remainingBoostedProducts = arrayListOf()
            allUsers.clear()
        }
        if (!isLoading) {
            val searchRequest = SearchRequest(mutableListOf())
            val generation = requestGeneration
            if (filter.typeSearch == SearchType.PRODUCTS) {
                isLoading = true
                // Each filter field below adds one clause; the clauses are combined in
                // searchRequest.search.
                filter.category?.let { category ->
                    searchRequest.search.add(
                        SearchObject(
                            "category_id",
                            category.categories(),
                            "in"
                        )
                    )
                }
                // Subscriptions mode limits results to sellers the signed-in user follows, or to
                // an empty id list when there is no user.
                if (subscriptions) {
                    searchRequest.search.add(
                        SearchObject(
                            "user_id",
                            UserManager.user?.following ?: arrayListOf<String>(),
                            "in"
                        )
                    )
                }
                if (users.isNotEmpty()) {
                    filter.users = users
                    searchRequest.search.add(SearchObject("user_id", users, "in"))
                }
                if (products.isNotEmpty()) {
                    filter.products = products
                    searchRequest.search.add(
                        SearchObject(
                            "id",
                            products.subList(max(0, products.size - 600), products.size),
                            "in"
                        )
                    )
                }
                if (categories.isNotEmpty()) {
                    val allCategories = arrayListOf<String>()
                    val allBreadCrumbCategories = arrayListOf<MarketplaceCategory>()
                    // Selected categories are merged into one id list, and their breadcrumb
                    // categories are stored back on the filter.
                    categories.forEach { category ->
                        allCategories.addAll(category.categories())
                        allBreadCrumbCategories.addAll(category.marketplaceCategories())
                    }
                    filter.categories = allBreadCrumbCategories
                    searchRequest.search.add(
                        SearchObject(
                            "category_id",
                            allCategories,
                            "in"
                        )
                    )
                }
                // "-1" means around the user: a box of ±0.4 latitude and ±0.5 longitude, so
                // latitude 48.8 gives 48.4..49.2. A missing position falls back to 0.0. Any other
                // non-empty value is matched as a zip_code prefix.
                if (filter.department == "-1") {
                    val latitude = UserManager.latitude ?: 0.0
                    val longitude = UserManager.longitude ?: 0.0
                    searchRequest.search.add(
                        SearchObject(
                            "latitude",
                            listOf(latitude - 0.4, latitude + 0.4),
                            "between"
                        )
                    )
                    searchRequest.search.add(
                        SearchObject(
                            "longitude",
                            listOf(longitude - 0.5, longitude + 0.5),
                            "between"
                        )
                    )
                } else if (filter.department.isNotEmpty()) {
                    searchRequest.search.add(
                        SearchObject(
                            "zip_code",
                            filter.department,
                            "startsWith"
                        )
                    )
                }
                // Each non-empty attribute becomes an "attr_"-prefixed clause, with single quotes
                // escaped by a backslash, so "l'x" is sent as "l\'x".
                for ((key, value) in filter.attributes) {
                    if (value.isNotEmpty()) {
                        searchRequest.search.add(
                            SearchObject("attr_" + key, value.map { it.replace("'", "\\'") }, "in")
                        )
                    }
                }
                // With a maximum the price is a between range from minPrice; without one, a gte
                // clause is added only when minPrice is above 0.
                filter.maxPrice?.let { maxPrice ->
                    searchRequest.search.add(
                        SearchObject("price", listOf(filter.minPrice, maxPrice), "between")
                    )
                } ?: run {
                    if (filter.minPrice > 0) {
                        searchRequest.search.add(SearchObject("price", filter.minPrice, "gte"))
                    }
                }
                // Dressing is fetched once per fresh load. Its callback re-renders the current
                // list with setupData(empty, null), which rebuilds from allProducts without adding
                // products.
                if (!loadNext) {
                    MarketplaceManager.getDressingFromAlgolia(query, searchRequest, filter) {
                        if (generation != requestGeneration) return@getDressingFromAlgolia
                        boostedDressing = it?.shuffled()
                        setupData(arrayListOf(), null)
                    }
                }
                // forceApi is true for subscriptions, for a zip-code department, or when the
                // config flag is on, the query is empty and the "brand" attribute is a list with
                // no apostrophes. A missing brand gives "" and therefore false.
                MarketplaceManager.getProductsFromAlgolia(
                    query,
                    searchRequest,
                    filter,
                    limit,
                    offset,
                    filter.proOnly,
                    sort = filter.sortType,
                    forceApi = subscriptions || (filter.department != "-1" && filter.department.isNotEmpty()) || (UserManager.config?.deactivateMoreAlgolia == true && query.isEmpty() && ((filter.attributes as Map<String, Any>).getOrDefault("brand", "") as? List<String>)?.none { it.contains("'") } == true),
                    offsetBoosted = allProducts.size,
                    withBoostedProducts = true,
                    clickAnalytics = true,
                    analytics = true,
                    offsetBoostedFromRemaining = offsetBoosted,
                    remainingBoostedProducts = remainingBoostedProducts.isEmpty(),
                    best = best,
                ) { newProducts, retrievedBoostedProducts, success ->
                    if (generation != requestGeneration) return@getProductsFromAlgolia
                    // Runs on success and failure alike, so the spinner stops and the next page
                    // can be requested either way.
                    isLoading = false
                    loading.postValue(false)
                    alreadyStart = true
                    if (success) {
                        // Tracking parameters copy every clause with a value, renaming user_id to
                        // seller_id.
                        val params: HashMap<String, Any> = hashMapOf()
                        searchRequest.search.forEach {
                            val value = it.value ?: return@forEach
                            params[if (it.key == "user_id") "seller_id" else it.key] = value
                        }
                        params["limit"] = limit
                        params["offset"] = offset
                        params["query"] = query
                        params["followers"] = subscriptions
                        // Parent category is the first top-level category whose ids contain the
                        // selected category id; with no match or no category it is "".
                        params["parent_category_name"] =
                            MarketplaceManager.categories.filter { it.topLevel }.firstOrNull {
                                it.categories().contains(filter.category?.id ?: "")
                            }?.title ?: ""
                        params["parent_category_id"] =
                            MarketplaceManager.categories.filter { it.topLevel }.firstOrNull {
                                it.categories().contains(filter.category?.id ?: "")
                            }?.id ?: ""
                        params["config3"] = UserManager.remoteConfig.getString("product")
                        params["abtest"] = UserManager.remoteConfig.getString("abtest_filters")
                        // offset is still the value used for this page here, so nb_items is only
                        // sent for the first page. It counts products with images that are not
                        // SOLD.
                        if (offset == 0) {
                            params["nb_items"] = newProducts?.filter {
                                it.images().isNotEmpty() && it.productStatus != ProductStatus.SOLD
                            }?.size ?: 0
                        }
                        TrackerManager.trackEvent(
                            "marketplace_results",
                            params
                        )
                        // A second event is sent only when the manager holds a query id. It lists
                        // the shown products' ids, with "0" for a null id.
                        if (MarketplaceManager.queryId.isNotEmpty()) {
                            params["index"] = "prod_MARKETPLACE_mobile"
                            params["queryID"] = MarketplaceManager.queryId
                            params["products"] = newProducts?.filter { it.images().isNotEmpty() }
                                ?.map { object : HashMap<String, Any>() {
                                init {
                                    put("objectID", (it.id ?: 0).toString())
                                }
                            } } ?: arrayListOf<HashMap<String, Any>>()
                            TrackerManager.trackEvent(
                                "Product List Viewed",
                                params
                            )
                        }
                        // Advanced only on success, so a failed page keeps its offset.
                        offset += limit
                        offsetBoosted += retrievedBoostedProducts?.size ?: 0
                        // A null product list leaves hasNext unchanged; only an empty list ends
                        // paging.
                        if (newProducts?.isEmpty() == true) {
                            hasNext = false
                        }
                        // Drops products without images and any product also in the boosted batch,
                        // since setupData places boosted products itself. A fresh load passes
                        // reset = true so top boosted items get prepended.
                        newProducts?.filter { it.images().isNotEmpty() && (retrievedBoostedProducts == null || retrievedBoostedProducts.map { it.id }.contains(it.id) == false) }
                            ?.let {
                                setupData(it, retrievedBoostedProducts, !loadNext)
                            }
                    } else {
                        // A failed page stops further paging until the next fresh load.
                        hasNext = false
                    }
                }
            }
            // Saved searches are stored locally as "id--search--identity--timestamp"
            if (!loadNext && savedSearch == null && (filter.attributes.filter { it.value.isNotEmpty() }.isNotEmpty() || filter.category != null || filter.searchedText.isNotEmpty())) {
                val gson = GsonBuilder().create()
                if (gson != null) {
                    try {
                        val searchs = MarketplaceManager.savedSearchs?.toMutableList() ?: mutableListOf()
                        val search = URLEncoder.encode(
                            (gson.toJson(filter.searchRequestFromFilter().search)),
                            "utf-8"
                        )
                        val savedFilters =
                            SharedPrefsManager.getStringArrayList(App.instance.applicationContext, "saved_searches")
                        // A saved search matches when a Filter rebuilt from it has the same
                        // searchIdentity as the current filter.
                        val searchGet = searchs.find {
                            val f = Filter()
                            it.filterFromSearch(f)
                            f.searchIdentity() == filter.searchIdentity()
                        }
                        if (searchGet != null) {
                            savedSearch = searchGet
                            // These returns leave loadData; the product request above has already
                            // been sent.
                            return
                        }
                        if (!savedFilters.isNullOrEmpty()) {
                            val searchIdentifier = "--${search}--${filter.searchIdentity()}"
                            // Looks for a stored entry whose search and identity segments both
                            // match, then reuses its numeric id. A non-numeric first segment makes
                            // toInt throw, and the catch below swallows it.
                            val element = savedFilters.find { it.contains(searchIdentifier) }
                            if (element != null) {
                                val split = element.split("--")
                                savedSearch = SavedSearch(
                                    id = if (split.isNotEmpty()) split[0].toInt() else -1,
                                    search = if (split.size > 1) split[1] else "",
                                    name = filter.saveSearchDescription(),
                                    needToCreate = true
                                )
                                return
                            }
                        }
                        // New ids are one above the first saved search, which is the newest
                        // because new ones are inserted at index 0: first id 7 gives 8, an empty
                        // list gives 1.
                        savedSearch = SavedSearch(
                            id = (searchs.firstOrNull()?.id ?: 0) + 1,
                            search = search,
                            name = filter.saveSearchDescription(),
                            needToCreate = true
                        )
                        savedFilters.add(
                            savedSearch!!.id.toString() + "--" + search + "--" + filter.searchIdentity() + "--" + Date().time
                        )
                        SharedPrefsManager.saveStringArrayList(
                            App.instance.applicationContext,
                            savedFilters,
                            "saved_searches"
                        )
                        // The in-memory list is updated and observers are told to reload it.
                        savedSearch?.let { searchs.add(0, it) }
                        MarketplaceManager.savedSearchs = searchs
                        MarketplaceManager.reloadSavedSearches.postValue(true)
                    } catch (e: Exception) {
                    }
                }
                // Ends loadData, so the update branches below run on a later fresh load.
                return
            }
            // A search still waiting to be created is rewritten in place. Its stored entry, found
            // by the "id--" prefix, is replaced with the new encoding and timestamp. Nothing
            // changes when no stored entry has that id.
            if (!loadNext && savedSearch?.needToCreate == true && (filter.attributes.filter { f -> f.value.isNotEmpty() }.isNotEmpty() || filter.category != null || filter.searchedText.isNotEmpty())) {
                val gson = GsonBuilder().create()
                if (gson != null) {
                    try {
                        val searchs = MarketplaceManager.savedSearchs?.toMutableList() ?: mutableListOf()
                        val search = URLEncoder.encode(
                            (gson.toJson(filter.searchRequestFromFilter().search)),
                            "utf-8"
                        )
                        val savedFilters =
                            SharedPrefsManager.getStringArrayList(App.instance.applicationContext, "saved_searches")
                        if (!savedFilters.isNullOrEmpty()) {
                            val lastElement =
                                savedFilters.find { it.startsWith("${savedSearch?.id ?: 0}--") }
                            if (lastElement == null) {
                                return
                            } else {
                                val oldId = savedSearch?.id ?: 0
                                val old =
                                    savedFilters.find { it.startsWith("$oldId--") }
                                savedFilters.remove(old)
                                savedFilters.add(
                                    (savedSearch?.id ?: 0).toString() + "--" + search + "--" + filter.searchIdentity() + "--" + Date().time
                                )
                                SharedPrefsManager.saveStringArrayList(
                                    App.instance.applicationContext,
                                    savedFilters,
                                    "saved_searches"
                                )
                                savedSearch = SavedSearch(
                                    id = savedSearch?.id ?: -1,
                                    search = search,
                                    name = filter.saveSearchDescription(),
                                    needToCreate = true
                                )
                                // Replaces the old in-memory entry with the rebuilt one at the
                                // front.
                                val tempSearchs = (searchs.filter { it.id != oldId }).toMutableList()
                                savedSearch?.let {tempSearchs.add(0, it)}
                                MarketplaceManager.savedSearchs = tempSearchs
                                MarketplaceManager.reloadSavedSearches.postValue(true)
                            }
                        }
                    } catch (exception: Exception) {
                    }
                }
                return
            }
            // A search that already exists gets its encoded search and proOnly refreshed, then is
            // sent through updateSearch. The result is ignored, and the send still happens if
            // encoding threw.
            if (!loadNext && savedSearch?.needToCreate == false) {
                savedSearch?.let {search ->
                    val gson = GsonBuilder().create()
                    if (gson != null) {
                        try {
                            search.search = URLEncoder.encode(
                                (gson.toJson(filter.searchRequestFromFilter().search)),
                                "utf-8"
                            )
                            search.proOnly = filter.proOnly
                        } catch (exception: Exception) {
                        }
                    }
                    MarketplaceManager.updateSearch(search, false) {

                    }
                }
            }
        }
    }

    /**
     * Builds and posts the full display list. reset = false starts from allProducts and appends
     * products after it. reset = true starts empty and prepends the top boosted items.
     */
    fun setupData(
        products: List<Product>,
        retrievedBoostedProducts: List<Product>?,
        reset: Boolean = false
    ) {
        val newData = arrayListOf<Product>()
        val productsToAdd = ArrayList(products)
        if (!reset) {
            newData.addAll(allProducts)
        } else {
            var boostedProductsToAdd = arrayListOf<Product>()
            UserManager.config?.boost?.let {
                // Takes at most numberOfTopBoostedItems boosted products from the start of the
                // batch, skipping missing indexes.
                repeat(it.numberOfTopBoostedItems) { index ->
                    retrievedBoostedProducts?.getOrNull(index)?.let {
                        boostedProductsToAdd.add(it)
                    }
                }
            }
            productsToAdd.addAll(0, boostedProductsToAdd)
        }
        // Boosted products from this batch not already in the list; when there are none, the ones
        // carried over from earlier pages are used instead.
        val remainingBoostedProductsFromBatch =
            retrievedBoostedProducts?.filter { !productsToAdd.map { it.id }.contains(it.id) }
                ?: arrayListOf()
        val addBoostedProducts =
            remainingBoostedProductsFromBatch.ifEmpty { remainingBoostedProducts }
        // Interleave boosted products into the new batch at configured intervals
        UserManager.config?.boost?.let { boost ->
            var i = 0
            if (addBoostedProducts.firstOrNull() != null) {
                // The first insertion point is boostedStartPosition plus 0–2 at random; it stays 0
                // when there is nothing to insert.
                i = boost.boostedStartPosition + Random().nextInt(3)
            }
            var boostCount = 0
            addBoostedProducts.forEachIndexed { index, boostedProduct ->
                if (productsToAdd.any { it.id == boostedProduct?.id }) return@forEachIndexed
                val randomOffset = Random().nextInt(3)
                repeat(boost.boostedFollowSize) { followIndex ->
                    addBoostedProducts.getOrNull(index + followIndex)?.let {
                        // Each group of boostedFollowSize products sits at i + followIndex +
                        // boostCount × boostedFrequency + randomOffset. With i = 5, frequency 10,
                        // follow size 2 and offset 0, groups land at 5–6, then 15–16. Positions
                        // past the end of the list are dropped.
                        val positionToAdd = i + followIndex + (boostCount * boost.boostedFrequency) + randomOffset
                        if (productsToAdd.size > positionToAdd && productsToAdd.none { p -> p.id == it.id }) {
                            productsToAdd.add(positionToAdd, it)
                        }
                    }
                }
                boostCount++
            }
            // Only this batch is appended to allProducts, which already holds earlier pages.
            allProducts.addAll(productsToAdd)
            newData.addAll(productsToAdd)
            // Boosted products that found no slot are kept for the next page.
            remainingBoostedProducts = addBoostedProducts.filter { p -> !productsToAdd.map { it.id }.contains(p.id) }
        } ?: run {
            // Without a boost config, boosted products are not shown at all.
            allProducts.addAll(products)
            newData.addAll(products)
        }
        var newDataWithAd = newData.toMutableList<Any>()
        // Ads are recomputed over the whole list each time. An ad goes before the item at
        // resultsStartPosition and every resultsFrequency items after it: start 3, frequency 8
        // gives slots before items 3, 11, 19.
        UserManager.config?.ads?.myPub()?.let { myPub ->
            newDataWithAd = arrayListOf()
            var adCount = 0
            newData.forEachIndexed {index, it ->
                if ((index == myPub.resultsStartPosition || ((index - myPub.resultsStartPosition) % myPub.resultsFrequency == 0 && index > myPub.resultsStartPosition))) {
                    newDataWithAd.add(
                        AdObj(
                            position = adCount++,
                            adIds = myPub
                        )
                    )
                }
                newDataWithAd.add(it)
            }
        }
        // The Loader item signals the UI that another page can be requested.
        if (hasNext) {
            newDataWithAd = newDataWithAd.toMutableList().apply {
                add(
                    Loader("")
                )
            }
        }
        // Grid column of each product card, counted over products only
        var productIndex = 0
        newDataWithAd.forEach {
            val product = (it as? Product) ?: return@forEach
            // In the "triplev2" layout products cycle left, center, right (indices 0, 1, 2);
            // otherwise they alternate left and right. Ads and other items are not counted.
            product.position = when {
                productIndex % 3 == 0 && UserManager.remoteConfig.getString("listv2") == "triplev2" -> {
                    "left"
                }
                (productIndex + 1) % 3 == 0 && UserManager.remoteConfig.getString("listv2") == "triplev2" -> {
                    "right"
                }
                productIndex % 2 == 0 && UserManager.remoteConfig.getString("listv2") != "triplev2" -> {
                    "left"
                }
                UserManager.remoteConfig.getString("listv2") == "triplev2" -> {
                    "center"
                }
                else -> {
                    "right"
                }
            }
            productIndex++
        }
        // Each ad slot increments currentCarrousel. A slot becomes a random carousel when the
        // counter modulo 3 equals the first carousel's position. Otherwise it becomes the next
        // boosted user when the counter matches boostDressingPosition. Otherwise it stays an ad.
        // With positions 0 and 1: carousel, user, ad, carousel, and so on.
        boostedDressing?.let {boostedDressing ->
            var boostedDressingCount = 0
            var adIndex = -1
            val allCarrousels = (UserManager.contentfulRemoteConfig?.carrousels ?: arrayListOf())
            var currentCarrousel = 0
            val newDataWithMarketingObject = arrayListOf<Any>()
            newDataWithAd.forEach { item ->
                if (item is AdObj && allCarrousels.isNotEmpty() && currentCarrousel % 3 == (allCarrousels.firstOrNull()?.position ?: 0)) {
                    currentCarrousel++
                    newDataWithMarketingObject.add(allCarrousels.random())
                } else if (item is AdObj && boostedDressing.size > boostedDressingCount && currentCarrousel % 3 == (UserManager.contentfulRemoteConfig?.boostDressingPosition ?: 0)) {
                    currentCarrousel++
                    ++boostedDressingCount
                    newDataWithMarketingObject.add(boostedDressing[boostedDressingCount - 1])
                } else if (item is AdObj) {
                    ++currentCarrousel
                    ++adIndex
                    // Surviving ads are renumbered from 0 so their positions stay consecutive.
                    newDataWithMarketingObject.add(AdObj(
                        position = adIndex,
                        adIds = item.adIds
                    ))
                } else {
                    newDataWithMarketingObject.add(item)
                }
            }
            data.postValue(newDataWithMarketingObject)
            // Skips the path below, which handles the same slots without boosted users.
            return
        }
        val allCarrousels = (UserManager.contentfulRemoteConfig?.carrousels ?: arrayListOf())
        var adIndex = -1
        var currentCarrousel = 0
        val newDataWithMarketingObject = arrayListOf<Any>()
        // Same slot counting as above without boosted users: matching slots become carousels, the
        // rest stay renumbered ads.
        newDataWithAd.forEach { item ->
            if (item is AdObj && allCarrousels.isNotEmpty() && currentCarrousel % 3 == (allCarrousels.firstOrNull()?.position ?: 0)) {
                currentCarrousel++
                newDataWithMarketingObject.add(allCarrousels.random())
            }  else if (item is AdObj) {
                ++currentCarrousel
                ++adIndex
                newDataWithMarketingObject.add(
                    AdObj(
                    position = adIndex,
                    adIds = item.adIds
                ))
            }
            else {
                newDataWithMarketingObject.add(item)
            }
        }
        data.postValue(newDataWithMarketingObject)
    }

    /**
     * Users list counterpart of setupData: no ads, boosting or positions, only an optional
     * trailing Loader. allUsers grows even when reset hides earlier users from the posted list.
     */
    fun setupUsersData(users: List<GalranexUser>, reset: Boolean = false) {
        val newData = arrayListOf<GalranexUser>()
        if (!reset) {
            newData.addAll(allUsers)
        }
        allUsers.addAll(users)
        newData.addAll(users)
        var newDataWithAd: MutableList<Any> = newData.toMutableList() as MutableList<Any>
        if (hasNext) {
            newDataWithAd.add(Loader(""))
        }
        data.postValue(newDataWithAd)
    }

    /**
     * Stores the query both here and on the filter. An empty query stops the spinner, clears
     * emptySearch and loads nothing. Any other query starts a fresh load.
     */
    fun search(query: String) {
        this.query = query
        this.filter.searchedText = query
        if (query.isEmpty()) {
            loading.postValue(false)
            emptySearch = false
            return
        }
        if (filter.typeSearch == SearchType.PRODUCTS) {
            // Posts loading for products before loadData posts it again on its own reset path.
            loading.postValue(true)
            loadData(false)
        } else {
            loadData(false)
        }
    }
}
