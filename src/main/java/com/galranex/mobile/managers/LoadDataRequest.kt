/*
 * Wraps one Algolia product query with an empty query string, pertinence sorting and global
 * boosted results. Limit and offset are read from MarketplaceManager when invoked, so each call
 * follows the shared paging state.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.services.responses.galranex.SearchRequest

class LoadDataRequest(private val searchRequest: SearchRequest, private val filter: Filter) {

    suspend operator fun invoke(): Any {
        return MarketplaceManager.getProductsFromAlgoliaAsync(
            query = "",
            searchRequest = searchRequest,
            filter = filter,
            limit = MarketplaceManager.limit, offset = MarketplaceManager.offset,
            sortType = SortType.PERTINENCE,
            nearby = false, radius = 0,
            isSeller = false, isFavorites = false,
            global = true,
            boosted = true)
    }
}
