package com.galranex.mobile.managers

/**
 * Retrieves the home marketplace
 */
internal class DeleteProductRetrieveHome {
    /**
     * Suspends until the marketplace call completes and hands its result back unchanged.
     */
    suspend fun run() = MarketplaceManager.retrieveHomeMarketplace()
}
