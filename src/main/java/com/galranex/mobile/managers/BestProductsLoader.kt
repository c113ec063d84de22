/*
 * Loads one batch of best products for a caller waiting on a continuation. It builds a search
 * request and filter, then runs one async query for up to 200 global results and gathers any List
 * results. It then updates MarketplaceManager's shared paging state, posts the products, and
 * resumes the continuation with an empty string.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BestProductsLoader(private val cont: Continuation<String>) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope) {
        val list = arrayListOf<Product>()
        val searchRequest = MarketplaceManager.searchRequestForMyKids()
        val filter = MarketplaceManager.filterFromSearchRequest(searchRequest)

        val deferredList = ArrayList<Deferred<Any?>>()
        deferredList.add(scope.async {
            MarketplaceManager.algoliaReqAsync(query = "",
                searchRequest = searchRequest,
                filter = filter,
                limit = 200, offset = 0,
                nearby = false, radius = 0,
                global = true,
                boosted = false,
                bestProducts = true)
        })

        // Non-list results are dropped, and the unchecked cast assumes every element is a Product.
        awaitAll(*deferredList.toTypedArray()).forEach {
            if (it is List<*>) list.addAll(it as List<Product>)
        }
        // An empty result clears hasNext and leaves offset unchanged.
        if (list.isNotEmpty()) {
            MarketplaceManager.offset += MarketplaceManager.limit
            MarketplaceManager.hasNext = true
        } else MarketplaceManager.hasNext = false
        MarketplaceManager.bestProducts.postValue(list)

        // The continuation must not be resumed anywhere else, since a second resume throws.
        cont.resume("")
    }
}
