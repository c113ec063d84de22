/*
 * Suspends on MarketplaceManager.getFavoritesProducts and returns its Boolean result unchanged.
 */
package com.galranex.mobile.managers

internal class HomeFavoritesProductsAsync {

    @Suppress("EXPERIMENTAL_API_USAGE")
    suspend fun invoke(): Boolean {
        return MarketplaceManager.getFavoritesProducts()

    }
}
