/*
 * Drives the community screens end to end under Robolectric. Each test signs a user in through
 * AppRun, opens a feed, post editor, search or notification screen, and acts on it with taps and
 * typed text. It then checks both what the screen shows and what reached the stream server, read
 * back through stream.feed. Helpers at the top open fragments over the home screen, fire
 * pull-to-refresh, find the newest fragment of a type, write a small JPEG and serve a local page
 * with preview tags. run.until waits for a condition before the next step is taken.
 */
package com.galranex.mobile

import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.activitydetails.ActivityDetailsFragment
import com.galranex.mobile.ui.activitydetails.ActivityDetailsViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import com.galranex.mobile.ui.channels.CommunityChannelsFragment
import com.galranex.mobile.ui.channels.MyNotificationsFragment
import com.galranex.mobile.ui.channels.SearchCommunityActivity
import com.galranex.mobile.ui.createpost.CreatePostActivity
import com.galranex.mobile.ui.createpost.CreateSearchPostActivity
import com.galranex.mobile.ui.createpost.CreateSharePostActivity
import com.galranex.mobile.ui.createpost.CreateSharePostFragment
import com.galranex.mobile.ui.createpost.CreateMode
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.channels.marketplace.CommunityFiltersFragment
import com.galranex.mobile.ui.channels.marketplace.SearchPostsFragment
import com.galranex.mobile.ui.profile.ProfilePostsFragment
import com.galranex.mobile.ui.profile.ProfilePostsViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState

