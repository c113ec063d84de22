/*
 * Loads saved searches via MarketplaceManager in a child coroutine, awaits it, then always reports
 * true.
 */
package com.galranex.mobile.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadSavedSearches(callback: ((Boolean) -> Unit)?){
    async {
        MarketplaceManager.getSavedSearches()
    }.await()
    callback?.invoke(true)
}
