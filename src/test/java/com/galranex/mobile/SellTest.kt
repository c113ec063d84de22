/*
 * Lists, edits, deletes and filters products through the app's sell flow as the seeded seller,
 * checking each result on the server and in the search index reached through Servers.vendors. All
 * steps share one AppRun, and helpers read the fragments of its current FragmentActivity to tell
 * which screen is on top. Intents the app sends out, the photo chooser and the photo editor, are
 * read from run.outside and answered with run.answer, with temporary PNG files as photos.
 */
package com.galranex.mobile

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.dressing.DressingFragment
import com.galranex.mobile.ui.marketplace.filters.FiltersFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.sell.CongratsSellFragment
import com.galranex.mobile.ui.sell.CreateActivity
import com.galranex.mobile.ui.sell.SellProductFragment
import com.galranex.mobile.ui.sell.price.SellerPriceFragment
import com.galranex.stubs.algolia.AlgoliaStub
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
class SellTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own AppRun.
     */
    private val run = AppRun()

    private fun fragments() = (run.activity as FragmentActivity).supportFragmentManager.fragments
    /**
     * The last fragment that has a view; last throws when none has one yet.
     */
    private fun topFragment() = fragments().last { it.view != null }
    private fun onForm() = topFragment() is SellProductFragment
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> v(id: Int): T = run.find(id) as T

    // A new start is a new process: the listing an earlier test edited is no longer being edited.
    private fun home() = run.also { NavigationManager.editedProduct = null }.start("camille.martin@example.fr", "Camille-2024").until { on<MainActivity>() }

    /**
     * CreateActivity shows its form as a fragment, hence the wait for at least one.
     */
    private fun openSell() {
        run.tap(R.id.navigation_sell)
        run.until { on<CreateActivity>() && fragments().isNotEmpty() }
    }

    /** The system photo picker, offered in a chooser, gives back pictures the user chose. */
    private fun pickPhotos(vararg names: String) {
        run.tap(R.id.add_photo_container)
        // The app asks through a chooser, whose EXTRA_INTENT must be the system's
        // ACTION_PICK_IMAGES.
        run.until { outside.lastOrNull()?.action == Intent.ACTION_CHOOSER }
        val chooser = run.outside.last()
        assertEquals(MediaStore.ACTION_PICK_IMAGES, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        // names[0] starts the clip, so at least one name is required; the others are added as
        // items, and the result intent carries them all as clipData.
        val clip = ClipData.newRawUri("photos", photo(names[0]))
        names.drop(1).forEach { clip.addItem(ClipData.Item(photo(it))) }
        run.answer(chooser, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    /** Taps the first photo; the phone's editor saves its edit over the picture it is given. Gives the edited file's path. */
    private fun editFirstPhoto(): String {
        val photos = run.view<RecyclerView>(R.id.photos)
        // The holder at adapter position 1 is the photo touched; the wait lets it be bound first.
        run.until { photos.findViewHolderForAdapterPosition(1) != null }
        run.touch(photos.findViewHolderForAdapterPosition(1)!!.itemView)
        run.until { outside.lastOrNull()?.action == Intent.ACTION_EDIT }
        val edit = run.outside.last()
        val resolver = run.activity!!.contentResolver
        // A 48 by 48 image is written over the uri the edit intent carries, unlike the 64 by 48
        // pictures from photo, before the edit is answered OK.
        resolver.openOutputStream(edit.data!!)!!.use { ImageIO.write(BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
        run.answer(edit, Activity.RESULT_OK, Intent())
        // The DATA column gives the edited file's path, which the new listing test looks up in
        // UserManager.imagesMapping.
        return resolver.query(edit.data!!, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
    }

    private fun photo(name: String): Uri {
        val f = File.createTempFile(name, ".png")
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f)
        return Uri.fromFile(f)
    }

    /**
     * The last server product with exactly this title, or null; with several, the one listed last
     * wins.
     */
    private fun mine(title: String): JsonObject? =
        Servers.api.products().map { it.asJsonObject }.lastOrNull { it["title"].asString == title }

    /** Whether a search for the product's title finds it in the Algolia stand-in. */
    private fun searchFinds(p: JsonObject) = (Servers.vendors.algolia.search(AlgoliaStub.PRODUCTS, mapOf("query" to p["title"].asString))["hits"] as List<*>)
        .any { (it as Map<*, *>)["objectID"] == p["id"].asString }

    /**
     * Fills title and description, then goes down the category tree by its texts to a subcategory
     * and an age, waiting for each level before clicking, and ends back on the form.
     */
    private fun describe(title: String) {
        run.view<EditText>(R.id.title_field).setText(title)
        run.view<EditText>(R.id.description_field).setText("Très bon état, complet avec ses jouets")
        run.tap(R.id.category)
        run.until { texts().contains("Jouets & jeux") }.click("Jouets & jeux")
        run.until { texts().contains("Jouets d'éveil") }.click("Jouets d'éveil")
        run.until { texts().contains("Âge") }.click("Âge")
        run.until { texts().contains("1-2 ans") }.click("1-2 ans")
        run.until { onForm() }
    }

    /** Sells the playmat, its first photo edited; gives the edited photo's path. */
    private fun sellPlaymat(): String {
        openSell()
        pickPhotos("tapis", "arche")
        val edited = editFirstPhoto()
        describe("Tapis d'éveil Fisher-Price")
        run.tap(R.id.price)
        run.until { v<View>(R.id.range_min).visibility == View.VISIBLE } // the recommended range
        // This value is the one later read as a price of 15.0.
        v<EditText>(R.id.price_field).setText("15")
        run.touch(v(R.id.done_button))
        run.until { onForm() }
        run.tap(R.id.weight)
        run.until { texts().contains("Moins de 2 kg") }.click("Moins de 2 kg")
        run.until { onForm() }
        // Camille's address (Lyon) is the listing's: the form hides its address row.
        run.tap(R.id.done_button)
        run.until(30_000) { fragments().any { it is CongratsSellFragment } }
        return edited
    }

    @Test
    fun sellANewListing() {
        home()
        val edited = sellPlaymat()
        val p = mine("Tapis d'éveil Fisher-Price")!!
        assertEquals("cat-eveil", p["category_id"].asString)
        assertEquals(15.0, p["price"].asDouble, 0.0)
        assertEquals("weight-2000", p["shipping_weight_id"].asString)
        assertEquals("Lyon", p["city"].asString)
        val attributes = p["attributes"].asJsonObject
        assertEquals("1-2 ans", attributes["age"].asString)
        assertEquals("Fisher-Price", attributes["brand"].asString)
        assertEquals("Très bon état", attributes["condition"].asString)
        assertTrue(p["carriers"].asJsonArray.size() > 0)
        val images = p["images"].asJsonArray.map { it.asString }
        // One image per picked photo, two in all.
        assertEquals(2, images.size)
        images.forEach { assertTrue(it, Servers.api.upload(it) != null) } // on the CDN stand-in
        // imagesMapping links the local edited path to its uploaded name, which must be one of the
        // listing's images.
        assertTrue(images.toString(), UserManager.imagesMapping[edited] in images) // the edited photo's upload
        // The search index may lag the creation, so the product's presence there is waited for.
        run.until { searchFinds(p) }
    }

    /** Turned at the start, the phone shows the same form once, which goes on to refuse it; turned on a category's level, it still shows that level. */
    @Test
    fun aListingWithoutPhotoOrPriceIsRefused() {
        home()
        openSell()
        run.view<EditText>(R.id.title_field).setText("Hochet Vtech")
        // rotate recreates the activity; a single SellProductFragment afterwards shows the form
        // was not added twice.
        run.rotate().until { onForm() }
        assertEquals(1, fragments().count { it is SellProductFragment })
        run.tap(R.id.category)
        run.until { texts().contains("Jouets & jeux") }.click("Jouets & jeux")
        run.until { texts().contains("Jouets d'éveil") }.rotate().until { texts().contains("Jouets d'éveil") }
        // Two back presses leave the subcategory and category levels, returning to the form.
        repeat(2) { run.activity!!.onBackPressed() }
        run.until { onForm() }
        run.tap(R.id.done_button)
        // Errors come one at a time: with no photo the photo error shows first and is closed; once
        // a photo and a description are given, the missing price is refused next.
        run.until { texts().contains("Ajoute au moins une photo.") && view<View>(R.id.photo_error).visibility == View.VISIBLE }.click("Fermer")
        pickPhotos("hochet")
        describe("Hochet Vtech")
        run.tap(R.id.done_button)
        run.until { texts().contains("Indique un prix.") && view<View>(R.id.price_error).visibility == View.VISIBLE }
        // After both refusals no product with that title exists on the server.
        assertTrue(mine("Hochet Vtech") == null)
    }

    /** My closet, its list swiped up as a finger does until it has shown [brands], the last one found still shown; the texts seen on the way. */
    private fun myCloset(vararg brands: String): Set<String> {
        home()
        run.tap(R.id.navigation_account)
        run.until { activity!!.findViewById<View>(R.id.products) != null }
        val list = run.closet()
        val seen = mutableSetOf<String>()
        // Each check adds the shown texts to seen. While some brand is still missing, a drag from
        // near the bottom to near the top scrolls the list like one swipe, and let { false } keeps
        // the condition false so until checks again. settle then lets the list come to rest.
        run.until { seen += texts(); seen.containsAll(brands.toList()) || drag(list, list.width / 2f, list.height - 10f, list.width / 2f, 10f).let { false } }.settle()
        return seen
    }

    @Test
    fun editThenDeleteMyListing() {
        myCloset("Cyrillus")
        run.click("Cyrillus").until { fragments().any { it is ProductDetailsFragment } }
        run.touch(v(R.id.edit_button))
        run.until { on<CreateActivity>() && fragments().isNotEmpty() }
        run.tap(R.id.price)
        run.until { topFragment() is SellerPriceFragment }
        v<EditText>(R.id.price_field).setText("10")
        run.touch(v(R.id.done_button))
        run.until { onForm() }
        run.tap(R.id.done_button)
        // The id is read after the save, so the server's copy can be followed through the price
        // change and the deletion.
        val id = mine("Robe à fleurs")!!["id"].asInt
        // Done once the server holds 10.0 and the details page is shown again.
        run.until { Servers.api.product(id)!!["price"].asDouble == 10.0 && fragments().any { it is ProductDetailsFragment } }
        // The page shown after an edit has no buttons: back, twice, to the closet, and the listing's page from there.
        run.activity!!.onBackPressed()
        run.until { fragments().none { it is ProductDetailsFragment } }.activity!!.onBackPressed()
        run.until { on<MainActivity>() && "Cyrillus" in texts() }.settle().click("Cyrillus").until { fragments().any { it is ProductDetailsFragment } }
        run.touch(v(R.id.delete_button))
        run.until { "Je ne veux plus vendre" in texts() }.click("Je ne veux plus vendre")
        // The deletion keeps the product on the server with status DELETED; the next wait requires
        // it to leave the search index too.
        run.until { Servers.api.product(id)!!["status"].asString == "DELETED" }
        run.until { !searchFinds(Servers.api.product(id)!!) }
    }

    @Test
    fun myClosetShowsMyListingsFiltered() {
        // The closet is scrolled until three brands are seen; a brand outside her listings must
        // never have been shown on the way.
        assertTrue("Chicco" !in myCloset("Petit Bateau", "Kiabi", "Babybotte"))
        run.tap(R.id.filters_layout)
        run.until { fragments().any { it is FiltersFragment } }
        run.touch(v(R.id.category))
        run.until { texts().contains("Vêtements") }.click("Vêtements")
        run.until { texts().contains("Bodies") }
        // all_category keeps the whole category instead of one subcategory.
        run.touch(v(R.id.all_category))
        run.until { topFragment() is FiltersFragment }
        run.touch(v(R.id.done_button))
        // Back on DressingFragment, the filter must keep a listing inside the category and hide
        // one outside it.
        run.until { topFragment() is DressingFragment && "Kiabi" in texts() && !texts().contains("Babybotte") }
        // Only the two expected brands are kept from the shown texts, and both must be there.
        val shown = run.texts().filter { it in listOf("Petit Bateau", "Kiabi") }
        assertEquals(setOf("Kiabi", "Petit Bateau"), shown.toSet())
    }
}
