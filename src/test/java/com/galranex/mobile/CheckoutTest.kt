package com.galranex.mobile

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.cart.CartFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    private val api get() = Servers.api
    /** The titles in each stored cart (only Julien's carts exist in this JVM). */
    private fun carts() = api.carts().map { c -> c.asJsonObject.getAsJsonArray("products").map { it.asJsonObject["title"].asString }.toSet() }

    private inline fun <reified F : Fragment> AppRun.top(): F? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()

    /** Julien searches [query] and opens the result priced [price], [title]. */
    private fun AppRun.product(query: String, price: String, title: String): AppRun {
        (activity as MainActivity).bottomNavigationView.selectedItemId = R.id.navigation_search
        until { top<SearchMarketplaceFragment>()?.view != null }
        top<SearchMarketplaceFragment>()!!.requireView().findViewById<View>(R.id.search).performClick()
        until { top<SearchCenterFragment>()?.view != null }
        top<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search).apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return until { price in texts() }.click(price).until { top<ProductDetailsFragment>()?.isResumed == true && title in texts() }
    }

    private fun AppRun.addToCart() = apply { top<ProductDetailsFragment>()!!.requireView().findViewById<View>(R.id.pay_button).performClick() }

    private fun julien() = AppRun().start("julien.bernard@example.fr", "Julien-2024").until(40_000) { on<MainActivity>() }

    @Test
    fun cartOfOneSellerGetsTheBundleDiscountAndLosesAnItem() {
        val app = julien().product("robe", "12 €", "Robe à fleurs").addToCart()
        app.until { carts() == listOf(setOf("Robe à fleurs")) && "9 €" in texts() }.click("9 €")
            .until { top<ProductDetailsFragment>()?.isResumed == true && "Lot de 3 bodies manches longues" in texts() }.addToCart()
            .until { carts() == listOf(setOf("Robe à fleurs", "Lot de 3 bodies manches longues")) && "18.90 €" in texts() }
        app.tap(R.id.cart_layout).until { top<CartFragment>()?.isResumed == true && "-2.10 €" in texts() }
        app.top<CartFragment>()!!.requireView().findViewById<View>(R.id.trash).performClick()
        app.click("Confirmer").until { carts().single().size == 1 }
        app.until { "10.15 €" in texts() }.top<CartFragment>()!!.requireView().findViewById<View>(R.id.trash).performClick()
        app.click("Confirmer").until { carts().isEmpty() && top<CartFragment>() == null }
    }
}
