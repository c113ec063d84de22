/*
 * Loads a user's products page by page through MarketplaceManager and posts them to data as a list
 * of display items. loadData turns the user and the Filter into search conditions and requests
 * limit items at offset. Its callback moves offset on, updates hasNext and passes the products to
 * setupData, which merges them with allProducts. requestId and isLoading keep overlapping loads
 * apart, so only the latest fresh load's response is used.
 */
package com.galranex.mobile.ui.dressing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Holidays
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import com.galranex.mobile.utils.extensions.default

class DressingViewModel : ViewModel() {

    /**
     * Set true when a fresh load starts, and false when the response for the current request
     * arrives.
     */
    var loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default<Boolean>(false)
    var user: GalranexUser? = null
    /**
     * Becomes true after the first accepted response and is not reset anywhere in this class.
     */
    var alreadyStart = false
    var hasNext = true
    var filter = Filter()
    var limit = 20
    /**
     * Offset of the next page. A fresh load resets it to 0, and each non-null response adds limit,
     * giving 0, 20, 40 with the default limit.
     */
    var offset = 0
    /**
     * Holds every product listed so far, so later pages can skip duplicates. A fresh load clears
     * it.
     */
    var allProducts = ArrayList<Product>()

    var isLoading = false
    /**
     * Incremented by each fresh load. A callback whose captured value no longer matches returns
     * without using its result.
     */
    private var requestId = 0

    val data: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().default(ArrayList())

    fun loadData(loadNext: Boolean = false) {
        if (!loadNext) {
            // Incrementing here makes the callback of any request still in flight return early.
            requestId++
            hasNext = true
            offset = 0
            loading.postValue(true)
            allProducts.clear()
        }

        // Only one next-page request runs at a time; a fresh load supersedes any request in flight.
        // The flag is cleared in the callback.
        if (isLoading && loadNext)
            return
        isLoading = true
        val currentRequest = requestId

        val search = SearchRequest(ArrayList())

        // The user_id condition is always added. With no user, the value is an empty string.
        search.search.add(
            SearchObject("user_id", user?.userId ?: "", "eq")
        )

        filter.userId = user?.userId

        filter.category?.let {
            search.search.add(
                SearchObject(
                    "category_id",
                    it.categories(),
                    "in"
                )
            )
        }

        // Department "-1" selects a box around the stored location: ±0.4 latitude and ±0.5
        // longitude, so latitude 10.0 gives 9.6 to 10.4. A missing coordinate counts as 0.0. Any
        // other non-empty department is matched as a zip_code prefix.
        if (filter.department == "-1") {
            val latitude = UserManager.latitude ?: 0.0
            val longitude = UserManager.longitude ?: 0.0
            search.search.add(
                SearchObject(
                    "latitude",
                    listOf(latitude - 0.4, latitude + 0.4),
                    "between"
                )
            )
            search.search.add(
                SearchObject(
                    "longitude",
                    listOf(longitude - 0.5, longitude + 0.5),
                    "between"
                )
            )
        } else if (filter.department.length > 0) {
            search.search.add(
                SearchObject(
                    "zip_code",
                    filter.department,
                    "startsWith"
                )
            )
        }

        // Only attributes with a non-empty value become conditions, each keyed as attr_ followed
        // by the attribute key.
        for (item in filter.attributes) {
            if (item.value.isNotEmpty()) {
                search.search.add(
                    SearchObject(
                        "attr_${item.key}",
                        item.value,
                        "in"
                    )
                )
            }
        }

        // With a max price, the condition is the range minPrice to max. With no max and minPrice
        // above 0, it is a lower bound. Otherwise no price condition is added.
        filter.maxPrice.let { max ->
            if (max != null) {
                search.search.add(
                    SearchObject("price", listOf(filter.minPrice, max), "between")
                )
            } else if (filter.minPrice > 0) {
                search.search.add(
                    SearchObject("price", filter.minPrice, "gte")
                )
            }

        }

        MarketplaceManager.getProductsFromAlgolia(
            "",
            search,
            filter,
            limit,
            offset,
            fromDressing = true,
            sort = SortType.UPDATEDAT,
            activeFilters = filter.attributes.filterKeys {
                // activeFilters is true only when none of the filter's attribute keys is the id of
                // a flex attribute.
                MarketplaceManager.attribues.filter { it.flexAttribute }.map { it.id }.contains(it)
            }.isEmpty(),
            isMyProfile = user?.userId == UserManager.user?.id
        ) { products, aggregations, totalHits ->
            if (currentRequest != requestId) return@getProductsFromAlgolia
            // Reached only for the latest request. A stale response leaves these flags for the
            // newer request's callback to set.
            isLoading = false
            loading.postValue(false)
            alreadyStart = true
            if (products != null) {
                // Offset advances even when the page is empty. An empty page ends paging, and a
                // null result also ends it without moving offset.
                offset += limit
                if (products.isEmpty()) {
                    hasNext = false
                }
                // Drops products without images and any already in allProducts by id. reset is
                // true for a fresh load, so earlier items are not listed again.
                setupData(products.filter { product ->
                    product.images().isNotEmpty() && product.id !in allProducts.mapNotNull { it.id }
                }, !loadNext)
            } else {
                hasNext = false
            }
        }
    }

    /**
     * Builds the posted list. When the user is on vacation, the list holds only a Holidays item,
     * and the products are not added to allProducts. Otherwise the list holds the earlier items
     * unless reset, then the new products, then a Loader while hasNext.
     */
    fun setupData(products: List<Product>, reset: Boolean = false) {
        val items = ArrayList<Any>()

        if (user?.isOnVacation() == true) {
            items.add(
                Holidays(user!!)
            )
        } else {
            if (!reset) {
                // Earlier items are copied into the list before the new ones are appended to
                // allProducts, so they are not listed twice.
                items.addAll(allProducts)
            }
            // distinctBy keeps the first product for each id.
            allProducts.addAll(products.distinctBy { it.id })
            items.addAll(products.distinctBy { it.id })
            if (hasNext) items.add(Loader(""))
        }
        data.postValue(items)
    }


}
