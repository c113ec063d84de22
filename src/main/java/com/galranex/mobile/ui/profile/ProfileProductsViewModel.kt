/*
 * Loads one user's listed products page by page from the product search and publishes a mixed list
 * through data: the filter, optional boost, banner and vacation items, the products, and a
 * trailing loader. loadData builds the search request from filter, userId and the location fields
 * of UserManager. Its callback then hands the filtered page to setupData, which assembles the
 * items and marks temporarily deleted products before posting. offset, hasNext, isLoading,
 * requestGeneration and allProducts are shared paging state, and a call without loadNext resets
 * them.
 */
package com.galranex.mobile.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galranex.mobile.domain.temporarydeletedproducts.GetTemporaryDeletedProductsUseCase
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.BoostMessage
import com.galranex.mobile.models.Holidays
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.utils.extensions.default

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileProductsViewModel : ViewModel(),KoinComponent {
    private val getTemporaryDeletedProductsUseCase: GetTemporaryDeletedProductsUseCase by inject()
    var user: GalranexUser? = null
    var hasNext: Boolean = true
    var alreadyStart = false
    var filter = Filter()
    var limit = 40

    var offset = 0
    var isLoading = false
    /**
     * Each reset increments this counter, and a callback whose captured value no longer matches it
     * is ignored, so an older response cannot land after a reset.
     */
    private var requestGeneration = 0
    var userId = ""

    var allProducts = ArrayList<Product>()

    /**
     * Holds Filter, BoostMessage, banner, Holidays, Product and Loader items in display order.
     */
    val data = MutableLiveData<List<Any>>().default(ArrayList())
    var loading = MutableLiveData<Boolean>().default(false)

    fun loadData(loadNext: Boolean = false) {
        user = UserManager.galranexUser

        // A reset restarts from offset 0, empties allProducts and clears isLoading, so the new
        // request is not blocked by one that was superseded.
        if (!loadNext) {
            hasNext = true
            offset = 0
            loading.postValue(true)
            allProducts.clear()
            requestGeneration++
            isLoading = false
        }
        // Overlapping next-page calls are dropped while a request is in flight. A reset supersedes
        // any request in flight.
        if (isLoading) return
        isLoading = true
        val generation = requestGeneration
        val request = SearchRequest(ArrayList())
        request.search.add(SearchObject("user_id", userId, "eq"))
        filter.userId = userId
        filter.category?.let {
            request.search.add(SearchObject("category_id", it.categories(), "in"))

        }
        when {
            filter.department == "-1" -> {
                val latitude = UserManager.latitude ?: 0.0
                val longitude = UserManager.longitude ?: 0.0
                // Department "-1" searches a box around the user's coordinates, 0.4 in latitude
                // and 0.5 in longitude. For example, latitude 45.0 gives 44.6 to 45.4, and a
                // missing coordinate falls back to 0.0.
                request.search.add(SearchObject("latitude", listOf(latitude - 0.4, latitude + 0.4), "between"))
                request.search.add(SearchObject("longitude", listOf(longitude - 0.5, longitude + 0.5), "between"))
            }
            // Any other non-empty department filters by zip code prefix, and an empty one adds no
            // location clause.
            filter.department.isNotEmpty() -> request.search.add(SearchObject("zip_code", filter.department, "startsWith"))
        }

        val selected = filter.attributes
        // Only attributes with at least one selected value become "attr_<key>" clauses.
        for ((key, value) in selected) {
            if (!value.isEmpty()) {
                request.search.add(SearchObject("attr_$key", value, "in"))
            }
        }


        // With maxPrice set, the clause is minPrice to maxPrice. Without it, a "gte" clause is
        // added only for a positive minPrice, so a min of 0 with no max adds no price clause.
        filter.maxPrice?.let { request.search.add(SearchObject("price", listOf(filter.minPrice, it), "between")) }
                ?: kotlin.run {
                    if (filter.minPrice > 0f) request.search.add(SearchObject("price", filter.minPrice, "gte"))
                }

        // Selected attributes that are flex attributes
        val attributes = filter.attributes.filterKeys { id ->
            MarketplaceManager.attribues.filter { it.flexAttribute }.map { it.id }.contains(id)
        }

        // fromLogin is true only when no flex attribute is selected, and ownProfile compares
        // userId with the logged-in user's id.
        MarketplaceManager.getProductsFromAlgolia(
                query = "",
                request = request,
                filter = filter,
                limit = limit,
                offset = offset,
                userProducts = true,
                sort = SortType.UPDATEDAT,
                fromLogin = attributes.isEmpty(),
                ownProfile = userId == UserManager.user?.id
        ) { newProducts, _, _ ->
            if (generation != requestGeneration) return@getProductsFromAlgolia
            isLoading = false
            loading.postValue(false)
            alreadyStart = true
            if (newProducts != null) {
                // Offset advances by the raw page size before images and cart filtering, so
                // dropped products still move the next page forward.
                offset += newProducts.size
                if (newProducts.isEmpty()) {
                    hasNext = false
                }
                // On an empty first page, the profile owner is fetched by id so the banner can use
                // that user's subscription. setupData still runs when the lookup returns no data.
                if (newProducts.isEmpty() && !loadNext) {
                    val userRequest = SearchRequest(ArrayList())
                    userRequest.search.add(SearchObject("id", userId, "eq"))

                    UserManager.getUsers(search = userRequest, limit = limit, offset = offset) { result, _ ->
                        (result as? UsersResponse)?.data?.let {
                            this@ProfileProductsViewModel.user = it.firstOrNull()
                        }
                        // Drops products without images and products already in the cart.
                        setupData(newProducts.filterNot { it.images().isEmpty() || CartManager.cart.value?.products?.map { it.id }?.contains(it.id) == true },
                                reset = !loadNext)
                    }
                } else {
                    setupData(newProducts.filterNot { it.images().isEmpty() || CartManager.cart.value?.products?.map { it.id }?.contains(it.id) == true },
                            reset = !loadNext)
                }
            } else {
                // A null page ends paging without calling setupData, so data keeps its previous
                // list.
                hasNext = false
            }
        }
    }

    /**
     * Items go in a fixed order: the filter, then a boost message on one's own profile when boost
     * is active, then a subscription banner on other users' profiles when its title is non-empty.
     * A vacation notice, or the products and loader, come after these.
     */
    fun setupData(products: List<Product>, reset: Boolean = false) {
        val items = arrayListOf<Any>()
        items.add(filter)
        if (userId == UserManager.user?.id && UserManager.config?.boost?.activated == true) {
            items.add(BoostMessage(""))
        }
        val banner = UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull { it.androidId == user?.subscriptionKind }
        if (banner!= null && UserManager.galranexUser?.userId != userId && banner.bannerInfoTitle.isNotEmpty())
            items.add(banner)

        var isAlreadyHoliday = false

        // When the first product's seller is on vacation, the notice replaces the product list,
        // and neither products nor a loader are added.
        products.firstOrNull()?.user?.takeIf { it.isOnVacation() }?.let {
            user = it
            items.add(Holidays(it))
            isAlreadyHoliday = true
        }
        // One's own profile shows the notice from the logged-in user when no product already
        // triggered it.
        if (userId == UserManager.user?.id && UserManager.galranexUser?.isOnVacation() == true && !isAlreadyHoliday) {
            UserManager.galranexUser?.let {
                items.add(Holidays(it))
            }
            isAlreadyHoliday = true
        }
        if (!isAlreadyHoliday) {
            // On an append, products gathered so far are re-added before the new page, with
            // duplicates skipped by id. On a reset, allProducts was already cleared by loadData.
            if (reset == false) {
                allProducts.forEach { last ->
                    if (items.none { (it as? Product)?.id == last.id }) {
                        items.add(last)
                    }
                }
            }
            allProducts.addAll(products)
            products.forEach { item ->
                if (items.none { (it as? Product)?.id == item.id }) {
                    items.add(item)
                }
            }

            // The loader stays at the end only while more pages may exist.
            if (hasNext) {
                items.add(Loader(""))
            }
        }

        // Flags products that are temporarily deleted before publishing the list
        viewModelScope.launch {
            // Product ids are matched as strings against the returned keys, and the flag is set on
            // the same instances held in allProducts. If the lookup fails, the unflagged list is
            // posted.
            getTemporaryDeletedProductsUseCase.execute(Unit).fold(
                    onSuccess = { returnType ->
                        val result =
                            returnType.products
                        val flaggedItems = items.toMutableList().map {
                            when (it) {
                                is Product -> {
                                    if (result?.keys?.contains(it.id.toString()) == true) {
                                        it.isPendingDeletion = true
                                    }
                                }
                            }
                            it
                        }
                        data.postValue(flaggedItems)
                    },
                    onFailure = { _ ->
                        data.postValue(items)
                    }
            )
        }
    }
}
