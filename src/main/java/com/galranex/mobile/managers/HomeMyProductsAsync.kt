/*
 * Suspends on MarketplaceManager.getMyProducts and returns the Boolean it reports.
 */
package com.galranex.mobile.managers

internal class HomeMyProductsAsync {

    @Suppress("EXPERIMENTAL_API_USAGE")
    suspend fun invoke(): Boolean {
        return MarketplaceManager.getMyProducts()

    }
}
