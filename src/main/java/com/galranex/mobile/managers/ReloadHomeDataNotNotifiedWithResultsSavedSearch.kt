package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch

// No Notified And Has Results Saved Searches
suspend fun MarketplaceManager.reloadHomeDataNotNotifiedWithResultsSavedSearch(savedSearch: SavedSearch) =
    getProductsFromSavedSearch(savedSearch)
