/*
 * Wraps one marketplace product query for the given search request, reading the paging limit and
 * offset from MarketplaceManager each time it is invoked.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.services.responses.galranex.SearchRequest

class LoadDataMarketplaceRequest(private val searchRequest: SearchRequest) {

    suspend operator fun invoke(): Any {
        return MarketplaceManager.getProductsFromMarketplace(searchRequest = searchRequest,
            limit = MarketplaceManager.limit, offset = MarketplaceManager.offset)
    }
}
