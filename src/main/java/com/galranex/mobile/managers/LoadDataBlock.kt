/*
 * Gathers one page of products for the marketplace and hands it to MarketplaceManager. It first
 * tries the search request for the user's kids. Only when that request has no search objects does
 * it start one marketplace request per non-flex attribute that has values for baby week 0. All
 * requests run concurrently in scope and are awaited in the order they started, and null results
 * are skipped. The merged list then moves the paging offset and sets hasNext before
 * setupProductsData and the callback run.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.SearchObject
import com.galranex.mobile.services.responses.galranex.SearchRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun loadDataBlock(scope: CoroutineScope, loadNext: Boolean, callback: () -> Unit) {
    val items = ArrayList<Product>()
    val downloadTasks = ArrayList<Deferred<List<Product>?>>()

    val serachForMyKidsRequest = MarketplaceManager.searchRequestForMyKids()

    if (serachForMyKidsRequest.search.isNotEmpty()) {
        val filter = MarketplaceManager.filterFromSearchRequest(serachForMyKidsRequest)
        // The safe cast turns a non-List result into null, so this task adds nothing.
        val task = scope.async {
            LoadDataRequest(serachForMyKidsRequest, filter)() as? List<Product>
        }
        downloadTasks.add(task)
    }

    // Without a search for the user's kids, search by each non-flex attribute instead
    if (downloadTasks.isEmpty()) {
        // Each such attribute becomes one request on "attr_<id>" with the distinct baby-week-0
        // values; attributes with no values start no task.
        MarketplaceManager.attribues.filter { attr -> !attr.flexAttribute }.forEach { attr ->

            val searchRequest = SearchRequest(ArrayList<SearchObject>())
            val parentValues = ArrayList(attr.valuesFromBabyWeek(0))

            if (parentValues.isNotEmpty()) {
                val parentSearchObject = SearchObject("attr_" + attr.id, parentValues.distinct(), "in")
                searchRequest.search.add(parentSearchObject)

                val task = scope.async {
                    LoadDataMarketplaceRequest(searchRequest)() as? List<Product>
                }

                downloadTasks.add(task)
            }

        }
    }

    // Awaiting in start order keeps each request's products together in items; an exception from a
    // task is rethrown by its await.
    for (task in downloadTasks) {
        val res = task.await()
        if (res != null) {
            items.addAll(res)
        }
    }

    // Example: offset 0 and limit 20 with any products gives offset 20 and hasNext true; an empty
    // page leaves offset unchanged.
    if (items.isNotEmpty()) {
        MarketplaceManager.offset += MarketplaceManager.limit
        MarketplaceManager.hasNext = true
    } else {
        MarketplaceManager.hasNext = false
    }

    // The second argument is true only when loadNext is false.
    MarketplaceManager.setupProductsData(ArrayList(items), !loadNext)

    callback()
}
