/*
 * Runs home marketplace retrieval in a child coroutine and suspends until it finishes.
 */
package com.galranex.mobile.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.updateHomeMarketplace() {
    val delayed = async { MarketplaceManager.retrieveHomeMarketplace() }
    delayed.await()
}
