/*
 * Suspends on MarketplaceManager's product load for one saved search and returns its Boolean
 * result.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch

internal suspend fun fetchSavedSearchProductsFirst(savedSearch: SavedSearch): Boolean {
	return MarketplaceManager.getProductsFromSavedSearch(savedSearch)
}
