/*
 * Robolectric tests of the product page and of wishlists. Each test signs in a seeded user through
 * AppRun and reaches either a product through the search tab (product, mine) or a new wishlist
 * through the account tab (newWishlist). It then taps the page's buttons and waits for records in
 * Servers.api or for texts on screen. The private top and tap helpers find the last added fragment
 * of a type in the current activity and touch a view inside it. Setup on the server side, such as
 * adding a favourite or deleting a list, goes through Servers.call before or during a run.
 */
package com.galranex.mobile

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.chat.ConversationActivity
import com.galranex.mobile.ui.offer.OfferDetailsFragment
import com.galranex.mobile.ui.offer.OfferFragment
import com.galranex.mobile.ui.offer.OfferFromSellerFragment
import com.galranex.mobile.ui.marketplace.MarketplaceResultsFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import com.galranex.mobile.ui.wishlists.WishlistAddFragment
import com.galranex.mobile.ui.wishlists.WishlistDetailsFragment
import com.galranex.mobile.ui.wishlists.WishlistCreateEditFragment
import com.galranex.mobile.ui.wishlists.WishlistsFragment
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.ui.account.MyAccountFragment
import com.galranex.mobile.ui.sell.CreateActivity
import com.galranex.mobile.ui.product.favorites.FavoritesFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ProductTest {
    /**
     * Looks only in the activity's support fragment manager and returns the last match, or null
     * when none is added; the cast throws if the activity shown is not a FragmentActivity.
     */
    private inline fun <reified F : Fragment> AppRun.top(): F? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()

    /**
     * Throws through !! when no F is added, and requireView throws while F has no view, so callers
     * first wait for top<F>()?.view.
     */
    private inline fun <reified F : Fragment> AppRun.tap(id: Int) = touch(top<F>()!!.requireView().findViewById(id))

    /**
     * Refetches the server's product list on each call; first throws if no product has that title.
     */
    private fun stored(title: String) = Servers.api.products().map { it.asJsonObject }.first { it["title"].asString == title }
    /**
     * A getter, not a stored value, so each read inside an until gets the current
     * favorite_counter.
     */
    private val tapis get() = stored("Tapis d'éveil avec arche")

    /** [email] searches [query] and opens the product priced [price] from the results. */
    private fun product(query: String = "poussette", price: String = "65 €", title: String = "Poussette canne pliable",
                        email: String = "julien.bernard@example.fr", password: String = "Julien-2024"): AppRun =
        AppRun().start(email, password).until { on<MainActivity>() && UserManager.user?.email == email }.apply {
            // The search field is tapped through the fragment, so its view must exist first.
            tap(R.id.navigation_search).until { top<SearchMarketplaceFragment>()?.view != null }
            tap<SearchMarketplaceFragment>(R.id.search)
            until { top<SearchCenterFragment>()?.view != null }
            // The query is sent as the keyboard's search action on the search center's field.
            top<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search).apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // The hit is chosen by its shown price, "65 €" by default, so that price must tell it
            // apart from the other results.
            until { price in texts() }.settle().click(price)
            until { top<ProductDetailsFragment>()?.view != null && title in texts() }
        }

    /** The product page shows the search hit first, then its details: the owner's buttons show once these say whose it is. */
    private fun mine(query: String, price: String, title: String) = product(query, price, title, "camille.martin@example.fr", "Camille-2024")
        .until { top<ProductDetailsFragment>()?.view?.findViewById<View>(R.id.edit_button)?.isShown == true }

    /** Its page shows the product and its seller; both share buttons hand its link to the phone's share sheet. */
    @Test
    fun productPageShowsItsDetailsAndSellerAndShares() {
        val run = product().until { texts().containsAll(listOf("Chicco", "Bon état", "Gris")) && texts().any { it.contains("Sophie") } }
        // Counts every chooser intent the app sent out, so the second share is told apart from the
        // first.
        fun shares() = run.outside.count { it.action == Intent.ACTION_CHOOSER }
        run.tap<ProductDetailsFragment>(R.id.share_button)
        // Waiting for exactly one chooser before the second button keeps the two taps' intents
        // apart.
        run.until { shares() == 1 }.second()
        run.tap<ProductDetailsFragment>(R.id.share_big_button)
        run.until { shares() == 2 }
    }

    @Test
    fun addToCartStoresTheCart() {
        val run = product()
        run.tap<ProductDetailsFragment>(R.id.pay_button)
        // Checked on the server: any stored cart whose JSON text holds the product title.
        run.until { Servers.api.carts().any { c -> c.toString().contains("Poussette canne pliable") } }
    }

    /** Inès offers 10 € for the 12 € dress: she is shown the fees (5 % and 0.70 €, the config's) and the total the API answers. */
    @Test
    fun offerShowsTheFeesAndTotalTheApiAnswers() {
        val run = product("robe", "12 €", "Robe à fleurs", "ines.girard@example.fr", "Ines-2024")
        run.tap<ProductDetailsFragment>(R.id.offer_button)
        // The price is typed straight into the field and then sent with the done button.
        run.until { top<OfferFragment>()?.view != null }.top<OfferFragment>()!!.requireView().findViewById<EditText>(R.id.price_field).setText("10")
        run.tap<OfferFragment>(R.id.done_button)
        val details = run.until { top<OfferDetailsFragment>()?.view != null }.top<OfferDetailsFragment>()!!.requireView()
        // A hidden field gives null, whose toString is "null", so the assert below also fails when
        // a field is not shown.
        val shown = listOf(R.id.fees_price, R.id.total_price).map { details.findViewById<TextView>(it).takeIf { v -> v.isShown }?.text.toString() }
        // With the configured fees, 5 % of 10 € is 0.50 €, plus 0.70 € gives 1.20 €; the total is
        // 10 € + 1.20 € = 11.20 €.
        assertEquals(listOf("1.20 €", "11.20 €"), shown)
        // The newest offer whose buyer id is the offering user's.
        val offer = Servers.api.offers().map { it.asJsonObject }.last { o -> o["buyer"].asJsonObject["user_id"].asString == Servers.api.uidOf("ines.girard@example.fr") }
        // The server's total is items_price less discount_amount plus rate_price, here 12 − 2 +
        // 1.20 = 11.20, printed to two decimals the way the screen shows it.
        assertEquals(shown, listOf(offer["rate_price"].asDouble, offer["items_price"].asDouble - offer["discount_amount"].asDouble + offer["rate_price"].asDouble).map { "%.2f €".format(it) })
    }

    @Test
    fun contactOpensTheConversationWithTheSeller() {
        val run = product()
        run.tap<ProductDetailsFragment>(R.id.contact_button)
        run.until { on<ConversationActivity>() }
    }

    @Test
    fun reportAsksThenConfirms() {
        val run = product()
        run.tap<ProductDetailsFragment>(R.id.report)
        // The report asks first; the positive button of the latest dialog Robolectric recorded is
        // touched directly.
        run.touch(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
        run.until { "L'annonce a bien été signalée" in texts() }
    }

    /** Its own product: adding to the cart also makes a favourite (CartManager), which would turn the heart's tap into a removal. */
    @Test
    fun favouriteGoesIntoTheWishlistThenIsRemovedFromIt() {
        val run = product("tapis", "22 €", "Tapis d'éveil avec arche")
        run.tap<ProductDetailsFragment>(R.id.favorite_button)
        // The heart opens the wishlist picker; done is tapped only once the default list's name
        // shows.
        run.until { top<WishlistAddFragment>()?.view != null && "Mes favoris" in texts() }.tap<WishlistAddFragment>(R.id.done_button)
        // The follow-up sheet is dismissed, and the favourite is counted on the server once the
        // picker is gone.
        run.until { "Plus tard" in texts() }.click("Plus tard").until { tapis["favorite_counter"].asInt == 1 && top<WishlistAddFragment>() == null }
        // Back to the results, then to the search tab: the results cover the bottom bar.
        run.activity!!.onBackPressed()
        run.until { top<ProductDetailsFragment>() == null }.activity!!.onBackPressed()
        run.until { top<MarketplaceResultsFragment>() == null }.tap(R.id.navigation_account).until { top<MyAccountFragment>()?.view != null }
        run.tap(R.id.wishlists).until { "Mes favoris" in texts() }.settle().click("Mes favoris")
        // The trash button of the list's details removes the product; the counter returning to 0
        // confirms it on the server.
        run.until { top<WishlistDetailsFragment>()?.requireView()?.findViewById<View>(R.id.trash) != null }.tap<WishlistDetailsFragment>(R.id.trash)
        run.until { tapis["favorite_counter"].asInt == 0 }
    }

    @Test
    fun ownerEditOpensTheSellScreenWithTheProduct() {
        // mine has already waited for the edit button, so the owner's buttons are there to tap.
        val run = mine("robe", "12 €", "Robe à fleurs")
        run.tap<ProductDetailsFragment>(R.id.edit_button)
        run.until { on<CreateActivity>() && "Robe à fleurs" in texts() }
    }

    @Test
    fun ownerDeleteRemovesTheProduct() {
        val run = mine("bodies", "9 €", "Lot de 3 bodies manches longues")
        // Deletion asks for a reason, and picking one sends it.
        run.tap<ProductDetailsFragment>(R.id.delete_button)
        run.until { "Je ne veux plus vendre" in texts() }.click("Je ne veux plus vendre")
        // The product stays on the server with status DELETED, so it is still found by title.
        run.until { stored("Lot de 3 bodies manches longues")["status"].asString == "DELETED" }
    }

    /** Sophie favourites the shoes; their owner opens who did and offers her 10 € instead of 15 €. */
    @Test
    fun ownerSeesWhoFavouritedAndSendsThemAnOffer() {
        val shoes = stored("Chaussures premiers pas")["id"].asInt
        val sophie = "sophie.petit@example.fr"
        // The first of the favouriting user's lists, read from the wishlists API, receives the
        // shoes before the owner's app starts.
        val list = JsonParser.parseString(Servers.call(sophie, "GET", "wishlists/v1/me/wishlists")).asJsonObject["lists"].asJsonArray[0].asJsonObject["id"].asString
        Servers.call(sophie, "POST", "wishlists/v1/wishlist/$list/product/$shoes")
        val run = mine("chaussures", "15 €", "Chaussures premiers pas")
        // The count shown on the page tells that the server has the favourite; its button opens
        // who added it.
        run.until { "1 ajout en favoris" in texts() }.tap<ProductDetailsFragment>(R.id.see_favorites)
        // Ready once a row's text starts with the favouriting user's name; the rows come from the
        // fragment's RecyclerView.
        val rows = run.until { top<FavoritesFragment>()?.view?.let { v -> AppRun.texts(v).any { it.startsWith("Sophie") } } == true }
            .top<FavoritesFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only laid-out children are searched, so the row must be on screen; that row's own
        // make_offer button is touched.
        run.touch((0 until rows.childCount).map { rows.getChildAt(it) }.first { AppRun.texts(it).any { t -> t.startsWith("Sophie") } }.findViewById(R.id.make_offer))
        run.until { top<OfferFromSellerFragment>()?.view != null }
        run.top<OfferFromSellerFragment>()!!.requireView().findViewById<EditText>(R.id.price_field).setText("10")
        run.tap<OfferFromSellerFragment>(R.id.done_button)
        // Matched on buyer, product, discount and status: 15 € lowered to 10 € gives a
        // discount_amount of 5.0, and the offer waits for the buyer's answer.
        run.until { Servers.api.offers().map { it.asJsonObject }.any { o -> o["buyer"].asJsonObject["user_id"].asString == Servers.api.uidOf(sophie) &&
            o["products"].asJsonArray[0].asJsonObject["id"].asInt == shoes && o["discount_amount"].asDouble == 5.0 && o["status"].asString == "WAIT_FOR_BUYER_RESPONSE" } }
        run.until { top<OfferDetailsFragment>()?.view != null } // the seller is shown the offer sent
    }

    /** Taps the "new list" row of [list]'s list, once it has its lists, and names the new wishlist. */
    private fun AppRun.create(list: Fragment, name: String) {
        // Waits for more than one laid-out row, the new-list row plus at least one loaded list,
        // before clicking.
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        until { rows.childCount > 1 }.click("Nouvelle liste")
        rename(name)
    }

    private fun AppRun.rename(name: String) {
        // The same form serves naming a new list and renaming one.
        until { top<WishlistCreateEditFragment>()?.view != null }
        touch(top<WishlistCreateEditFragment>()!!.requireView().apply { findViewById<EditText>(R.id.title_field).setText(name) }.findViewById(R.id.done_button))
        // Waiting for the form to close ensures the name was submitted before the caller goes on.
        until { top<WishlistCreateEditFragment>() == null }
    }

    /** Julien's new wishlist [name], its screen shown. */
    private fun newWishlist(name: String): AppRun {
        val run = AppRun().start("julien.bernard@example.fr", "Julien-2024").until { on<MainActivity>() }
        run.tap(R.id.navigation_account).until { top<MyAccountFragment>()?.view != null }
        // The wishlists screen counts as loaded once the default list shows.
        run.tap(R.id.wishlists).until { top<WishlistsFragment>()?.view != null && "Mes favoris" in texts() }
        run.create(run.top<WishlistsFragment>()!!, name)
        // Creating a list opens its details, recognised by the new name.
        return run.until { top<WishlistDetailsFragment>()?.view != null && name in texts() }
    }

    /** Deletes the wishlist shown, through its options, and confirms. */
    private fun AppRun.deleteWishlist() {
        // Options menu, then Supprimer, then the confirmation dialog's positive button, in that
        // order.
        tap<WishlistDetailsFragment>(R.id.wishlist_options)
        until { "Supprimer" in texts() }.click("Supprimer")
        touch(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun wishlistRenamedThenDeleted() {
        val run = newWishlist("Anniversaire")
        run.tap<WishlistDetailsFragment>(R.id.wishlist_options)
        run.until { "Renommer" in texts() }.click("Renommer").rename("Noël")
        run.until { "Noël" in texts() }.deleteWishlist()
        // After the delete, the details screen is gone and the new name is shown nowhere.
        run.until { top<WishlistDetailsFragment>() == null && "Noël" !in texts() }
    }

    /** A list deleted meanwhile from another phone: deleting it here fails, so the screen says so and stays. */
    @Test
    fun aWishlistDeleteThatFailsKeepsTheScreen() {
        val julien = "julien.bernard@example.fr"
        val run = newWishlist("Vacances")
        // The list's id is looked up by name on the server.
        val list = JsonParser.parseString(Servers.call(julien, "GET", "wishlists/v1/me/wishlists")).asJsonObject["lists"].asJsonArray
            .map { it.asJsonObject }.first { it["name"].asString == "Vacances" }["id"].asString
        // Deleted on the server while the app's screen still shows it, so the delete made in the
        // app fails.
        Servers.call(julien, "DELETE", "wishlists/v1/wishlist/$list")
        run.deleteWishlist()
        run.until { "Une erreur est survenue." in texts() }
        // isAdded staying true shows that the details fragment was not popped after the error.
        assertTrue(run.top<WishlistDetailsFragment>()?.isAdded == true)
    }
}
