package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch

// No Notified And Has Results Saved Searches
suspend fun MarketplaceManager.reloadHomeDataSavedSearch7(savedSearch: SavedSearch) =
    getProductsFromSavedSearch(savedSearch)
