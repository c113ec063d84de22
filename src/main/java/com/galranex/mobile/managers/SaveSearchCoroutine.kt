/*
 * Runs a saved-search request. It removes any given placeholder saved search from
 * MarketplaceManager, then posts the search only when the token is valid. SaveSearchCallback is
 * passed along, so the continuation resumes once the reply is handled.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.services.responses.galranex.SearchRequest

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SaveSearchCoroutine(private val savedSearch: SavedSearch?, private val name: String, private val searchRequest: SearchRequest, private val proOnly: Boolean, private val isNotificationActivated: Boolean, private val cont: Continuation<Boolean>, private val fromOnboarding: Boolean) {

    @Suppress("EXPERIMENTAL_API_USAGE")
    suspend fun invoke() {
        savedSearch?.let {
            MarketplaceManager.removeFakeSavedSearch(it)
        }

        if (MarketplaceManager.isTokenValid()) {
            MarketplaceManager.marketplaceService.postSavedSearch(name, searchRequest, proOnly, isNotificationActivated, SaveSearchCallback(fromOnboarding, isNotificationActivated, cont))
        } else {
            // When the token is not valid nothing is posted, but the caller still receives true.
            cont.resume(true)
        }
    }
}
