package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.SearchRequest

/**
 * Retrieve dressing products from Algolia
 * @param query search query to run
 * @param search search request to run
 * @param filter algolia filter to query
 */
internal class DressingResponseFetch(
    private val query: String,
    private val search: SearchRequest,
    private val filter: Filter
) {
    suspend fun run(): List<Product> {
        // The arguments never vary: 200 and offset 0 positionally, sold products kept, dressing
        // results requested.
        return MarketplaceManager.algoliaReqAsync(
            query,
            search,
            filter,
            200,
            0,
            excludeSold = false,
            returnDressing = true
        )
    }
}
