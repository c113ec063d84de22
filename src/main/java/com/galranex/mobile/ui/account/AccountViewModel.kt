/*
 * Asks UserManager to send a password reset to the signed-in user's email, records a tracking
 * event, and reports the result through a callback.
 */
package com.galranex.mobile.ui.account

import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import org.koin.core.component.KoinComponent

class AccountViewModel() : ViewModel(), KoinComponent {
    fun resetPassword(callback: (Boolean) -> Unit) {
        // With no signed-in user or email, the callback receives false and no reset request or
        // tracking event is made.
        UserManager.user?.email?.let {
            UserManager.resetPassword(it) { success ->
                TrackerManager.trackEvent("reset_password_from_account", HashMap())
                callback(success)
            }
        } ?: callback(false)
    }

}
