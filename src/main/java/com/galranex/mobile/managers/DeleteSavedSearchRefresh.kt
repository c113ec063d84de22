/*
 * Awaits MarketplaceManager.getSavedSearches; run returns Unit, dropping any result.
 */
package com.galranex.mobile.managers

internal class DeleteSavedSearchRefresh {
    suspend fun run() {
        MarketplaceManager.getSavedSearches()
    }
}
