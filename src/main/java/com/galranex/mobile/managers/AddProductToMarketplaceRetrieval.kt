/*
 * Runs home marketplace retrieval in a child coroutine, suspending until done.
 */
package com.galranex.mobile.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.awaitHomeMarketplaceRetrieval() {
    async { retrieveHomeMarketplaceAsync() }.await()
}
