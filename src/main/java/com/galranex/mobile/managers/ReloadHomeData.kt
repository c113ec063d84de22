/*
 * Reloads the marketplace home screen by starting concurrent jobs in the given scope, awaiting all
 * of them, then posting true to setupHomeData and invoking the callback. If more than 2,700,000 ms
 * have passed since lastSavedSearchesLoad, it first queues product fetches for up to five saved
 * searches, filled tier by tier by result count and notification state. The home marketplace,
 * load-data, boosted, best-products and kids jobs are queued on every call.
 */
package com.galranex.mobile.managers

import java.util.Date
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

suspend fun MarketplaceManager.reloadHomeData(scope: CoroutineScope, callback: () -> Unit) {

    val fallbackJobs = mutableListOf<Deferred<Any?>>()
    val difference = Date().time - lastSavedSearchesLoad.time
    // Saved searches are reloaded at most every 45 minutes
    if (difference > 2700000L) {
        // The timestamp is reset before any saved-search job starts, so a job that later fails
        // still blocks another saved-search reload until the interval passes.
        lastSavedSearchesLoad = Date()


        // First tier: searches with results and notifications on. The filter runs twice, once for
        // the list and once for its size, so subList keeps the first min(5, size) matches in list
        // order; with 7 matches, only the first 5 are kept.
        val activatedWithResultSavedSearches = savedSearchs?.filter {
            it.resultCounter > 0 && it.isNotificationActivated
        }?.subList(0, min(
            5,
            savedSearchs?.filter { it.resultCounter > 0 && it.isNotificationActivated }?.size
                ?: 0
        ))

        activatedWithResultSavedSearches?.let { activatedSearches ->
            if (activatedSearches.isNotEmpty()) {
                activatedSearches.mapTo(fallbackJobs) { savedSearch ->
                    scope.async { getProductsFromSavedSearch(savedSearch) }
                }
            }
        }

        // Each later tier runs only while fewer than five jobs are queued, and takes at most 5
        // minus the queued count; after 3 first-tier jobs, the limit is 2.
        if (fallbackJobs.size < 5) {
            savedSearchs?.let {
                if (it.isNotEmpty()) {
                    val limit = 5 - fallbackJobs.size
                    // Second tier: notifications on but zero results.
                    val desactivatedSaveSearches = savedSearchs?.filter {
                        it.resultCounter == 0 && it.isNotificationActivated
                    }?.subList(0, min(
                        limit,
                        savedSearchs?.filter { it.resultCounter == 0 && it.isNotificationActivated }?.size
                            ?: 0
                    ))
                    desactivatedSaveSearches?.forEach { savedSearch ->
                        fallbackJobs.add(scope.async {
                            return@async reloadHomeDataNotifiedNoResultsSavedSearch(savedSearch)
                        })
                    }
                }
            }
        }

        if (fallbackJobs.size < 5) {
            savedSearchs?.let {
                if (it.isNotEmpty()) {
                    val limit = 5 - fallbackJobs.size
                    // Third tier: results present but notifications off.
                    val activatedButWithNoResultSavedSearches =
                        savedSearchs?.filter {
                            it.resultCounter > 0 && !it.isNotificationActivated
                        }?.subList(0, min(
                            limit,
                            savedSearchs?.filter {
                                it.resultCounter > 0 && !it.isNotificationActivated
                            }?.size ?: 0
                        ))
                    activatedButWithNoResultSavedSearches?.forEach { savedSearch ->
                        fallbackJobs.add(scope.async {
                            return@async reloadHomeDataNotNotifiedWithResultsSavedSearch(savedSearch)
                        })
                    }
                }
            }
        }

        if (fallbackJobs.size < 5) {
            savedSearchs?.let {
                if (it.isNotEmpty()) {
                    val limit = 5 - fallbackJobs.size
                    // Last tier: zero results and notifications off.
                    val desactivatedWithNoResultSavedSearches =
                        savedSearchs?.filter {
                            it.resultCounter == 0 && !it.isNotificationActivated
                        }?.subList(0, min(
                            limit,
                            savedSearchs?.filter {
                                it.resultCounter == 0 && !it.isNotificationActivated
                            }?.size ?: 0
                        ))
                    desactivatedWithNoResultSavedSearches?.forEach { savedSearch ->
                        fallbackJobs.add(scope.async {
                            return@async getProductsFromSavedSearch(savedSearch)
                        })
                    }
                }
            }
        }
    }

    fallbackJobs.add(scope.async { return@async retrieveHomeMarketplace() })
    val loadData = scope.async { reloadHomeDataLoadData() }
    val boosted = scope.async { reloadHomeDataBoosted() }
    val bestProducts = scope.async { reloadHomeDataBestProducts() }
    val kidsProducts = scope.async { reloadHomeDataKids() }
    fallbackJobs.add(loadData)
    fallbackJobs.add(boosted)
    fallbackJobs.add(bestProducts)
    fallbackJobs.add(kidsProducts)

    // Results are discarded; if any job throws, await rethrows it and setupHomeData and callback
    // are skipped.
    fallbackJobs.map { it.await() }
    setupHomeData.postValue(true)
    callback()
}
