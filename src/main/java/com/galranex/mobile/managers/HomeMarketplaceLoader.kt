/*
 * Loads the home marketplace data by running the my-products and favorites loads at the same time
 * in the receiver scope, then re-posting productsFromSubscriptions and resuming the caller with
 * true.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class HomeMarketplaceLoader(private val cont: Continuation<Boolean>) {

    @Suppress("EXPERIMENTAL_API_USAGE")
    suspend operator fun CoroutineScope.invoke() {
        val deferredList = mutableListOf<Deferred<Any?>>()
        deferredList.add(async { HomeMyProductsAsync().invoke() })
        deferredList.add(async { HomeFavoritesProductsAsync().invoke() })
        // The Booleans that the awaits return are ignored, so the caller gets true even when a
        // load reports false.
        for (task in deferredList) {
            task.await()
        }

        // Re-post the current value so observers refresh
        MarketplaceManager.productsFromSubscriptions.postValue(MarketplaceManager.productsFromSubscriptions.value)

        cont.resume(true)
    }
}
