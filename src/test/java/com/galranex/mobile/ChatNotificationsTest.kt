package com.galranex.mobile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.presentation.pushsettings.NotificationsPermissionActivity
import com.galranex.mobile.presentation.pushsettings.PushSettingsActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.chat.ConversationActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ChatNotificationsTest {
    private val api get() = Servers.api
    private val julien = "julien.bernard@example.fr"

    /** Picks an entry of the conversation's options menu (the spinner's own item view). */


    @Test
    fun notificationPermissionStoresTheOptIn() {
        val app = AppRun().start(julien, "Julien-2024").until(40_000) { on<MainActivity>() }
        NavigationManager.showNotificationsPermissions(app.activity)
        app.until { on<NotificationsPermissionActivity>() }.tap(R.id.next_button).until { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(app.activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0])
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.activity!!.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        app.until { api.optins(julien).all { it.asJsonObject.get("value").asBoolean } && !on<NotificationsPermissionActivity>() }
    }
}
