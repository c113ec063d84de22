package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.SearchRequest

suspend fun getProductsFromProductOne(
    searchRequest: SearchRequest,
    filter: Filter?,
): List<Product>? {
    // Empty query, first 20 results from offset 0, with orOperator set to true.
    return MarketplaceManager.algoliaReqAsync(
        "", searchRequest, filter, 20,
        0, forceApi = false, nbProducts = 0,
        orOperator = true,
        hitsPerPage = 20
    )
}
