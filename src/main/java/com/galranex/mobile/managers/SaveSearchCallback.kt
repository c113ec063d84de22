/*
 * Handles the reply to a saved-search post by first recording a tracking event. It then resumes
 * the caller directly, or, after a successful save outside onboarding, passes the continuation to
 * SaveSearchOptinCoroutine on GlobalScope.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SaveSearchCallback(private val fromOnboarding: Boolean, private val isNotificationActivated: Boolean, private val cont: Continuation<Boolean>) : (Any?, Boolean) -> Unit {

    override fun invoke(data: Any?, result: Boolean) {
        // Only the onboarding flag chooses the tracked event; data is unused.
        if (fromOnboarding) {
            TrackerManager.trackEvent("save_search_onboarding", null)
            cont.resume(result)
        } else {
            TrackerManager.trackEvent("save_search", null)
            // A failed save skips the saved-search refresh and the opt-in prompt.
            if (!result) {
                cont.resume(false)
                return
            }
            GlobalScope.launch {
                SaveSearchOptinCoroutine(isNotificationActivated, cont).invoke()

            }
        }
    }
}
