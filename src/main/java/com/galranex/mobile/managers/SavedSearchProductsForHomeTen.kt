/*
 * Suspends on MarketplaceManager.getProductsFromSavedSearch for the given search and returns its
 * Boolean unchanged.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch

internal suspend fun savedSearchProductsForHomeTen(search: SavedSearch): Boolean {
    return MarketplaceManager.getProductsFromSavedSearch(search)
}
