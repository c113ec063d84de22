package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch

// Notified With No Results Saved Searches
suspend fun MarketplaceManager.reloadHomeDataSavedSearch4(savedSearch: SavedSearch) =
    getProductsFromSavedSearch(savedSearch)
