/*
 * After a successful save, this reloads the saved searches and shows the opt-in prompt only when
 * notifications were requested. It then resumes the caller with true.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SaveSearchOptinCoroutine(private val isNotificationActivated: Boolean, private val cont: Continuation<Boolean>) {

    @Suppress("EXPERIMENTAL_API_USAGE")
    suspend fun invoke() {
        MarketplaceManager.getSavedSearches()
        if (isNotificationActivated) {
            MarketplaceManager.showSavedSearchOptinIfNeeded()
        }
        cont.resume(true)
    }
}
