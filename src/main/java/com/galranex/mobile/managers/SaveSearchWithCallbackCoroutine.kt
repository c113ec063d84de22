/*
 * Bridges MarketplaceManager.saveSearch back to callback style: it suspends until the save
 * finishes, then passes the Boolean outcome to the optional callback.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.SavedSearch
import com.galranex.mobile.services.responses.galranex.SearchRequest

internal class SaveSearchWithCallbackCoroutine(
    private val name: String,
    private val searchRequest: SearchRequest,
    private val proOnly: Boolean,
    private val isNotificationActivated: Boolean,
    private val savedSearch: SavedSearch?,
    private val fromOnboarding: Boolean,
    private val callback: ((Boolean) -> Unit)?
) {

    @Suppress("EXPERIMENTAL_API_USAGE")
    suspend fun invoke() {
        val success = MarketplaceManager.saveSearch(
            name,
            searchRequest,
            proOnly,
            isNotificationActivated,
            savedSearch,
            fromOnboarding
        )

        // With a null callback the result is dropped, but the save has still run.
        callback?.invoke(success)
    }
}
