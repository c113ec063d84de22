/*
 * Suspends on MarketplaceManager.getFavoritesProducts and returns its Boolean result unchanged.
 */
package com.galranex.mobile.managers

internal suspend fun favoritesProductsForHome(): Boolean {
    return MarketplaceManager.getFavoritesProducts()
}
