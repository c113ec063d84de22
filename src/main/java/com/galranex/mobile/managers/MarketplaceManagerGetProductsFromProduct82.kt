package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.SearchRequest

suspend fun getProductsFromProductTwo(
    searchRequest: SearchRequest,
    filter: Filter?,
): List<Product>? {
    // Same as getProductsFromProductOne, but with orOperator set to false.
    return MarketplaceManager.algoliaReqAsync(
        "", searchRequest, filter, 20, 0,
        forceApi = false, nbProducts = 0,
        orOperator = false,
        hitsPerPage = 20
    )
}