/**
 * Robolectric supplies the Android shadows that shadowOf and ShadowDialog below depend on.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    /**
     * No test here posts this text, yet the feed, details and search tests all find it, so it is
     * expected to be on channels:entraide already.
     */
    private val question = "Quelle poussette légère conseillez-vous pour prendre le métro ?"
    /**
     * A getter, so each use reads Servers.vendors.stream at that moment instead of keeping the
     * value from when the test instance was built.
     */
    private val stream get() = Servers.vendors.stream

    /**
     * Signs in as Camille and waits for MainActivity; the tests then expect her posts and likes in
     * the stream with the actor SU:u-camille.
     */
    private fun home() = AppRun().start("camille.martin@example.fr", "Camille-2024").until { on<MainActivity>() }

    /** Nothing in the app opens these screens yet: they are shown over the home screen, as NavigationManager shows fragments. */
    private fun AppRun.show(fragment: Fragment): Fragment {
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(R.id.popin_layout, fragment).commitNow()
        // commitNow adds the fragment at once, so callers can chain requireView() on the returned
        // fragment.
        return fragment
    }

    /** The user pulls the feed down to load it. */
    private fun Fragment.pull() {
        val layout = requireView().findViewById<SwipeRefreshLayout>(R.id.pullrefresh)
        // mListener is private in SwipeRefreshLayout, so reflection reads it and calls onRefresh
        // directly, the callback a pull gesture fires, without simulating the drag.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Gives the newest matching fragment in the activity's manager, or null while none is added,
     * so until conditions can test it with ?. as a screen opens; child fragments are not searched.
     */
    private inline fun <reified T : Fragment> AppRun.fragment(): T? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /** Taps the text shown under [view], as a finger does. */
    private fun AppRun.click(view: View, text: String) = touch(AppRun.find(view, text)!!)

    private fun photo(): Uri {
        // Every call overwrites the same cache file and returns its file Uri, in the form a picker
        // result carries.
        val file = File(ApplicationProvider.getApplicationContext<App>().cacheDir, "poussette.jpg")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    /** A web page of this machine with its preview tags, as a linked site serves it. */
    private fun page(title: String): HttpServer {
        // Only og:title and og:site_name are served; the details test later expects both strings
        // on screen.
        val html = "<html><head><meta property=\"og:title\" content=\"$title\"><meta property=\"og:site_name\" content=\"Le guide des parents\"></head></html>".toByteArray()
        // Port 0 lets the system choose a free port; callers read it from address.port and must
        // stop the server themselves.
        return HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path gets this same page with status 200 and its exact length.
            createContext("/") { it.sendResponseHeaders(200, html.size.toLong()); it.responseBody.use { body -> body.write(html) } }
            start()
        }
    }

    @Test
    fun postWithTextAndPhotoShowsInTheFeed() {
        val run = home()
        val feed = run.show(CommunityChannelsFragment.newInstance())
        feed.pull()
        // The feed loads only once pulled; waiting for "Commenter" is taken as the sign that post
        // rows have been drawn.
        run.until { "Commenter" in texts() }
        run.touch(feed.requireView().findViewById(R.id.create_post_layout))
        run.until { on<CreatePostActivity>() }
        val create = run.activity!!
        val text = "Qui a essayé le porte-bébé physiologique ?"
        run.view<EditText>(R.id.post_field).setText(text)
        // The Entraide channel chosen here decides that the post lands in channels:entraide, which
        // is checked below.
        run.tap(R.id.spinner).click("Entraide").tap(R.id.add_photo)
        val picker = shadowOf(create).nextStartedActivityForResult
        // The picker itself is never run: its started intent is answered with RESULT_OK and a
        // ClipData holding the generated photo.
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri("", photo()) })
        run.until { run.view<View>(R.id.images_layout).visibility == View.VISIBLE }
        // Counted before sending, so the later check can require exactly one new upload for this
        // post.
        val uploads = Servers.api.uploads().size
        run.tap(R.id.send_button).until { on<MainActivity>() }
        // The sent post is found by its text alone, so the text must be unique in the channel.
        val sent = stream.feed("channels:entraide").first { it["object"] == text }
        assertEquals("SU:u-camille", sent["actor"])
        assertEquals(1, ((sent["attachments"] as Map<*, *>)["images"] as List<*>).size)
        assertEquals(uploads + 1, Servers.api.uploads().size)
        // Pulled again so the feed reloads and shows the new post.
        feed.pull()
        run.until { text in texts() }
    }

    @Test
    fun openPostLikeCommentWithLinkAndDeleteOwnPost() {
        val run = home()
        val feed = run.show(CommunityChannelsFragment.newInstance())
        feed.pull()
        // The question may sit below the visible rows, so the list is scrolled until it is drawn
        // before the tap.
        run.scrollTo(question, 100, feed.requireView().findViewById(R.id.activities_recyclerView))
        run.click(feed.requireView(), question)
        // Opening is asynchronous; the details screen counts as ready once its view shows the
        // question.
        run.until { fragment<ActivityDetailsFragment>()?.view?.let { question in AppRun.texts(it) } == true }
        val details = run.fragment<ActivityDetailsFragment>()!!.requireView()
        // Opened from the feed, the details screen shows its sliding panel expanded.
        assertEquals(PanelState.EXPANDED, details.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState)
        // The post's stream id names its comment feed, comments:<id>, checked after sending.
        val id = stream.feed("channels:entraide").first { it["object"] == question }["id"] as String
        run.touch(details.findViewById(R.id.like_layout))
        // Liking another member's post is expected to notify its author, user-demo-2, with Camille
        // as the actor.
        run.until { stream.feed("notifications:user-demo-2").any { it["verb"] == "like" && it["actor"] == "SU:u-camille" } }
        val page = page("Bien choisir sa poussette de ville")
        val comment = "Regardez ce guide : http://127.0.0.1:${page.address.port}/guide"
        details.findViewById<EditText>(R.id.comment_field).setText(comment)
        // The app reads the linked page's preview while the comment is written.
        run.until { ViewModelProvider(fragment<ActivityDetailsFragment>()!!)[ActivityDetailsViewModel::class.java].openGraph.value != null }
        run.touch(details.findViewById(R.id.send_button))
        run.until { stream.feed("comments:$id").any { it["object"] == comment } }
        // The preview shown under the sent comment comes from the page's og:title and og:site_name
        // tags.
        run.until { "Bien choisir sa poussette de ville" in AppRun.texts(details) && "Le guide des parents" in AppRun.texts(details) }
        // stop(0) closes the server at once, without waiting for open exchanges.
        page.stop(0)

        run.activity!!.onBackPressed()
        run.until { "Des idées de sorties avec un bébé de 2 ans à Lyon ?" in texts() }
        run.click(feed.requireView(), "Des idées de sorties avec un bébé de 2 ans à Lyon ?")
        // Waiting for the more button shows that the details of Camille's own post have loaded.
        run.until { fragment<ActivityDetailsFragment>()?.view?.findViewById<View>(R.id.more)?.visibility == View.VISIBLE }
        run.touch(run.fragment<ActivityDetailsFragment>()!!.requireView().findViewById(R.id.more))
        // The latest dialog is the one opened by more; here its negative button confirms the
        // delete, as the next wait checks.
        run.touch((ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        run.until { stream.feed("channels:entraide").none { it["object"] == "Des idées de sorties avec un bébé de 2 ans à Lyon ?" } }
    }

    /** A post kept without its channel (no source): the server refuses to take it out of one, so the screen says so and stays. */
    @Test
    fun aDeleteTheServerRefusesKeepsThePost() {
        val text = "Qui garde son bébé à la maison jusqu'à 3 ans ?"
        // Posted straight to the stream before login, so the feed holds it on its first load.
        stream.post("channels:entraide", mapOf("actor" to "SU:u-camille", "verb" to "post", "type" to "post",
            "object" to text, "attachments" to mapOf("images" to listOf<String>()), "to" to listOf("me:u-camille")))
        val run = home()
        val feed = run.show(CommunityChannelsFragment.newInstance())
        feed.pull()
        run.until { text in texts() }
        run.click(feed.requireView(), text)
        run.until { fragment<ActivityDetailsFragment>()?.view?.findViewById<View>(R.id.more)?.visibility == View.VISIBLE }
        run.touch(run.fragment<ActivityDetailsFragment>()!!.requireView().findViewById(R.id.more))
        run.touch((ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        run.until { "Une erreur est survenue." in texts() }
        // Both must hold after the error: the details screen is still added and the post is still
        // in the channel.
        assertTrue(run.fragment<ActivityDetailsFragment>()?.isAdded == true && stream.feed("channels:entraide").any { it["object"] == text })
    }

    @Test
    fun searchTheCommunity() {
        val run = home()
        run.activity!!.startActivity(Intent(run.activity, SearchCommunityActivity::class.java))
        run.until { on<SearchCommunityActivity>() }
        val field = run.view<EditText>(R.id.search)
        field.setText("poussette")
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key, which
        // runs the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        run.until { question in texts() }
        // A marketplace text without the word must not appear, so the results are filtered and not
        // the whole feed.
        assertTrue("Lot de bodies 3 mois Petit Bateau à 10 € dans mon dressing, profitez-en !" !in run.texts())
    }

    @Test
    fun lookingForRequestWithCategoryAndSizeThenBrowseByCategory() {
        val run = home()
        val wanted = "Je cherche des bodies manches courtes en coton"
        // SEARCH mode opens CreateSearchPostActivity, with the category and size pickers used
        // below.
        NavigationManager.showCreatePost(run.activity, mode = CreateMode.SEARCH)
        run.until { on<CreateSearchPostActivity>() }
        run.view<EditText>(R.id.post_field).setText(wanted)
        run.tap(R.id.category_layout)
        run.until { "Vêtements" in texts() }.click("Vêtements").until { "Bodies" in texts() }.click("Bodies")
        // The size choice is shown only once a category is picked, so the test waits for it first.
        run.until { view<View>(R.id.size_container).isShown }.tap(R.id.size_layout)
        run.until { "6 mois" in texts() }.click("6 mois").until { "6 mois" in texts() && on<CreateSearchPostActivity>() }
        // Done sends the request to search:search; the wait also needs MainActivity back on
        // screen.
        run.tap(R.id.done_button).until { on<MainActivity>() && stream.feed("search:search").any { it["object"] == wanted } }
        val sent = stream.feed("search:search").first { it["object"] == wanted }
        // The picked Bodies category is stored by its id, not by its label.
        assertEquals("cat-bodies", sent["category_id"])
        assertEquals("6 mois", sent["size"])
        NavigationManager.showSearchPosts(run.activity as FragmentActivity)
        run.until { fragment<SearchPostsFragment>()?.view?.isShown == true }.tap(R.id.filters_layout)
        run.until { fragment<CommunityFiltersFragment>()?.view?.isShown == true }
        val filters = run.fragment<CommunityFiltersFragment>()!!.requireView()
        run.touch(filters.findViewById(R.id.category))
        run.until { "Vêtements" in texts() }.click("Vêtements").until { "Bodies" in texts() }.click("Bodies")
        run.until { "Bodies" in AppRun.texts(filters) }
        run.touch(filters.findViewById(R.id.done_button))
        // "Filtres (1)" counts the one chosen category, and the request sent above must match it.
        run.until { "Filtres (1)" in texts() && wanted in texts() }
    }

    @Test
    fun shareMyProductsInAPost() {
        val run = home()
        val text = "Mes bodies sont en vente, profitez-en"
        NavigationManager.showCreatePost(run.activity, mode = CreateMode.SHARE)
        // The user's products must be listed before one can be picked.
        run.until { on<CreateSharePostActivity>() && "Lot de 3 bodies manches longues" in texts() }
        // A picked product shows Retirer, which is awaited before the text is typed.
        run.click("Lot de 3 bodies manches longues").until { "Retirer" in texts() }
        run.view<EditText>(R.id.post_field).setText(text)
        run.tap(R.id.send_button).until { on<MainActivity>() && stream.feed("share:share").any { it["object"] == text } }
        // Exactly the one picked product travels with the post.
        assertEquals(1, (stream.feed("share:share").first { it["object"] == text }["products"] as List<*>).size)
    }

    /** A share sent without a chosen product is refused: the screen says so, claims no post and keeps the text. */
    @Test
    fun aRefusedShareIsNotShownAsShared() {
        val run = home()
        // Shown directly over the home screen, so the refusal can be read on this fragment's own
        // view.
        val share = run.show(CreateSharePostFragment.newInstance()).requireView()
        run.until { "Sélectionner" in AppRun.texts(share) }
        share.findViewById<EditText>(R.id.post_field).setText("Mes bodies sont en vente")
        run.touch(share.findViewById(R.id.done_button))
        run.until { "Sélectionne au moins un article." in texts() }
        // The editor keeps the typed text and no success message starting with "Votre post a bien
        // été partagé" appears.
        assertTrue(run.texts().none { it.startsWith("Votre post a bien été partagé") } && "Mes bodies sont en vente" in AppRun.texts(share))
    }

    @Test
    fun aLikeOnMyPostIsNotifiedAndOpeningItMarksItRead() {
        val text = "Un avis sur les tapis d'éveil lavables ?"
        // Stored with a source so Julien can find it in the channel; the returned map carries the
        // post's stream id.
        val id = stream.post("channels:entraide", mapOf("actor" to "SU:u-camille", "verb" to "post", "type" to "post", "source" to "entraide",
            "object" to text, "attachments" to mapOf("images" to listOf<String>()), "to" to listOf("me:u-camille")))["id"]
        // A second AppRun signs Julien in within the same test, before Camille signs in below.
        val julien = AppRun().start("julien.bernard@example.fr", "Julien-2024").until { on<MainActivity>() }
        val feed = julien.show(CommunityChannelsFragment.newInstance())
        feed.pull()
        julien.until { text in texts() }
        julien.click(feed.requireView(), text)
        julien.until { fragment<ActivityDetailsFragment>()?.view?.let { text in AppRun.texts(it) } == true }
        julien.touch(julien.fragment<ActivityDetailsFragment>()!!.requireView().findViewById(R.id.like_layout))
        // The notification's object is SA: followed by the post id, which is how this wait and the
        // lookup below find the like.
        julien.until { stream.feed("notifications:u-camille").any { it["object"] == "SA:$id" } }

        val run = home()
        val list = run.show(MyNotificationsFragment.newInstance(0)).requireView()
        // The row text starts with the liker's name and ends with the French phrase for liking the
        // post.
        run.until { AppRun.texts(list).any { it.startsWith("Julien") && it.endsWith("a aimé votre publication") } }
        run.click(list, AppRun.texts(list).first { it.startsWith("Julien") })
        run.until { fragment<ActivityDetailsFragment>()?.view?.let { text in AppRun.texts(it) } == true }
        val like = stream.feed("notifications:u-camille").first { it["object"] == "SA:$id" }["id"] as String
        // Opening the notification must mark it read on the server.
        run.until { stream.isRead("notifications:u-camille", like) }
    }

    /** Turned, the phone shows a member's posts again. */
    @Test
    fun turningThePhoneKeepsAMembersPosts() {
        val text = "Vos conseils pour une première nuit à l'hôtel avec bébé ?"
        stream.post("channels:entraide", mapOf("actor" to "SU:u-camille", "verb" to "post", "type" to "post", "source" to "entraide",
            "object" to text, "attachments" to mapOf("images" to listOf<String>()), "to" to listOf("me:u-camille")))
        val run = home()
        run.show(ProfilePostsFragment.newInstance("u-camille"))
        // After the post is shown the phone is turned, so the fragment is built again.
        run.until { text in texts() }.rotate()
        // Waits until the ProfilePostsViewModel tied to the newest fragment has stopped loading,
        // then takes one more step before the check.
        run.until { !ViewModelProvider(fragment<ProfilePostsFragment>()!!)[ProfilePostsViewModel::class.java].isLoading }.step()
        // On failure, the message lists every text on screen.
        assertTrue(run.texts().toString(), text in run.texts())
    }
}
