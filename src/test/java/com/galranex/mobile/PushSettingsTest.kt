/*
 * Checks the notification settings screen, a Compose screen opened from the account tab's
 * settings, against the opt-ins the server holds. Toggles are read through Compose semantics nodes
 * that carry a ToggleableState. One toggle is flipped by touching its center in the Compose root
 * view. The save is then awaited on the server, and afterwards either the screen is reopened or
 * stored flags are read one by one.
 */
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
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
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
class PushSettingsTest {
    /**
     * A getter, so each use reads Servers.api as it is at that moment.
     */
    private val api get() = Servers.api
    private val julien = "julien.bernard@example.fr"

    @Test
    fun pushSettingsShowAndStoreChoices() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val app = AppRun().start(julien, "Julien-2024").until(40_000) { on<MainActivity>() }.tap(R.id.navigation_account).until { true }.tap(R.id.settings)
            .until { on<PushSettingsActivity>() && "Offres reçues" in texts() }
        // On or off for each toggle, in semantics-node order; nodes without a toggleable state are
        // skipped.
        fun on() = app.nodes().filter { SemanticsProperties.ToggleableState in it.config }.map { it.config[SemanticsProperties.ToggleableState] == ToggleableState.On }
        fun stored() = api.optins(julien).count { it.asJsonObject.get("value").asBoolean }
        val before = on()
        // Before any touch the screen and server agree: as many toggles on as opt-ins stored true.
        assertEquals(stored(), before.count { it })
        val compose = app.windows().flatMap { app.under(it, ViewRootForTest::class.java) }.first()
        // Touches, in window coordinates, the center of the first toggle on the first Compose root
        // view found across the windows.
        compose.semanticsOwner.getAllSemanticsNodes(true).first { SemanticsProperties.ToggleableState in it.config }.boundsInWindow.center
            .let { app.touch(compose.view, it.x, it.y, false) }
        // Only the first toggle flips: with 3 on and the first on the expected count is 2, with it
        // off it is 4.
        val after = before.count { it } + if (before[0]) -1 else 1
        app.until { true }.click("Enregistrer").until { stored() == after }
        // Reopens the settings so the screen must rebuild from the stored state, with as many
        // toggles as before.
        NavigationManager.showPushSetting(app.activity)
        app.until { on().size == before.size && on().count { it } == after }
    }

    @Test
    fun pushSettingsKeptWithoutNotificationPermission() {
        val sophie = "sophie.petit@example.fr"
        // Every opt-in is set true on the server first, so the touch can only turn one off.
        Servers.call(sophie, "PUT", "users/v3/optin/optin-all", 8082)
        fun stored(id: String) = api.optins(sophie).map { it.asJsonObject }.first { it.get("id").asString == id }.get("value").asBoolean
        val app = AppRun().start(sophie, "Sophie-2024").until(40_000) { on<MainActivity>() }.tap(R.id.navigation_account).until { true }.tap(R.id.settings)
            .until { on<PushSettingsActivity>() && "Offres reçues" in texts() }
        val compose = app.windows().flatMap { app.under(it, ViewRootForTest::class.java) }.first()
        compose.semanticsOwner.getAllSemanticsNodes(true).first { SemanticsProperties.ToggleableState in it.config }.boundsInWindow.center
            .let { app.touch(compose.view, it.x, it.y, false) }
        // Unlike the test above, no notification permission is granted here; the save is awaited
        // through optin_email_orders turning false, and optin_push_orders must still be true.
        app.until { true }.click("Enregistrer").until { !stored("optin_email_orders") }
        assertTrue(stored("optin_push_orders"))
    }
}
