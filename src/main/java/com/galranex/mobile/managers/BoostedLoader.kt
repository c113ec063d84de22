/*
 * Loads boosted products in the same order of steps. It runs one async query for up to 200 global
 * boosted results with an empty query string and gathers the List results. It advances the shared
 * offset by limit and sets hasNext when anything came back, posts the list to boostedProducts,
 * then resumes the waiting continuation with an empty string.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BoostedLoader(private val cont: Continuation<String>) {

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
                boosted = true)
        })

        awaitAll(*deferredList.toTypedArray()).forEach {
            if (it is List<*>) list.addAll(it as List<Product>)
        }
        // For example, if limit were 20 and offset 0, a non-empty result leaves offset 20 and
        // hasNext true, while an empty one leaves offset 0 and hasNext false.
        if (list.isNotEmpty()) {
            MarketplaceManager.offset += MarketplaceManager.limit
            MarketplaceManager.hasNext = true
        } else MarketplaceManager.hasNext = false
        MarketplaceManager.boostedProducts.postValue(list)

        cont.resume("")
    }
}
