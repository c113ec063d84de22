package com.galranex.mobile

import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.chat.ConversationActivity
import com.galranex.mobile.ui.offer.OfferFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import com.galranex.mobile.ui.wishlists.WishlistAddFragment
import com.galranex.mobile.ui.wishlists.WishlistDetailsFragment
import com.galranex.mobile.ui.wishlists.WishlistCreateEditFragment
import com.galranex.mobile.ui.wishlists.WishlistsFragment
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.ui.account.MyAccountFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ProductTest {
    private inline fun <reified F : Fragment> AppRun.top(): F? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()

    private inline fun <reified F : Fragment> AppRun.tap(id: Int) = top<F>()!!.requireView().findViewById<View>(id).performClick()

    private val poussette get() = Servers.api.products().map { it.asJsonObject }.first { it["title"].asString == "Poussette canne pliable" }

    /** Julien searches "poussette" and opens the product from the results. */
    private fun product(): AppRun = AppRun().start("julien.bernard@example.fr", "Julien-2024").until { on<MainActivity>() }.apply {
        tap(R.id.navigation_search).until { top<SearchMarketplaceFragment>()?.view != null }
        tap<SearchMarketplaceFragment>(R.id.search)
        until { top<SearchCenterFragment>()?.view != null }
        top<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search).apply { setText("poussette") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { "65 €" in texts() }.click("65 €")
        until { top<ProductDetailsFragment>()?.view != null && texts().containsAll(listOf("Poussette canne pliable", "Chicco")) }
    }

    @Test
    fun productPageShowsItsDetailsAndSeller() {
        product().until { texts().containsAll(listOf("Bon état", "Gris")) && texts().any { it.contains("Sophie") } }
    }

    @Test
    fun addToCartStoresTheCart() {
        val run = product()
        run.tap<ProductDetailsFragment>(R.id.pay_button)
        run.until { Servers.api.carts().any { c -> c.toString().contains("Poussette canne pliable") } }
    }

    @Test
    fun offerOpensTheOfferScreen() {
        val run = product()
        run.tap<ProductDetailsFragment>(R.id.offer_button)
        run.until { top<OfferFragment>()?.view != null }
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.until { "L'annonce a bien été signalée" in texts() }
    }

    /** Taps the "new list" row (the last) of [list]'s list and names the new wishlist. */
    private fun AppRun.create(list: Fragment, name: String) {
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        until { rows.childCount > 1 }.also { rows.getChildAt(rows.childCount - 1).performClick() }
        rename(name)
    }

    private fun AppRun.rename(name: String) {
        until { top<WishlistCreateEditFragment>()?.view != null }
        top<WishlistCreateEditFragment>()!!.requireView().apply { findViewById<EditText>(R.id.title_field).setText(name) }.findViewById<View>(R.id.done_button).performClick()
        until { top<WishlistCreateEditFragment>() == null }
    }

    @Test
    fun wishlistRenamedThenDeleted() {
        val run = AppRun().start("julien.bernard@example.fr", "Julien-2024").until { on<MainActivity>() }
        run.tap(R.id.navigation_account).until { top<MyAccountFragment>()?.view != null }
        run.tap(R.id.wishlists).until { top<WishlistsFragment>()?.view != null && "Mes favoris" in texts() }
        run.create(run.top<WishlistsFragment>()!!, "Anniversaire")
        run.until { top<WishlistDetailsFragment>()?.view != null && "Anniversaire" in texts() }
        run.tap<WishlistDetailsFragment>(R.id.wishlist_options)
        run.until { "Renommer" in texts() }.click("Renommer").rename("Noël")
        run.until { "Noël" in texts() }.tap<WishlistDetailsFragment>(R.id.wishlist_options)
        run.until { "Supprimer" in texts() }.click("Supprimer")
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.until { top<WishlistDetailsFragment>() == null && "Noël" !in texts() }
    }
}
