/*
 * Reports whether the app currently holds the POST_NOTIFICATIONS permission. It only checks the
 * grant and never asks the user for it.
 */
package com.galranex.mobile.presentation.delegate

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import org.koin.core.component.KoinComponent

class NotificationDelegate(
    private val context: Context
) : KoinComponent {

    fun checkPushEnabled(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }
}
