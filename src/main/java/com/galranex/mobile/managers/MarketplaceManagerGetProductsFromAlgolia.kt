package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.services.responses.galranex.SearchRequest

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private suspend fun CoroutineScope.getProductsFromAlgolia(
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
    // Every request starts at once in this scope, and results are read in the order added, so a
    // result's index tells which request it came from.
    val deferredResults = mutableListOf<Deferred<List<Product>?>>()
    deferredResults.add(async {
        getProductsFromAlgoliaRequest(
            query, search, filter, limit, offset, proOnly,
            forceRefresh, sort, forceApi, nbProducts,
            verified, distinctUsers, orOperator, retrieveFacets, best,
            hitsPerPage
        )
    })
    if (needMoreBoosted && UserManager.config?.boost?.activated == true && UserManager.config?.boost?.activateMutiRequest == true) {
        deferredResults.add(async {
            getBoostedProductsFromAlgolia(
                query, search, filter, limit, offsetBoosted, proOnly,
                forceRefresh, sort,
                forceApi, nbProducts, verified, distinctUsers,
                orOperator, needMoreBoosted, best
            )
        })
    }
    if (retrieveSoldProducts) {
        deferredResults.add(async {
            getSoldProductsFromAlgolia(
                query, search, filter, limit, offset, proOnly,
                forceRefresh, sort, forceApi,
                nbProducts, verified, distinctUsers, orOperator, best
            )
        })
    }
    val soldProducts: MutableList<Product> = mutableListOf()
    val normalProducts: MutableList<Product> = mutableListOf()
    for (i in deferredResults.indices) {
        val result = deferredResults[i].await()
        if (result != null) {
            // The first result is always normal. The second joins it only when all three requests
            // ran; any other later result goes to soldProducts.
            if (i == 0 || (i == 1 && deferredResults.size > 2)) {
                normalProducts.addAll(result)
            } else {
                soldProducts.addAll(result)
            }
        }
    }

    // Products flagged boostFiltered are kept apart and returned as the boosted list.
    val listResult = normalProducts.filter { !it.boostFiltered }.toMutableList()
    val listBoosted = normalProducts.filter { it.boostFiltered }.toMutableList()
    soldProducts.firstOrNull()?.let { soldProduct ->
        val index1 =
            (UserManager.config?.soldStartPosition ?: 10) + Random().nextInt(2)
        // The first sold product goes at soldStartPosition plus 0 or 1, so position 10 or 11 by
        // default.
        if (listResult.size > index1) {
            listResult.add(index1, soldProduct)
        } else {
            // When the list is too short, all sold products are appended at the end instead.
            listResult.addAll(soldProducts)
        }
        soldProducts.forEachIndexed { index, soldProduct1 ->
            if (index > 0) {
                // Later sold products are spaced soldRatio apart. With the defaults the third
                // lands at 12 or 13, counted in the list as already grown.
                val index2 = (UserManager.config?.soldStartPosition ?: 10) + ((UserManager.config?.soldRatio
                    ?: 1) * index) + Random().nextInt(2)
                // Positions past the end of the list are dropped.
                if (listResult.size > index2) {
                    listResult.add(index2, soldProduct1)
                }
            }
        }
    }

    // Success is reported even when every request returned null, with empty lists.
    callback?.invoke(listResult, listBoosted, true)
}
