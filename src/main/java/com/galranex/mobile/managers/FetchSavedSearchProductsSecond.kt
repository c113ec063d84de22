/*
 * Same delegation as the first variant; loadSavedSearchResults uses it for searches reporting zero
 * results.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch

internal suspend fun fetchSavedSearchProductsSecond(savedSearch: SavedSearch): Boolean {
	return MarketplaceManager.getProductsFromSavedSearch(savedSearch)
}
