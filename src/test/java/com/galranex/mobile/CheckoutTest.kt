package com.galranex.mobile

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.cart.CartFragment
import com.galranex.mobile.ui.checkout.CheckoutProductFragment
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.ui.checkphone.CheckSMSFragment
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryCodePicker
import com.galranex.mobile.ui.checkout.CongratsFragment
import com.galranex.mobile.ui.checkout.SecurePaymentFragment
import com.galranex.mobile.ui.checkout.PaypalFragment
import com.galranex.mobile.ui.offer.CounterOfferDialogFragment
import com.galranex.mobile.ui.offer.OfferDetailsFragment
import com.galranex.mobile.ui.offer.OfferFragment
import com.galranex.mobile.ui.payment.CardsFragment
import com.galranex.mobile.ui.payment.CreateCardFragment
import com.galranex.mobile.ui.dropoffs.CustomInfoWindowForGoogleMap
import com.galranex.mobile.ui.dropoffs.DropOffDetailsFragment
import com.galranex.mobile.ui.dropoffs.MultiCarriersFragment
import com.galranex.mobile.ui.account.MyAccountFragment
import com.stripe.android.view.CardInputWidget
import com.galranex.mobile.ui.checkout.carriers.SelectCarrierFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.sell.address.AddAddressFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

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

    private inline fun <reified F : Fragment> AppRun.press(id: Int) = apply { top<F>()!!.requireView().findViewById<View>(id).performClick() }

    /** What the user's browser does on the provider's page in [web]: follows its link [link], hands where it ends to the page's client. */
    private fun follow(web: WebView, link: String, url: String = shadowOf(web).lastLoadedUrl) {
        val page = URL(url)
        val html = page.readText()
        val href = Regex("id='$link' href='([^']*)'").find(html)!!.groupValues[1]
        val c = URL(page, href).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        val to = c.getHeaderField("Location")
        val client = shadowOf(web).webViewClient
        if (!client.shouldOverrideUrlLoading(web, to)) client.onPageStarted(web, to, null)
    }

    private fun AppRun.addToCart() = apply { top<ProductDetailsFragment>()!!.requireView().findViewById<View>(R.id.pay_button).performClick() }

    /** The cart bar of the screen on top (the seller's dressing opens after an add). */
    private fun AppRun.cartBar() = (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull()?.view?.findViewById<View>(R.id.cart_layout)?.takeIf { it.isShown }

    /** Adds the open product to the cart (setting another seller's cart aside) and opens that cart. */
    private fun AppRun.cartOf(title: String) = addToCart().until { "Ok" in texts() || carts().any { title in it } }
        .apply { if ("Ok" in texts()) click("Ok") }.until { carts().any { title in it } && cartBar() != null }.apply { cartBar()!!.performClick() }.until { top<CartFragment>()?.isResumed == true }

    /**
     * Julien types his delivery address by hand on the checkout when his profile holds none yet (the first checkout saves it
     * to his profile, and the address screen closes once the profile is updated).
     */
    private fun AppRun.address(): AppRun {
        val shown = top<CheckoutProductFragment>()!!.requireView().findViewById<TextView>(R.id.tv_selected_address)
        if (shown.text == "8 avenue Parmentier") return this
        return press<CheckoutProductFragment>(R.id.address).until { top<AddAddressFragment>()?.isResumed == true }.apply {
            val v = top<AddAddressFragment>()!!.requireView()
            v.findViewById<EditText>(R.id.street_field).setText("8 avenue Parmentier")
            v.findViewById<EditText>(R.id.zipcode_field).setText("75011")
            v.findViewById<EditText>(R.id.city_field).setText("Paris")
        }.press<AddAddressFragment>(R.id.done_button).until { top<AddAddressFragment>()?.isResumed != true && shown.text == "8 avenue Parmentier" }
    }

    /** Julien gives the phone the carrier will use (his profile holds none yet). */
    private fun AppRun.phone() = press<CheckoutProductFragment>(R.id.phone).until { top<CheckPhoneFragment>()?.view != null }.apply {
        val v = top<CheckPhoneFragment>()!!.requireView()
        v.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(33)
        v.findViewById<EditText>(R.id.phone_field).setText("698765432")
    }.press<CheckPhoneFragment>(R.id.done_button).until { top<CheckPhoneFragment>() == null && "+33698765432" in texts() }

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

    /** From the open cart to the checkout, Julien's address and phone typed. */
    private fun AppRun.checkout() = press<CartFragment>(R.id.done_button).until { top<CheckoutProductFragment>()?.isResumed == true }.address().phone()

    /** Julien picks hand delivery. */
    private fun AppRun.hand() = press<CheckoutProductFragment>(R.id.choose_carrier).until { top<SelectCarrierFragment>()?.isResumed == true }
        .press<SelectCarrierFragment>(R.id.hand_delivery_container).press<SelectCarrierFragment>(R.id.choose_hand)
        .until { top<CheckoutProductFragment>()?.isResumed == true }

    /** Julien registers the card [number] from the checkout (through his card list once he has cards); it becomes the card he pays with. */
    private fun AppRun.card(number: String): AppRun {
        press<CheckoutProductFragment>(R.id.payment_method).press<CheckoutProductFragment>(R.id.edit_payment)
            .until { top<CreateCardFragment>()?.isResumed == true || top<CardsFragment>()?.isResumed == true }
        if (top<CardsFragment>()?.isResumed == true) press<CardsFragment>(R.id.add_card_button).until { top<CreateCardFragment>()?.isResumed == true }
        top<CreateCardFragment>()!!.requireView().findViewById<CardInputWidget>(R.id.card_widget).apply { setCardNumber(number); setExpiryDate(12, 2030); setCvcCode("123") }
        val alias = number.take(6) + "XXXXXX" + number.takeLast(4)
        press<CreateCardFragment>(R.id.done_button).until { top<CreateCardFragment>() == null && alias in texts() }
        if (top<CardsFragment>() != null) click(alias)
        return until { top<CheckoutProductFragment>()?.isResumed == true && texts().any { it.endsWith(number.takeLast(4)) } }
    }

    /** Julien pays, going on past the warning that the seller lives in another département, until [done]. */
    private fun AppRun.pay(done: AppRun.() -> Boolean): AppRun {
        press<CheckoutProductFragment>(R.id.done_button).until { "Continuer" in texts() || done() }
        return if ("Continuer" in texts()) click("Continuer").until(30_000, done) else this
    }

    private fun order(title: String) = api.orders().map { it.asJsonObject }.lastOrNull { it.toString().contains(title) }

    @Test
    fun cardIsRegisteredThenPaysThrough3DSecure() {
        val app = julien().product("poussette", "65 €", "Poussette canne pliable").cartOf("Poussette canne pliable").checkout().hand()
            .card("4970101122334422").pay { top<SecurePaymentFragment>()?.view != null }
        val secure = app.top<SecurePaymentFragment>()!!
        follow(secure.requireView().findViewById(R.id.d3sView), "confirm", secure.preAuth!!.secureModeRedirectUrl!!)
        app.until(30_000) { top<CongratsFragment>() != null && order("Poussette canne pliable") != null }
        assertEquals("CREDIT_CARD", order("Poussette canne pliable")!!["payment_type"].asString)
    }

    /** Julien types [code] in the checkout's coupon field and validates it. */
    private fun AppRun.code(code: String) = apply { top<CheckoutProductFragment>()!!.requireView().findViewById<EditText>(R.id.coupon_code).setText(code) }
        .press<CheckoutProductFragment>(R.id.validate_coupon)

    private fun AppRun.amount(id: Int) = top<CheckoutProductFragment>()?.view?.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

    /** The coupon takes 5 € off once Julien's phone is checked by SMS, the gift card 20 € more from his gift wallet; the order takes both. */
    @Test
    fun couponThenGiftCardLowerTheTotal() {
        val app = dropCarts().let { julien() }.product("chaise", "40 €", "Chaise haute en bois").cartOf("Chaise haute en bois").checkout().hand()
            .until { amount(R.id.total_price) == "42.70 €" }.code("BIENVENUE5").until { top<CheckPhoneFragment>()?.view != null }
            .press<CheckPhoneFragment>(R.id.done_button).until { top<CheckSMSFragment>()?.view != null }
            .apply { top<CheckSMSFragment>()!!.requireView().findViewById<EditText>(R.id.code_field).setText(PhoneAuthProvider.sentCodes.values.last().second) }
            .press<CheckSMSFragment>(R.id.done_button)
            .until { top<CheckoutProductFragment>()?.isResumed == true && amount(R.id.coupon_code_price) == "-5.00 €" && amount(R.id.total_price) == "37.70 €" }
            .code("CADEAU-20").until { "Ok" in texts() }.click("Ok")
            .until { amount(R.id.wallet_price) == "-20.00 €" && amount(R.id.total_price) == "17.70 €" }
            .card("4970101122334422").pay { top<CongratsFragment>() != null && order("Chaise haute en bois") != null }
        val funds = order("Chaise haute en bois")!!["source_funds"].asJsonObject
        assertEquals(listOf(5.0, 20.0, 17.70), listOf(funds["amount_from_coupon_code"].asDouble, funds["amount_from_gift_wallet"].asDouble, order("Chaise haute en bois")!!["amount_from_payin"].asDouble))
    }

    /** Julien's carts, deleted as he would from the cart list, for a test that pays nothing. */
    private fun dropCarts() = api.carts().forEach { Servers.call("julien.bernard@example.fr", "DELETE", "carts/" + it.asJsonObject["id"].asInt) }

    /** Julien's cart of the bodies alone (an accepted offer may have left a cart behind it). */
    private fun bodies() = dropCarts().let { julien() }.product("bodies", "9 €", "Lot de 3 bodies manches longues").cartOf("Lot de 3 bodies manches longues").checkout()

    @Test
    fun declinedCardShowsTheBanksRefusal() = try {
        bodies().hand().card("4970101122310000").pay { "Paiement refusé par la banque." in texts() }
            .until { top<CheckoutProductFragment>()?.isResumed == true }
        assertEquals(null, order("Lot de 3 bodies manches longues"))
    } finally { dropCarts() }

    @Test
    fun savedCardIsListedAndRemoved() {
        try { bodies().card("4970101122334422") } finally { dropCarts() }
        val account = julien().apply { (activity as MainActivity).bottomNavigationView.selectedItemId = R.id.navigation_account }
            .until { top<MyAccountFragment>()?.view != null }.press<MyAccountFragment>(R.id.cards)
            .until { top<CardsFragment>()?.isResumed == true && "497010XXXXXX4422" in texts() }
        account.top<CardsFragment>()!!.requireView().findViewById<View>(R.id.trash).performClick()
        account.click("Oui").until { "497010XXXXXX4422" !in texts() && !Servers.call("julien.bernard@example.fr", "GET", "users/cards").contains("4422") }
    }

    /** Julien's cart of the bodies, on the drop-off points found around his address (the list shown). */
    private fun dropOffs() = bodies().press<CheckoutProductFragment>(R.id.choose_carrier).until { top<SelectCarrierFragment>()?.isResumed == true }
        .press<SelectCarrierFragment>(R.id.dropoff_delivery_container).press<SelectCarrierFragment>(R.id.choose_dropoff)
        .until { top<MultiCarriersFragment>()?.view?.findViewById<TextView>(R.id.name_tv)?.text?.isNotEmpty() == true }

    @Test
    fun dropOffPointIsChosenFromTheList() = try {
        val app = dropOffs()
        val point = app.top<MultiCarriersFragment>()!!.requireView().findViewById<TextView>(R.id.name_tv).text.toString()
        app.click(point).until { top<DropOffDetailsFragment>()?.isResumed == true }.press<DropOffDetailsFragment>(R.id.done_button)
            .until { top<CheckoutProductFragment>()!!.requireView().findViewById<TextView>(R.id.dropoff_title).text.toString().equals(point, ignoreCase = true) }
        Unit
    } finally { dropCarts() }

    /** The markers the map tab shows (the map describes each by its title). */
    private fun AppRun.markers() = top<MultiCarriersFragment>()!!.requireView().findViewById<ViewGroup>(R.id.map_view).children.filter { it is ImageView && it.isShown }.toList()

    @Test
    fun dropOffPointIsChosenOnTheMap() = try {
        val app = dropOffs().click("Carte").until { markers().isNotEmpty() }
        val marker = app.markers().last()
        val point = marker.contentDescription.toString()
        marker.performClick()
        app.until { top<MultiCarriersFragment>()!!.childFragmentManager.fragments.any { it is CustomInfoWindowForGoogleMap && it.isResumed } }.tap(R.id.select_button)
            .until { top<CheckoutProductFragment>()?.isResumed == true && top<CheckoutProductFragment>()!!.requireView().findViewById<TextView>(R.id.dropoff_title).text.toString().equals(point, ignoreCase = true) }
        Unit
    } finally { dropCarts() }

    @Test
    fun paypalCheckoutCreatesTheOrder() {
        val app = julien().product("tapis", "22 €", "Tapis d'éveil avec arche").cartOf("Tapis d'éveil avec arche")
            .press<CartFragment>(R.id.done_button).until { top<CheckoutProductFragment>()?.isResumed == true }.address().phone()
            .press<CheckoutProductFragment>(R.id.choose_carrier).until { top<SelectCarrierFragment>()?.isResumed == true }
            .press<SelectCarrierFragment>(R.id.hand_delivery_container).press<SelectCarrierFragment>(R.id.choose_hand)
            .until { top<CheckoutProductFragment>()?.isResumed == true }
            .press<CheckoutProductFragment>(R.id.paypal).press<CheckoutProductFragment>(R.id.done_button)
            .until { "Continuer" in texts() || top<PaypalFragment>()?.view != null }
        if ("Continuer" in app.texts()) app.click("Continuer").until { top<PaypalFragment>()?.view != null }
        follow(app.top<PaypalFragment>()!!.requireView().findViewById(R.id.webView), "confirm")
        app.until { top<CongratsFragment>() != null && api.orders().any { it.toString().contains("Tapis d'éveil avec arche") } }
        assertEquals("PAYPAL", api.orders().map { it.asJsonObject }.last { it.toString().contains("Tapis d'éveil avec arche") }["payment_type"].asString)
    }

    private fun offer() = api.offers().map { it.asJsonObject }.last { it.toString().contains("Chaussures premiers pas") }

    @Test
    fun buyerOffersSellerCountersBuyerAccepts() {
        julien().product("chaussures", "15 €", "Chaussures premiers pas")
            .press<ProductDetailsFragment>(R.id.offer_button).until { top<OfferFragment>()?.isResumed == true }
            .apply { top<OfferFragment>()!!.requireView().findViewById<EditText>(R.id.price_field).setText("11") }
            .press<OfferFragment>(R.id.done_button).until { "Annuler l'offre" in texts() && api.offers().toString().contains("Chaussures premiers pas") }
        assertEquals("WAIT_FOR_SELLER_RESPONSE", offer()["status"].asString)
        assertEquals(4.0, offer()["discount_amount"].asDouble, 0.001)
        fun AppRun.offers() = tap(R.id.navigation_notifications).until { "Offres" in texts() }.click("Offres").until { "11.00 €" in texts() || "13.00 €" in texts() }
        AppRun().start("camille.martin@example.fr", "Camille-2024").until(40_000) { on<MainActivity>() }.offers().click("11.00 €")
            .until { top<OfferDetailsFragment>()?.isResumed == true }.press<OfferDetailsFragment>(R.id.counter_button)
            .until { top<CounterOfferDialogFragment>()?.view != null }
            .apply { top<CounterOfferDialogFragment>()!!.requireView().findViewById<EditText>(R.id.price_field).setText("13") }
            .press<CounterOfferDialogFragment>(R.id.done_button).until { offer()["status"].asString == "COUNTER_OFFER" }
        assertEquals(2.0, offer()["discount_amount"].asDouble, 0.001)
        julien().offers().click("13.00 €").until { top<OfferDetailsFragment>()?.isResumed == true }
            .press<OfferDetailsFragment>(R.id.accept_counter_button).until { offer()["status"].asString == "COUNTER_OFFER_ACCEPTED" }
    }
}
