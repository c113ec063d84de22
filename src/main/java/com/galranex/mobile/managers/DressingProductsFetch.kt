/*
 * Fetches the dressing products page selected by the configured boost chunk.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.SearchRequest

/**
 * Retrieve dressing products
 * @param searchRequest search request to run
 */
internal class DressingProductsFetch(private val searchRequest: SearchRequest) {

    suspend fun run(): List<Product> {
        // Chunk times 20, or 0 when config or chunk is null; for example, chunk 3 gives 60.
        val page: Int = (UserManager.config?.boostDressing?.chunk ?: 0) * 20
        return MarketplaceManager.getProductsFromMarketplace(searchRequest, page, 0)
    }

}
