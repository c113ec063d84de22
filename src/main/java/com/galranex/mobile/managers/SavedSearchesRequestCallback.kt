/*
 * After a successful preceding step, fetches saved searches from the marketplace service, appends
 * up to 15 searches stored in preferences, carries over cached products, sorts the result into
 * MarketplaceManager and signals a reload. The waiting coroutine resumes with false if the
 * preceding step failed, otherwise with the fetch result.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.services.responses.galranex.SavedSearchResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.math.min

internal class SavedSearchesRequestCallback(private val cont: Continuation<Boolean>): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if(success) {
            MarketplaceManager.marketplaceService.getSavedSearch { response, subSuccess ->
                if (subSuccess && response is SavedSearchResponse) {
                    val subSearches =
                        response.data?.toMutableList()?.also {
                            // Sorted by descending id, so the 15 highest ids are appended; 20
                            // stored searches add 15, while 3 add all 3.
                            val searches = MarketplaceManager.savedSearchesFromPrefs.sortedByDescending { it.id }
                            it.addAll(
                                searches.subList(
                                    0, min(searches.size,15)
                                )
                            )
                        }

                    // Reuses products already cached under the same id.
                    subSearches?.forEach { search ->
                        search.products = MarketplaceManager.savedSearchs?.firstOrNull { search.id == it.id }?.products
                    }
                    MarketplaceManager.savedSearchs = subSearches?.sortedByDescending {
                        it.updated(response.data!!.toMutableList().sortedByDescending { remote -> remote.id })
                    }
                    MarketplaceManager.reloadSavedSearches.postValue(true)
                }
                cont.resume(subSuccess)
            }
        } else {
            cont.resume(false)
        }
    }
}
