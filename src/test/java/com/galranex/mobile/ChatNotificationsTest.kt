/*
 * Drives the notifications tab and the chat screens under Robolectric. The tests cover the lists,
 * photo messages, blocking, reporting and deleting messages, deleting chats, the notification
 * opt-in and chat pushes, checked against what `Servers.api` stores. Each test starts its own
 * signed-in AppRun, mostly through `julienTab`. The `AppRun` extensions open a chat by its visible
 * row, send text or pick a menu entry. Results come from `message`, which finds the last stored
 * message with a given text, and from screen texts. Permission grants and the picker or camera
 * results are handed in by hand through Robolectric shadows and `answer`.
 */
package com.galranex.mobile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.test.core.app.ApplicationProvider
import com.galranex.mobile.enums.TileType
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.presentation.pushsettings.NotificationsPermissionActivity
import com.galranex.mobile.presentation.pushsettings.PushSettingsActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.chat.ConversationActivity
import com.galranex.mobile.ui.notifications.NotificationsFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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
    /**
     * Read anew on each use rather than held in a field.
     */
    private val api get() = Servers.api
    private val julien = "julien.bernard@example.fr"

    /**
     * Signs in with up to 40 s for MainActivity, then opens the notifications tab and waits for
     * its "Messages" label.
     */
    private fun julienTab() = AppRun().start(julien, "Julien-2024").until(40_000) { on<MainActivity>() }.tap(R.id.navigation_notifications).until { "Messages" in texts() }
    /** Opens the chat with [name] from the messages page, once the page has turned to it (the offers page beside it shows the same names). */
    private fun AppRun.chat(name: String) = click("Messages").apply {
        // Re-run on each poll: only a name view with id name_tv that lies on screen counts, so the
        // same name on the page beside it is skipped.
        val row = { find(name).firstOrNull { it.id == R.id.name_tv && it.getGlobalVisibleRect(Rect()) } }
        until { row() != null }
        // Touches the row the wait found, so the tap lands on the visible copy.
        touch(row()!!)
    }
    /**
     * A known message of that conversation shows that it has loaded.
     */
    private fun AppRun.conversation() = chat("Camille M").until { on<ConversationActivity>() && "Bonjour Julien, oui elle l'est !" in texts() }
    /**
     * A JSON null text is skipped rather than read as a string; without a match the result is
     * null, which callers poll on.
     */
    private fun message(text: String): JsonObject? = api.messages().map { it.asJsonObject }.lastOrNull { it.get("text")?.takeIf { t -> !t.isJsonNull }?.asString == text }
    /** Picks an entry of the conversation's options menu. */
    private fun AppRun.option(label: String) = click(label)
    /** Scrolls the conversation [dy] pixels at a time (down to newer messages, up to older ones) until [text] shows, as its user does. */
    private fun AppRun.send(text: String) = apply { shown<EditText>(R.id.post_field).setText(text); tap(R.id.send_button) }

    @Test
    fun notificationsTabListsOrdersOffersAndChats() {
        // The tab lists ongoing orders, finished offers and a chat partner's name at once.
        julienTab().until { "Commandes en cours" in texts() && "Offres finalisées" in texts() && "Camille M" in texts() }
    }

    @Test
    fun sendsAPhoto() {
        // Camera and storage are granted first, so picking and taking photos go on without a
        // permission request.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The upload button sends an intent out of the app; the wait ends once `outside` records
        // it.
        val app = julienTab().conversation().tap(R.id.upload_images).until { outside.isNotEmpty() }
        // Writes a 40 × 30 JPEG to the cache to stand as the picked photo.
        val photo = File(app.activity!!.cacheDir, "robe.jpg").apply { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", this) }
        // The picker's answer carries the photo as clip data with an empty label, the form a
        // multi-select result takes.
        app.answer(app.outside.last(), Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri("", Uri.fromFile(photo)) })
        // Done once any stored message has a non-null attachment.
        app.tap(R.id.send_button).until { api.messages().any { it.asJsonObject.get("attachment")?.isJsonNull == false } }
        assertTrue(api.uploads().any { it.startsWith("cdn-uploads/uploads/") })
        // The camera writes its photo where the capture intent says, and answers with a result: that photo is sent too.
        val capture = app.tap(R.id.take_photo).until { outside.last().action == MediaStore.ACTION_IMAGE_CAPTURE }.outside.last()
        // The capture intent must carry an output URI, or `!!` fails; the photo is written there,
        // as a camera would.
        app.activity!!.contentResolver.openOutputStream(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        fun photos() = api.messages().count { it.asJsonObject.get("attachment")?.isJsonNull == false }
        // The count before the camera result, so the wait below needs one more photo message.
        val sent = photos()
        // The result intent is empty: the app has to read the photo from the output URI it chose.
        app.answer(capture, Activity.RESULT_OK, Intent())
        app.tap(R.id.send_button).until { photos() > sent }
    }

    @Test
    fun blockUnblockReportAndDeleteMessages() {
        val app = julienTab().conversation()
        // Each state change shows a confirmation closed with Ok before the next menu opens.
        app.tap(R.id.options).option("Bloquer").until { "L'utilisateur a été bloqué" in texts() }.click("Ok")
        app.tap(R.id.options).option("Débloquer").until { "L'utilisateur a été débloqué" in texts() }.click("Ok")
        // Once the list is full, a message sent comes below those shown and an older one lies above them (the photo sent
        // earlier in the run can fill the list): its user scrolls to each.
        app.send("Toujours là ?").until { message("Toujours là ?") != null }.scrollTo("Toujours là ?", 60)
        // A long press opens the message menu; deletion counts only once the backend flags the
        // message and the screen no longer shows it.
        app.click("Toujours là ?", long = true).click("Supprimer").until { message("Toujours là ?")!!.get("deleted").asBoolean && find("Toujours là ?").isEmpty() }
        // The list redrawn without it may stand at its oldest or its newest end: its user goes to the newest and scrolls up.
        app.view<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        // A negative step scrolls up toward older messages.
        app.scrollTo("Bonjour Julien, oui elle l'est !", -60)
        app.click("Bonjour Julien, oui elle l'est !", long = true).click("Signaler").until { "Le message a été signalé" in texts() }
        // The report is stored on the message under the reporting user's id.
        assertTrue(message("Bonjour Julien, oui elle l'est !")!!.getAsJsonArray("reported_by").toString().contains("u-julien"))
    }

    @Test
    fun deletesAChat() {
        // The message is sent through the backend before the tab opens, so the chat is already
        // listed.
        api.send("sophie.petit@example.fr", julien, "Toujours intéressé par la poussette ?")
        val app = julienTab().chat("Sophie P").until { on<ConversationActivity>() && "Toujours intéressé par la poussette ?" in texts() }
        // The conversation has loaded (its menu deletes the chat it holds).
        app.tap(R.id.options).option("Supprimer").click("Oui").until { on<MainActivity>() && "Toujours intéressé par la poussette ?" !in texts() }
    }

    @Test
    fun notificationPermissionStoresTheOptIn() {
        val app = AppRun().start(julien, "Julien-2024").until(40_000) { on<MainActivity>() }
        // Opens the permission screen directly.
        NavigationManager.showNotificationsPermissions(app.activity)
        // Done once the shadow activity has recorded a permission request.
        app.until { on<NotificationsPermissionActivity>() }.tap(R.id.next_button).until { shadowOf(activity).lastRequestedPermission != null }
        val asked = shadowOf(app.activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0])
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // 0 is PackageManager.PERMISSION_GRANTED; the grant is also set on the shadow, so any
        // check the app makes agrees.
        app.activity!!.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        // Every stored opt-in must be true and the permission screen closed.
        app.until { api.optins(julien).all { it.asJsonObject.get("value").asBoolean } && !on<NotificationsPermissionActivity>() }
    }

    @Test
    fun aChatPushOfAChatNotYetListedOpensTheMessages() {
        val app = julienTab()
        // Inès writes to Julien for the first time; he taps the push before his list has fetched the new chat.
        val chatId = api.send("ines.girard@example.fr", julien, "Bonjour, la poussette est-elle disponible ?")["chat_id"].asString
        // Opens the chat as a push would, before the list has fetched it.
        NavigationManager.showTileDetails(app.activity as FragmentActivity, TileType.CHAT, chatId)
        // Passes when the notifications pager is shown on its third page, index 2.
        app.until { (app.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<NotificationsFragment>()
            .firstOrNull()?.view?.findViewById<ViewPager>(R.id.pager)?.let { it.isShown && it.currentItem == 2 } == true }
    }

    /**
     * The view of the most recently added fragment of type F, or null while none is open.
     */
    private inline fun <reified F : Fragment> AppRun.top(): View? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()?.view

    @Test
    fun julienWritesFromAProductAndCamilleReadsAndAnswers() {
        val question = "Les bodies sont-ils encore disponibles ?"
        val run = AppRun().start(julien, "Julien-2024").until(40_000) { on<MainActivity>() }.tap(R.id.navigation_search)
        // Touching the search box opens the search centre over it.
        run.until { top<SearchMarketplaceFragment>() != null }.run { touch(top<SearchMarketplaceFragment>()!!.findViewById(R.id.search)) }
        run.until { top<SearchCenterFragment>() != null }.top<SearchCenterFragment>()!!.findViewById<EditText>(R.id.search)
            .apply { setText("bodies") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        run.until { "9 €" in texts() }.click("9 €").until { top<ProductDetailsFragment>() != null && "Lot de 3 bodies manches longues" in texts() }
        run.touch(run.top<ProductDetailsFragment>()!!.findViewById(R.id.contact_button))
        // The stored message must be addressed to the seller's user id.
        run.until { on<ConversationActivity>() }.send(question).until { message(question)?.get("to_user_id")?.asString == "u-camille" }

        // A second run in the same JVM signs in as the seller to read the question.
        val camille = AppRun().start("camille.martin@example.fr", "Camille-2024").until(40_000) { on<MainActivity>() }
            .tap(R.id.navigation_notifications).until { "Messages" in texts() }.click("Messages").until { question in texts() }
        // The unread question is drawn in the unread message view.
        assertTrue(camille.find(question).any { it.id == R.id.message_tv_unread })
        camille.click(question).until { on<ConversationActivity>() && question in texts() }.send("Oui, toujours !")
            .until { message("Oui, toujours !")?.get("from_user_id")?.asString == "u-camille" }.tap(R.id.back).until { on<MainActivity>() }
    }
}
