package com.galranex.mobile

import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import com.galranex.mobile.ui.wishlists.WishlistAddFragment
import com.galranex.mobile.ui.wishlists.WishlistDetailsFragment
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
    fun favouriteAddsToTheDefaultWishlist() {
        val run = product()
        run.tap<ProductDetailsFragment>(R.id.favorite_button)
        run.until { top<WishlistAddFragment>()?.view != null }.tap<WishlistAddFragment>(R.id.done_button)
        run.until { poussette["favorite_counter"].asInt == 1 }
    }

    @Test
    fun addToCartStoresTheCart() {
        val run = product()
        run.tap<ProductDetailsFragment>(R.id.pay_button)
        run.until { Servers.api.carts().any { c -> c.toString().contains("Poussette canne pliable") } }
    }

    @Test
    fun reportAsksThenConfirms() {
        val run = product()
        run.tap<ProductDetailsFragment>(R.id.report)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.until { "L'annonce a bien été signalée" in texts() }
    }

    @Test
    fun wishlistsListOpensOne() {
        val run = AppRun().start("julien.bernard@example.fr", "Julien-2024").until { on<MainActivity>() }
        run.tap(R.id.navigation_account).until { top<MyAccountFragment>()?.view != null }
        run.tap(R.id.wishlists).until { "Mes favoris" in texts() }.click("Mes favoris")
        run.until { top<WishlistDetailsFragment>()?.view != null }
    }
}
