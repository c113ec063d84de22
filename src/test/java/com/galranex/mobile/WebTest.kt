/*
 * End-to-end Robolectric tests that drive the app through AppRun and seed or inspect the servers
 * through Servers.api: the account tab's contact link and the FAQ web page, an order's FAQ screen,
 * a dispute photo upload and its preview, the account-deletion dialog, screen rotation, and an
 * order's ad banner. Each test builds its own state in order: orders are placed and moved on the
 * server first, then the app starts with a stored session, then AppRun steps it with until
 * conditions. Julien's tests rely on server-side orders, and the ad banner's page events are fired
 * from the test.
 */
package com.galranex.mobile

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cylemex.advertisementviews.banner.view.AdvertisementBanner
import com.galranex.mobile.presentation.imagepreview.ImagePreviewActivity
import com.galranex.mobile.presentation.litigation.moredetails.MoreDetailsActivity
import com.galranex.mobile.presentation.webview.WebViewActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.utils.WebviewFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WebTest {
    /**
     * Buyer whose orders are placed through Servers.api before the app starts, so his
     * notifications list them on first load.
     */
    private val julien = "julien.bernard@example.fr"
    private val faq = "127.0.0.1:8083/faq/?accountToken="

    /**
     * Switches tabs by setting selectedItemId directly rather than tapping. It then waits for the
     * delete button to show, because the tests that use this tap contact and delete_button on the
     * account screen.
     */
    private fun account(): AppRun {
        val run = AppRun().start("camille.martin@example.fr", "Camille-2024").until { on<MainActivity>() }
        run.view<BottomNavigationView>(R.id.bottom_navigation_bar).selectedItemId = R.id.navigation_account
        return run.until { activity?.findViewById<View>(R.id.delete_button)?.isShown == true }
    }

    /**
     * Read anew on each use, so after a rotation it gives the new activity's fragment manager, not
     * the destroyed one's.
     */
    private val AppRun.manager get() = (activity as FragmentActivity).supportFragmentManager

    @Test
    fun contactLinkOpensTheFaqPage() {
        val run = account()
        run.tap(R.id.contact)
        // Waits for the fragment's view as well, because the WebView is looked up inside that
        // view.
        run.until { manager.fragments.any { it is WebviewFragment && it.view != null } }
        val page = run.manager.fragments.filterIsInstance<WebviewFragment>().single().requireView().findViewById<WebView>(R.id.webView)
        // Robolectric's shadow keeps the last URL given to loadUrl; the visitor email appears
        // form-encoded there, with @ as %40.
        val url = shadowOf(page).lastLoadedUrl
        assertTrue(url, url.contains(faq) && url.contains("visitorEmail=camille.martin%40example.fr"))
    }

    @Test
    fun orderFaqOpensTheWebPageScreenWithItsTitle() {
        val title = "Robe à fleurs"
        // The product id is looked up by title in the server's catalogue.
        Servers.api.placeOrder(julien, Servers.api.products().map { it.asJsonObject }.first { it["title"].asString == title }["id"].asInt, "3t2zzoKB5G3LrYlVdXa9p4")
        val run = AppRun().start(julien, "Julien-2024").until(40_000) { on<MainActivity>() }
            .tap(R.id.navigation_notifications).until { title in texts() }.click(title)
        // Looked up anew on each call, and only once the fragment is resumed, so a fragment still
        // being added yields null rather than a half-built view.
        val details = { run.manager.findFragmentByTag("OrderDetailsFragment")?.takeIf { it.isResumed }?.view }
        run.until { details() != null }
        // The button belongs to the details fragment's own view, so it is found there and touched
        // as a view rather than tapped by id.
        run.touch(details()!!.findViewById(R.id.faq_button))
        run.until { on<WebViewActivity>() }
        // WebViewActivity receives its page in this extra; spaces in the query are form-encoded as
        // +, hence "Mondial+Relay".
        val url = run.activity!!.intent.getStringExtra("extra_url")!!
        assertTrue(url, url.startsWith("http://$faq") && url.contains("Mondial+Relay") && url.contains("buyer"))
        run.until { activity!!.getString(R.string.litigation_button_contact_us) in texts() }
    }

    @Test
    fun tappingADisputePhotoOpensTheImagePreview() {
        val title = "Chaussures premiers pas"
        // The order is kept so its id can drive the state moves below.
        val order = Servers.api.placeOrder(julien, Servers.api.products().map { it.asJsonObject }.first { it["title"].asString == title }["id"].asInt, "3t2zzoKB5G3LrYlVdXa9p4")
        // Steps the order through these four states in this order on the server before the app
        // starts, so its details offer to report a problem.
        listOf("label", "inDelivery", "delivered", "retrieve").forEach { Servers.api.moveOrder(order["id"].asInt, it) }
        val run = AppRun().start(julien, "Julien-2024").until(40_000) { on<MainActivity>() }
            .tap(R.id.navigation_notifications).until { title in texts() }.click(title)
            .until { "Signaler un problème" in texts() }.click("Signaler un problème")
            .until { "Problème avec l'article" in texts() }.click("Poser une question")
            .until { on<WebViewActivity>() }.apply { activity!!.onBackPressed() }.until { "Problème avec l'article" in texts() }.rotate().apply { repeat(5) { step() } }
        // Back from the questions page and the phone turned, the page does not open again by itself.
        assertTrue(run.texts().toString(), "Problème avec l'article" in run.texts())
        run.click("Problème avec l'article")
            .until { "L'article est abîmé" in texts() }.click("L'article est abîmé")
            .until { on<MoreDetailsActivity>() && "Ajouter des photos" in texts() }.click("Ajouter des photos")
            .until { "Choisir dans la galerie" in texts() }.click("Choisir dans la galerie")
            .until { outside.lastOrNull()?.action == Intent.ACTION_GET_CONTENT }
        // The returned file is the one handed back to the gallery request; its bytes are compared
        // with the upload and with the preview.
        val photo = run.answerGallery("chaussures.png")
        // Waits until the server holds a file under the litigations upload prefix.
        run.until { Servers.api.uploads().any { it.startsWith("cdn-uploads/litigations/") } }
        // single fails if there is no such upload or more than one.
        assertArrayEquals(photo.readBytes(), Servers.api.upload(Servers.api.uploads().single { it.startsWith("cdn-uploads/litigations/") }))
        // The photo's tile follows the add button.
        val nodes = run.nodes()
        // Nodes are the Compose semantics nodes in their listed order; the tile is taken as the
        // node right after the one whose text is the add button's.
        val tile = nodes[nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Ajouter des photos" } == true } + 1]
        // Touches the tile's centre in window coordinates, on the decor view.
        tile.boundsInWindow.center.let { run.touch(run.activity!!.window.decorView, it.x, it.y) }
        run.until { on<ImagePreviewActivity>() }
        // The preview shows the photo (the one picked while its upload runs, its uploaded copy after).
        val shown = Uri.parse(run.activity!!.intent.getStringExtra("extra_image_url")!!)
        // An extra without a scheme is a bare file path, so it is turned into a file Uri. Any
        // other Uri goes to the content resolver as given.
        val bytes = run.activity!!.contentResolver.openInputStream(if (shown.scheme == null) Uri.fromFile(File(shown.path!!)) else shown)!!.use { it.readBytes() }
        assertArrayEquals(photo.readBytes(), bytes)
        // Back on the form and the phone turned, the preview does not open again by itself.
        run.activity!!.onBackPressed()
        // Five steps after the rotation give a re-opened preview time to show before the check.
        run.until { on<MoreDetailsActivity>() }.rotate().apply { repeat(5) { step() } }
        assertTrue(run.on<MoreDetailsActivity>())
    }

    @Test
    fun genericDialogShowsItsTextsAndRunsEachButton() {
        val run = account()
        val context = run.activity!!
        run.tap(R.id.delete_button)
        // Waits for the dialog fragment's view, since its texts and buttons are read from that
        // view.
        run.until { manager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG)?.view != null }
        var dialog = run.manager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG)!!.requireView()
        val texts = AppRun.texts(dialog)
        assertTrue(texts.toString(), context.getString(R.string.delete_account_dialog_title) in texts &&
            context.getString(R.string.delete_account_dialog_cancel_button) in texts)
        run.touch(dialog.findViewById(R.id.generic_dialog_negative_button))
        run.until { manager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG) == null }
        // Dismissing the fragment must also close its underlying dialog, not only remove the
        // fragment.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // Moves the main looper's clock two seconds on before the delete button is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        run.tap(R.id.delete_button)
        run.until { manager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG)?.view != null }
        dialog = run.manager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG)!!.requireView()
        // The positive button leads to a second dialog that is not found by the fragment tag, so
        // it is read through ShadowDialog's latest dialog.
        run.touch(dialog.findViewById(R.id.generic_dialog_positive_button))
        run.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(context.getString(R.string.delete_account_confirmation_text)))
    }

    /** Turned, the phone shows the same web page again, then the generic dialog with its texts. */
    @Test
    fun turningThePhoneKeepsTheWebPageAndTheDialog() {
        val run = account()
        val context = run.activity!!
        run.tap(R.id.contact).until { manager.fragments.any { it is WebviewFragment && it.view != null } }
        // After rotation the fragment is rebuilt, so the wait repeats for the new instance's view
        // before the URL is read.
        run.rotate().until { manager.fragments.any { it is WebviewFragment && it.view != null } }
        val page = run.manager.fragments.filterIsInstance<WebviewFragment>().single().requireView().findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.contains(faq))
        run.activity!!.onBackPressed()
        // Back removes the web fragment; the delete button is tapped only once it is gone.
        run.until { manager.fragments.none { it is WebviewFragment } }.tap(R.id.delete_button)
        run.until { manager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG)?.view != null }
        // Rotating while the dialog is open must bring back a dialog fragment with a view under
        // the same tag.
        run.rotate().until { manager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG)?.view != null }
        val texts = AppRun.texts(run.manager.findFragmentByTag(GenericDialogFragment.FRAGMENT_TAG)!!.requireView())
        assertTrue(texts.toString(), context.getString(R.string.delete_account_dialog_title) in texts)
    }

    /**
     * A finished order's details host the ad banner (the remote config turns the ads on) on its page; the web engine's page
     * events are played by hand. The page's ad is an ad click, which opens the browser; a page that does not finish loading
     * in time hides the banner.
     */
    @Test
    fun finishedOrderShowsTheAdBannerWhoseAdOpensTheBrowser() {
        val title = "Pyjama velours étoiles"
        val run = AppRun().start(julien, "Julien-2024").until(40_000) { on<MainActivity>() }
            .tap(R.id.navigation_notifications).until { "Commandes en cours" in texts() }
        // Julien scrolls his orders down to the finished ones.
        val orders = generateSequence<View>(run.find("Commandes en cours").single()) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
        // The condition stays false while the title is absent, scrolling the list 200 px on each
        // check, and turns true once the title shows.
        run.until { title in texts() || false.also { orders.scrollBy(0, 200) } }.click(title)
        val details = { run.manager.findFragmentByTag("OrderDetailsFragment")?.takeIf { it.isResumed }?.view }
        run.until { details() != null }
        val banner = details()!!.findViewById<AdvertisementBanner>(R.id.small_banner)
        // It shows, 100 dp high (its parent makes room for it; a WebView here keeps 0×0 bounds, whatever frame it is given).
        run.until { banner.isShown && banner.measuredHeight > 0 }
        // The banner loads a bundled asset page; the assertion pins its exact URL and query.
        val page = shadowOf(banner).lastLoadedUrl
        assertEquals("file:///android_asset/banner_page.html?tagId=4&timeout=5", page)
        val client = shadowOf(banner).webViewClient
        // The shadow WebView runs no page, so start and finish are called on the banner's own
        // client by hand.
        client.onPageStarted(banner, page, null)
        client.onPageFinished(banner, page)
        // Idles six seconds, past the page's timeout of 5 in its query; since the page finished,
        // the banner stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val html = banner.context.assets.open("banner_page.html").reader().readText()
        // The ad's address comes from the asset's anchor with id "ad", so the test follows
        // whatever link the page holds; !! fails if there is none.
        val ad = Uri.parse(Regex("id=\"ad\" href=\"([^\"]*)\"").find(html)!!.groupValues[1])
        // True means the WebView does not load the link itself; the app sends it out instead.
        assertTrue(client.shouldOverrideUrlLoading(banner, request(ad)))
        // outside holds the intents the app sent outside itself; the ad must go out as a VIEW of
        // that exact Uri.
        run.until { outside.any { it.action == Intent.ACTION_VIEW && it.data == ad } }
        assertEquals(View.VISIBLE, banner.visibility)
        // A new page start with no finish; once the timeout has passed, the banner must be gone.
        client.onPageStarted(banner, page, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(View.GONE, banner.visibility)
    }

    /**
     * A minimal request for a main-frame link followed by a user gesture, enough for
     * shouldOverrideUrlLoading.
     */
    private fun request(uri: Uri) = object : WebResourceRequest {
        override fun getUrl() = uri
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
