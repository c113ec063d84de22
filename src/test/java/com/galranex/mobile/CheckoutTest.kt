package com.galranex.mobile

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import android.view.inputmethod.EditorInfo
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.cart.CartFragment
import com.galranex.mobile.ui.checkout.CheckoutProductFragment
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.ui.checkphone.CheckSMSFragment
import com.google.firebase.auth.PhoneAuthProvider
import com.galranex.mobile.ui.checkout.CongratsFragment
import com.galranex.mobile.ui.checkout.SecurePaymentFragment
import com.galranex.mobile.ui.checkout.PaypalFragment
import com.galranex.mobile.ui.offer.CounterOfferDialogFragment
import com.galranex.mobile.ui.orders.OrderDetailsFragment
import com.galranex.mobile.ui.offer.OfferDetailsFragment
import com.galranex.mobile.ui.offer.OfferFragment
import com.galranex.mobile.ui.payment.CardsFragment
import com.galranex.mobile.ui.payment.CreateCardFragment
import com.galranex.mobile.ui.dropoffs.CustomInfoWindowForGoogleMap
import com.galranex.mobile.ui.dropoffs.DropOffDetailsFragment
import com.galranex.mobile.ui.dropoffs.MultiCarriersFragment
import com.galranex.mobile.ui.account.MyAccountFragment
import com.galranex.mobile.ui.dressing.DressingFragment
import com.galranex.mobile.ui.profile.ProfileActivity
import com.stripe.android.view.CardInputWidget
import com.galranex.mobile.ui.checkout.carriers.SelectCarrierFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/** Drawn with real text metrics, as a user sees them (the legacy mode measures a character as one pixel wide: the map's info window wraps its texts a word a line and outgrows the map). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        touch(top<SearchMarketplaceFragment>()!!.requireView().findViewById(R.id.search))
        until { top<SearchCenterFragment>()?.view != null }
        top<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search).apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return until { price in texts() }.settle().click(price).until { top<ProductDetailsFragment>()?.isResumed == true && title in texts() }
    }

    private inline fun <reified F : Fragment> AppRun.press(id: Int) = apply { touch(top<F>()!!.requireView().findViewById(id)) }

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

    private fun AppRun.addToCart() = press<ProductDetailsFragment>(R.id.pay_button)

    /** The cart bar of the screen on top (the seller's dressing opens after an add). */
    private fun AppRun.cartBar() = (activity as FragmentActivity).supportFragmentManager.fragments.lastOrNull()?.view?.findViewById<View>(R.id.cart_layout)?.takeIf { it.isShown }

    /** Adds the open product to the cart (setting another seller's cart aside) and opens that cart. */
    private fun AppRun.cartOf(title: String) = addToCart().until { "Ok" in texts() || carts().any { title in it } }
        .apply { if ("Ok" in texts()) click("Ok") }.until { carts().any { title in it } && cartBar() != null }.apply { touch(cartBar()!!) }.until { top<CartFragment>()?.isResumed == true }

    /** Julien scrolls the seller's dressing (its header and list scroll as one), a finger's drag at a time, until it shows [text]. */
    private fun AppRun.dressingTo(text: String) = apply {
        val screen = top<DressingFragment>()!!.requireView()
        repeat(10) { if (AppRun.find(screen, text)?.getGlobalVisibleRect(Rect()) != true) drag(screen, screen.width / 2f, screen.height - 5f, screen.width / 2f, 5f).also { settle() } }
    }

    private fun julien() = AppRun().start("julien.bernard@example.fr", "Julien-2024").until(40_000) { on<MainActivity>() }

    @Test
    fun cartOfOneSellerGetsTheBundleDiscountAndLosesAnItem() {
        val app = julien().product("robe", "12 €", "Robe à fleurs").addToCart()
        app.until { carts() == listOf(setOf("Robe à fleurs")) && top<DressingFragment>()?.isResumed == true }.dressingTo("9 €").click("9 €")
            .until { top<ProductDetailsFragment>()?.isResumed == true && "Lot de 3 bodies manches longues" in texts() }.addToCart()
            .until { carts() == listOf(setOf("Robe à fleurs", "Lot de 3 bodies manches longues")) && "18.90 €" in texts() }
        app.apply { touch(cartBar()!!) }.until { top<CartFragment>()?.isResumed == true && "-2.10 €" in texts() }
        // Its back arrow closes the cart; the cart bar opens it again.
        app.press<CartFragment>(R.id.back).until { top<CartFragment>() == null && cartBar() != null }.apply { touch(cartBar()!!) }.until { top<CartFragment>()?.isResumed == true }
        // The seller's name opens her closet over the cart; her name in the closet's seller row opens her profile.
        fun AppRun.onTop() = (activity as FragmentActivity).supportFragmentManager.fragments.last()
        app.press<CartFragment>(R.id.seller_name).until { onTop() is DressingFragment && top<DressingFragment>()!!.isResumed }
            .press<DressingFragment>(R.id.seller_name).until { on<ProfileActivity>() }.activity!!.onBackPressed()
        app.until { on<MainActivity>() && onTop() is DressingFragment }.activity!!.onBackPressed()
        app.until { onTop() is CartFragment }.press<CartFragment>(R.id.trash)
        app.click("Confirmer").until { carts().single().size == 1 }
        app.until { "10.15 €" in texts() }.press<CartFragment>(R.id.trash)
        app.click("Confirmer").until { carts().isEmpty() && top<CartFragment>() == null }
    }

    /** Once no cart is current (Julien sets Camille's cart aside for Sophie's item, then takes it out in her dressing), Camille's item joins her waiting cart, listed once. */
    @Test
    fun waitingCartTakesItsSellersItemAndIsListedOnce() = try {
        fun AppRun.back(screens: Int) = apply { repeat(screens) { activity!!.onBackPressed(); step() } }
        val app = dropCarts().let { julien() }.product("robe", "12 €", "Robe à fleurs").addToCart().until { carts() == listOf(setOf("Robe à fleurs")) && top<DressingFragment>()?.isResumed == true }
        app.back(2).product("tapis", "22 €", "Tapis d'éveil avec arche").addToCart().until { "Ok" in texts() }.click("Ok").until { carts().size == 2 && top<DressingFragment>()?.isResumed == true }
        app.dressingTo("Retirer du panier").click("Retirer du panier").until { carts() == listOf(setOf("Robe à fleurs")) && CartManager.cart.value == null }
        app.back(2).product("bodies", "9 €", "Lot de 3 bodies manches longues").addToCart().until { CartManager.cart.value?.products?.size == 2 }
        assertEquals(api.carts().map { it.asJsonObject["id"].asInt }, CartManager.carts.value?.map { it.id })
    } finally { dropCarts() }

    /** From the open cart to the checkout, which Julien's profile prefills with his address and phone. */
    private fun AppRun.checkout() = press<CartFragment>(R.id.done_button)
        .until { top<CheckoutProductFragment>()?.isResumed == true && "8 avenue Parmentier" in texts() && "+33698765432" in texts() }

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
        top<CardsFragment>()?.let { touch(AppRun.find(it.requireView(), alias)!!) }
        return until { top<CardsFragment>() == null && top<CheckoutProductFragment>()?.isResumed == true && texts().any { it.endsWith(number.takeLast(4)) } }
    }

    /** Julien pays, going on past the warning that the seller lives in another département, until [done]. */
    private fun AppRun.pay(done: AppRun.() -> Boolean): AppRun {
        press<CheckoutProductFragment>(R.id.done_button).until { "Continuer" in texts() || done() }
        return if ("Continuer" in texts()) click("Continuer").until(30_000, done) else this
    }

    private fun order(title: String) = api.orders().map { it.asJsonObject }.lastOrNull { it.toString().contains(title) }

    private val AppRun.overlay get() = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("AdvertisementOverlay")

    /**
     * The ad overlay a completed checkout shows (the remote config turns the ads on), with its page, closed as the page's close
     * control does: it calls the bridge its onclick names (a WebView runs no page here, and a page reaches only a bridge's
     * methods marked @JavascriptInterface, with scripts on).
     */
    private fun AppRun.closeAdOverlay() {
        val web = until { overlay?.view?.findViewById<View>(R.id.webViewOverlay)?.isShown == true }.overlay!!.requireView().findViewById<WebView>(R.id.webViewOverlay)
        assertEquals("file:///android_asset/overlay_page.html?tagId=568&timeout=5", shadowOf(web).lastLoadedUrl)
        val html = web.context.assets.open("overlay_page.html").reader().readText()
        val (name, method) = Regex("id=\"close\"[^>]*onclick=\"(\\w+)\\.(\\w+)\\(\\)\"").find(html)!!.destructured
        val bridge = shadowOf(web).getJavascriptInterface(name)
        assertTrue(web.settings.javaScriptEnabled && bridge.javaClass.getMethod(method).isAnnotationPresent(JavascriptInterface::class.java))
        bridge.javaClass.getMethod(method).invoke(bridge)
        until { overlay == null && top<CongratsFragment>()?.view?.isShown == true }
    }

    @Test
    fun cardIsRegisteredThenPaysThrough3DSecure() {
        val app = julien().product("poussette", "65 €", "Poussette canne pliable").cartOf("Poussette canne pliable").checkout().hand()
            .card("4970101122334422").pay { top<SecurePaymentFragment>()?.view != null }
        val secure = app.top<SecurePaymentFragment>()!!
        follow(secure.requireView().findViewById(R.id.d3sView), "confirm", secure.preAuth!!.secureModeRedirectUrl!!)
        app.until(30_000) { top<CongratsFragment>() != null && order("Poussette canne pliable") != null }
        assertEquals("CREDIT_CARD", order("Poussette canne pliable")!!["payment_type"].asString)
        app.closeAdOverlay()
        // Turned on the thank-you screen, the phone keeps the order: done opens its details.
        app.rotate().until { top<CongratsFragment>()?.view != null }.press<CongratsFragment>(R.id.done_button)
            .until { top<OrderDetailsFragment>()?.view != null }
    }

    /** Julien types [code] in the checkout's coupon field and validates it. */
    private fun AppRun.code(code: String) = apply { top<CheckoutProductFragment>()!!.requireView().findViewById<EditText>(R.id.coupon_code).setText(code) }
        .press<CheckoutProductFragment>(R.id.validate_coupon)

    private fun AppRun.amount(id: Int) = top<CheckoutProductFragment>()?.view?.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

    /**
     * The gift card takes 20 € from Julien's gift wallet; once his phone is checked by SMS, an unknown code is refused with the
     * API's reason, and the coupon takes 5 € off (the code field goes once a coupon holds); the order takes both.
     */
    @Test
    fun giftCardThenCouponLowerTheTotal() {
        val app = dropCarts().let { julien() }.product("chaise", "40 €", "Chaise haute en bois").cartOf("Chaise haute en bois").checkout().hand()
            .until { amount(R.id.total_price) == "42.70 €" }.code("CADEAU-20").until { "Ok" in texts() }.click("Ok")
            .until { amount(R.id.wallet_price) == "-20.00 €" && amount(R.id.total_price) == "22.70 €" }
            .code("PROMO404").until { top<CheckPhoneFragment>()?.view != null }
            .press<CheckPhoneFragment>(R.id.done_button).until { top<CheckSMSFragment>()?.view != null }
            .apply { top<CheckSMSFragment>()!!.requireView().findViewById<EditText>(R.id.code_field).setText(PhoneAuthProvider.sentCodes.values.last().second) }
            .press<CheckSMSFragment>(R.id.done_button).until { "Ce code promo n'est pas valide." in texts() }.click("Ok")
            .until { top<CheckSMSFragment>() == null && amount(R.id.total_price) == "22.70 €" }
            .code("BIENVENUE5").until { amount(R.id.coupon_code_price) == "-5.00 €" && amount(R.id.wallet_price) == "-20.00 €" && amount(R.id.total_price) == "17.70 €" }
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
        account.press<CardsFragment>(R.id.trash)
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
        // The nearest point lies a few hundred metres from Julien's address.
        val km = app.top<MultiCarriersFragment>()!!.requireView().findViewById<TextView>(R.id.distance_tv).text.removeSuffix(" km").toString().toDouble()
        assertTrue("$km km", km < 1)
        // Its own postcode and city, not the address searched around.
        assertEquals("75011 Paris", app.top<MultiCarriersFragment>()!!.requireView().findViewById<TextView>(R.id.city_tv).text.toString())
        app.click(point).until { top<DropOffDetailsFragment>()?.isResumed == true }.press<DropOffDetailsFragment>(R.id.done_button)
            .until { top<CheckoutProductFragment>()!!.requireView().findViewById<TextView>(R.id.dropoff_title).text.toString().equals(point, ignoreCase = true) }
        Unit
    } finally { dropCarts() }

    /** Turned on a drop-off point's details, the phone still shows that point. */
    @Test
    fun dropOffDetailsTurnedWithThePhoneKeepThePoint() = try {
        val app = dropOffs()
        val point = app.top<MultiCarriersFragment>()!!.requireView().findViewById<TextView>(R.id.name_tv).text.toString()
        app.click(point).until { top<DropOffDetailsFragment>()?.isResumed == true }.rotate()
            .until { top<DropOffDetailsFragment>()?.view?.findViewById<TextView>(R.id.name_tv)?.text.toString().equals(point, ignoreCase = true) }
        Unit
    } finally { dropCarts() }

    /** The markers the map tab shows. */
    private fun AppRun.markers() = top<MultiCarriersFragment>()!!.requireView().findViewById<ViewGroup>(R.id.map_view).children.filter { it is ImageView && it.getGlobalVisibleRect(Rect()) }.toList()

    @Test
    fun dropOffPointIsChosenOnTheMap() = try {
        val app = dropOffs().click("Carte").until { markers().isNotEmpty() }
        // The highest marker: the map centres on its info window, naming the point.
        app.touch(app.markers().minBy { it.top })
        val window = app.until { top<MultiCarriersFragment>()!!.childFragmentManager.fragments.any { it is CustomInfoWindowForGoogleMap && it.isResumed } }
            .top<MultiCarriersFragment>()!!.childFragmentManager.fragments.filterIsInstance<CustomInfoWindowForGoogleMap>().single()
        val point = window.requireView().findViewById<TextView>(R.id.name_tv).text.toString()
        app.tap(R.id.select_button)
            .until { top<CheckoutProductFragment>()?.isResumed == true && top<CheckoutProductFragment>()!!.requireView().findViewById<TextView>(R.id.dropoff_title).text.toString().equals(point, ignoreCase = true) }
        Unit
    } finally { dropCarts() }

    @Test
    fun paypalCheckoutCreatesTheOrder() {
        val app = julien().product("tapis", "22 €", "Tapis d'éveil avec arche").cartOf("Tapis d'éveil avec arche")
            .checkout().hand()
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
        // The seller turns the phone on the offer's details, then on the counter-offer dialog: both keep the offer.
        AppRun().start("camille.martin@example.fr", "Camille-2024").until(40_000) { on<MainActivity>() }.offers().click("11.00 €")
            .until { top<OfferDetailsFragment>()?.isResumed == true }.rotate().until { top<OfferDetailsFragment>()?.isResumed == true }.apply {
                // Each amount stands under its own label (the seller's total leaves the buyer's fees out).
                val t = AppRun.texts(top<OfferDetailsFragment>()!!.requireView())
                assertEquals(listOf("11.00 €", "15.00 €", "1.25 €", "11.00 €"), listOf("Prix proposé", "Prix de l'article", "Frais de service", "Total").map { t[t.indexOf(it) + 1] })
            }.press<OfferDetailsFragment>(R.id.counter_button)
            .until { top<CounterOfferDialogFragment>()?.view != null }.rotate().until { top<CounterOfferDialogFragment>()?.view != null }
            // The price field, set up as the dialog opens, takes at most two decimals.
            .apply { top<CounterOfferDialogFragment>()!!.requireView().findViewById<EditText>(R.id.price_field).run { setText("13"); append(",505"); assertEquals("13", text.toString()) } }
            .press<CounterOfferDialogFragment>(R.id.done_button).until { offer()["status"].asString == "COUNTER_OFFER" }
        assertEquals(2.0, offer()["discount_amount"].asDouble, 0.001)
        julien().offers().click("13.00 €").until { top<OfferDetailsFragment>()?.isResumed == true }
            .press<OfferDetailsFragment>(R.id.accept_counter_button).until { offer()["status"].asString == "COUNTER_OFFER_ACCEPTED" }
            .press<OfferDetailsFragment>(R.id.back).until { top<OfferDetailsFragment>() == null }
    }
}
