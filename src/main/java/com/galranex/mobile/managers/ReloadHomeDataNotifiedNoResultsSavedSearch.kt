package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch

// Notified With No Results Saved Searches
suspend fun MarketplaceManager.reloadHomeDataNotifiedNoResultsSavedSearch(savedSearch: SavedSearch) =
    getProductsFromSavedSearch(savedSearch)
