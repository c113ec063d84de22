/*
 * Drives the app under Robolectric to check boosting a listing or the closet, subscribing, bundle
 * discounts, importing listings from other marketplaces and saving favourite brands. Each test
 * checks both what the screens show and the state held by `Servers.api`. Tests sign in through
 * `account`, which waits for the account tab, then tap and press views on one `AppRun` and poll
 * with `until` for fragments or texts. Store purchases first get the unpaid answer, and the test
 * checks that nothing changed. `pay` then reaches into the purchase screen's own listener to
 * deliver a paid purchase. Wallet balances and boost counts are read from the backend before and
 * after to prove who paid.
 */
package com.galranex.mobile

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.boost.product.BoostCongratsDialogFragment
import com.galranex.mobile.ui.boost.product.BoostPurchaseFragment
import com.galranex.mobile.ui.brands.BrandsActivity
import com.galranex.mobile.ui.discounts.BundleDiscountsListActivity
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.account.SellFasterFragment
import com.galranex.mobile.ui.account.WalletFragment
import com.galranex.mobile.ui.discounts.BundleDiscountDetailsFragment
import com.galranex.mobile.ui.smbk.SmbkExplanationFragment
import com.galranex.mobile.ui.smbk.SmbkFailedDialogFragment
import com.galranex.mobile.ui.smbk.SmbkImportationDialogFragment
import com.galranex.mobile.ui.smbk.SmbkLoginFragment
import com.galranex.mobile.ui.smbk.SmbkSuccessDialogFragment
import com.galranex.mobile.ui.subscriptions.SubscriptionSuccessDialogFragment
import com.galranex.mobile.ui.vinted.VintedDialogFragment
import com.galranex.mobile.ui.vinted.VintedExplanationFragment
import com.galranex.mobile.ui.vinted.VintedSuccessDialogFragment
import com.galranex.mobile.ui.boost.dressing.BoostDressingCongratsDialogFragment
import com.galranex.mobile.ui.boost.dressing.BoostDressingPurchaseFragment
import com.galranex.mobile.ui.subscriptions.SubscriptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric runs the app on the JVM; LazyApplication ON holds off building the Application until
 * a test first needs it.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
class BoostImportTest {
    /**
     * JUnit builds a new instance for each test method, so every test drives its own AppRun.
     */
    private val run = AppRun()
    /**
     * Default sign-in email, also the key for the `Servers.api` user and wallet lookups below.
     */
    private val camille = "camille.martin@example.fr"

    /**
     * Casts the run's current activity, so this throws when no FragmentActivity is in front;
     * callers use it only after a screen has opened.
     */
    private fun fragments() = (run.activity as FragmentActivity).supportFragmentManager.fragments
    /**
     * The cast to T is unchecked, so a wrong view type fails where the caller uses the result, not
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> v(id: Int): T = run.find(id) as T
    /** A user's pace: a button takes one tap a second. */
    private fun pause() = repeat(6) { run.step() }

    /**
     * The store's answer to a purchase the buyer paid: a purchased Purchase, handed to the purchases listener of the screen
     * [F] that launched it, as Play Billing does (its stand-in answers every purchase unpaid).
     */
    private inline fun <reified F : Fragment> pay(): Purchase {
        // The last matching fragment is the most recently added instance of that screen; `last()`
        // throws if none is open.
        val screen = fragments().filterIsInstance<F>().last()
        // The listener is read by reflection from a field with exactly this name, declared on F
        // itself; an inherited or renamed field makes getDeclaredField throw.
        val listener = F::class.java.getDeclaredField("purchasesUpdatedListener").apply { isAccessible = true }.get(screen) as PurchasesUpdatedListener
        // A random token keeps every purchase distinct; the subscription test compares this token
        // with the one the backend stores.
        val purchase = Purchase(java.util.UUID.randomUUID().toString(), "GPA.${System.nanoTime()}", Purchase.PurchaseState.PURCHASED)
        // The listener updates views, so the callback runs on the UI thread; the caller then waits
        // with `until` for its effects.
        run.activity!!.runOnUiThread { listener.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), listOf(purchase)) }
        return purchase
    }

    /** Camille's account tab. */
    private fun account(email: String = camille, password: String = "Camille-2024") {
        // Signs in with the given account and blocks until MainActivity is in front.
        run.start(email, password).until { on<MainActivity>() }
        run.tap(R.id.navigation_account)
        // The products view may not exist yet right after the tab switch, so a null lookup counts
        // as not ready.
        run.until { activity!!.findViewById<View>(R.id.products)?.isShown == true }
    }

    /**
     * Reads the backend's product list and returns the first product with that title; it throws
     * when no product has that title.
     */
    private fun productId(title: String) =
        Servers.api.products().map { it.asJsonObject }.first { it["title"].asString == title }["id"].asInt

    /** My closet, then the product page of one of my listings, then its boost screen. */
    private fun boostScreen(brand: String) {
        // The closet lists the newest and boosted first: a finger scrolls it up until the listing shows, and it settles before the tap.
        val list = run.closet()
        // The predicate doubles as the scroll: when the brand is missing, `false.also` drags from
        // 80 % to 30 % of the list height and reports failure, so each poll moves the list once
        // more within the 40 s limit.
        run.until(40_000) { texts().contains(brand) || false.also { list.run { drag(this, width / 2f, height * 0.8f, width / 2f, height * 0.3f) } } }
            .settle().click(brand)
        // Tapping the brand opens the product page as a fragment; the boost button is pressed only
        // once it exists.
        run.until { fragments().any { it is ProductDetailsFragment } }
        run.press(R.id.boost_button)
        // The option label is the sign that the boost options have loaded, not just that the
        // screen is attached.
        run.until { fragments().any { it is BoostPurchaseFragment } && texts().contains("Boost 3 jours") }
    }

    @Test
    fun boostAProductWithTheWallet() {
        account()
        boostScreen("Cyrillus")
        // Parses the amount before " €", e.g. "12.50 € disponibles dans ton porte-monnaie" gives
        // 12.50; the later check subtracts the 7-day price from it.
        val balance = run.texts().first { it.endsWith(" € disponibles dans ton porte-monnaie") }.substringBefore(" €").toDouble()
        run.click("Boost 7 jours")
        // Presses the switch so the wallet pays, rather than the store.
        run.press(R.id.boost_switch)
        run.press(R.id.done_button)
        // The product page shows the chosen option's duration; the wallet paid its price.
        run.until { fragments().any { it is BoostCongratsDialogFragment } && texts().contains("Boosté encore 7 jours") }
        run.press(R.id.done_button)
        run.until { fragments().none { it is BoostCongratsDialogFragment } }
        repeat(2) { run.activity!!.onBackPressed() } // the phone's back key, to the account tab
        run.until { fragments().none { it is ProductDetailsFragment } }
        run.tap(R.id.wallet)
        // The expected text is the old balance less 3.99, shown with two decimals: 12.50 gives
        // "8.51 €".
        run.until { fragments().any { it is WalletFragment } && "%.2f €".format(balance - 3.99) in texts() }
    }

    @Test
    fun boostAProductWithLoyaltyPoints() {
        account("julien.bernard@example.fr", "Julien-2024") // 120 points, a boost costs 100
        boostScreen("L'École des loisirs")
        // Waits for the points price to appear before confirming.
        run.until { texts().any { "100" in it } }
        run.press(R.id.done_button)
        val id = productId("Lot de 5 albums pour les petits")
        // Polls the backend until the product holds exactly one paid boost, one boost for one
        // confirmation.
        run.until { Servers.api.product(id)!!["paid_boosts"].asJsonArray.size() == 1 }
    }

    @Test
    fun aStorePurchaseBoostsOnlyWhenPaid() {
        account()
        boostScreen("Babybotte")
        // Balance read before any purchase, to show at the end that the store payment left it
        // untouched.
        val balance = Servers.api.wallet(camille, "MAIN")
        val id = productId("Chaussures premiers pas")
        run.click("Boost 3 jours")
        run.press(R.id.done_button)
        pause()
        run.until { v<View>(R.id.done_button).isClickable } // the store answered unpaid: no boost
        // Before `pay`, the product must still have no paid boost.
        assertEquals(0, Servers.api.product(id)!!["paid_boosts"].asJsonArray.size())
        pay<BoostPurchaseFragment>()
        // the purchase consumed once the API boosted
        run.until { fragments().any { it is BoostCongratsDialogFragment } && texts().contains("Boosté encore 3 jours") }
        assertEquals(1, Servers.api.product(id)!!["paid_boosts"].asJsonArray.size())
        assertEquals(balance, Servers.api.wallet(camille, "MAIN"), 0.001) // paid in the store, not from the wallet
    }

    @Test
    fun boostTheClosetOnlyWhenPaid() {
        account()
        val balance = Servers.api.wallet(camille, "MAIN")
        // The closet boost starts from the account tab itself, with no product page.
        run.tap(R.id.boost_dressing)
        run.until { texts().contains("Dressing en vitrine 7 jours") }
        run.press(R.id.done_button)
        pause()
        run.until { v<View>(R.id.done_button).isClickable } // the store answered unpaid: no boost
        // The closet's boosts are kept on the user record, not on a product.
        assertEquals(0, Servers.api.user(camille)!!["dressing_paid_boosts"].asJsonArray.size())
        pay<BoostDressingPurchaseFragment>()
        run.until { fragments().any { it is BoostDressingCongratsDialogFragment } }
        assertEquals(1, Servers.api.user(camille)!!["dressing_paid_boosts"].asJsonArray.size())
        // The store paid, so the wallet balance is unchanged within a tenth of a cent.
        assertEquals(balance, Servers.api.wallet(camille, "MAIN"), 0.001)
    }

    @Test
    fun subscriptionsShowTheBundlesAndSubscribeOnlyWhenPaid() {
        val sophie = "sophie.petit@example.fr" // a subscriber from here on: not Camille, whom the other tests use
        account(sophie, "Sophie-2024")
        run.tap(R.id.subscriptions)
        // An account without a plan sees the offers of the plans, including the unlimited boosts.
        run.until { texts().containsAll(listOf("1 mois offert", "Boost illimités", "Badge Plus sur ton profil")) }
        run.press(R.id.follow_button) // the first plan, Galranex Plus
        pause()
        run.until { v<View>(R.id.follow_button).isClickable } // the store answered unpaid: not subscribed
        // The backend writes no subscription kind while the store answer is unpaid.
        assertTrue(!Servers.api.user(sophie)!!.has("subscription_kind"))
        val purchase = pay<SubscriptionsFragment>()
        run.until { fragments().any { it is SubscriptionSuccessDialogFragment } }
        // The backend must keep the very token the paid purchase carried.
        assertEquals(purchase.purchaseToken, Servers.api.user(sophie)!!["subscription_purchase_token"].asString)
        // The subscriber sees her plan alone, with her advantages.
        run.press(R.id.done_button)
        run.until { fragments().none { it is SubscriptionSuccessDialogFragment } }
        pause()
        // The subscriptions screen is reopened so it reloads the account, now subscribed.
        run.tap(R.id.subscriptions)
        run.until { texts().containsAll(listOf("Tes avantages", "Badge Plus sur ton profil")) }
        // The message lists every text on screen if the check fails.
        assertFalse(run.texts().toString(), run.texts().contains("Boost illimités"))
    }

    /** Picks a value in the number picker dialog on top and confirms it. */
    private fun pick(button: Int, value: String, shown: String) {
        // Waits out the previous tap before pressing the button that opens the picker.
        pause()
        run.press(button)
        // A dialog fragment must be resumed, not just added, before its picker is set.
        run.until { fragments().any { it is DialogFragment && it.isResumed } }
        val picker = v<NumberPicker>(R.id.percentagePicker)
        // The picker's value is an index into its displayed labels, so the label is turned into
        // its index.
        picker.value = picker.displayedValues.indexOf(value)
        run.press(R.id.done_button)
        // The dialog is gone and the details screen shows the chosen value, e.g. "-15%".
        run.until { fragments().none { it is DialogFragment } && texts().contains(shown) }
    }

    @Test
    fun bundleDiscounts() {
        account()
        run.tap(R.id.sell_faster)
        run.until { fragments().any { it is SellFasterFragment } }
        // A lambda re-read on each poll, giving the stored discounts as (percentage, minimum
        // items) pairs in a set, so their order does not matter.
        val stored = {
            Servers.api.user(camille)!!["bundle_discounts"].asJsonArray.map { it.asJsonObject["percentage"].asInt to it.asJsonObject["minimumProducts"].asInt }.toSet()
        }
        run.press(R.id.bundle_discounts)
        // The list opens with -10% and -20%; the stored pairs after the edit show they apply from
        // 2 and from 4 items.
        run.until { on<BundleDiscountsListActivity>() && texts().contains("-20% de réduction") }
        run.click("-10% de réduction").until { fragments().any { it is BundleDiscountDetailsFragment } }
        pick(R.id.percentage_discount, "15", "-15%")
        run.press(R.id.done_button)
        run.until { texts().contains("-15% de réduction") }
        run.tap(R.id.save_button) // an edit alone: saved, the list closes
        // The list closes on save, and the backend holds 15 % from 2 items in place of 10 %, plus
        // the unchanged 20 % from 4.
        run.until { !on<BundleDiscountsListActivity>() && stored() == setOf(15 to 2, 20 to 4) }
        run.press(R.id.bundle_discounts)
        run.until { on<BundleDiscountsListActivity>() && texts().contains("-15% de réduction") }
        run.tap(R.id.add_bundle_discount)
        run.until { fragments().any { it is BundleDiscountDetailsFragment } }
        pick(R.id.percentage_discount, "25", "-25%")
        pick(R.id.nb_articles, "3", "3 articles") // 25 % from 3 items beats 20 % from 4: refused
        run.press(R.id.done_button)
        run.until { texts().contains("Cette réduction est trop élevée.") }
        pick(R.id.nb_articles, "5", "5 articles")
        run.press(R.id.done_button)
        run.until { texts().contains("-25% de réduction") }
        // Waits for a fresh details screen, without the error left on the screen before.
        run.click("-15% de réduction").until { fragments().any { it is BundleDiscountDetailsFragment } && !texts().contains("Cette réduction est trop élevée.") }
        pick(R.id.percentage_discount, "40", "-40%") // edited to 40 % from 2 items, beating 25 % from 5: refused as a new one
        run.press(R.id.done_button)
        run.until { texts().contains("Cette réduction est trop élevée.") }
        pick(R.id.percentage_discount, "10", "-10%")
        run.press(R.id.done_button)
        run.until { texts().contains("-10% de réduction") }
        run.click("-20% de réduction").until { fragments().any { it is BundleDiscountDetailsFragment } }
        run.press(R.id.delete_button)
        run.until { !texts().contains("-20% de réduction") }
        run.tap(R.id.save_button)
        // The final save stores the edited 10 % from 2 and the added 25 % from 5; the deleted 20 %
        // from 4 is gone.
        run.until { stored() == setOf(10 to 2, 25 to 5) }
    }

    @Test
    fun importTheClosetFromTheOtherMarketplace() {
        account()
        run.tap(R.id.vinted)
        run.until { fragments().any { it is VintedExplanationFragment } }
        run.press(R.id.done_button)
        run.until { fragments().any { it is VintedDialogFragment } }
        // Ticks both boxes, with a pause between them, before the link can be sent.
        run.press(R.id.check_me)
        pause()
        run.press(R.id.check_apify)
        v<EditText>(R.id.vinted_url_edittext).setText("https://www.vinted.fr/items/901-gigoteuse")
        run.press(R.id.done_button)
        run.until { v<View>(R.id.error_tv).visibility == View.VISIBLE } // an item's link, not a member's
        pause()
        v<EditText>(R.id.vinted_url_edittext).setText("https://www.vinted.fr/member/12345678-camille")
        run.press(R.id.done_button)
        // The import runs across pages of the other marketplace, so it gets up to 60 s.
        run.until(60_000) { fragments().any { it is VintedSuccessDialogFragment } }
        // Both the count found and the count imported must read 2.
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("2 articles trouvés", "2 articles importés")))
        val titles = Servers.api.products().map { it.asJsonObject["title"].asString }
        assertTrue(titles.containsAll(listOf("Gigoteuse 0-6 mois", "Bavoirs lot de 4")))
    }

    /**
     * A season whose Kiabi id ends another's listed before it (WINTER, AUTUMN_WINTER) is taken as its own. The rating left out,
     * the phone turned during the import: the import the dialog starts again leaves the rating out too.
     */
    @Test
    fun importThePartnerAccount() = try {
        // The season values come with their ids in this order, so the id matched for the imported
        // hoodie decides the season it gets.
        Servers.vendors.contentful.put("marketplaceAttribute", "attr-clothing-season", mapOf("id" to "clothing_season", "title" to "Saison", "position" to 6,
            "values" to listOf("Toutes saisons", "Automne-hiver", "Hiver"), "categories" to listOf<String>(), "type" to "type-select", "facultative" to true,
            "flexAttribute" to false, "description" to "", "kiabiIds" to listOf("ALL_SEASONS", "AUTUMN_WINTER", "WINTER")))
        // The user's stored partner data is kept to show that the import leaves it as it was.
        val migrated = Servers.api.user(camille)!!["smbkData"]
        account()
        run.tap(R.id.smbk_import)
        run.until { fragments().any { it is SmbkExplanationFragment } }
        run.press(R.id.rating_label) // ticked at first
        pause()
        run.press(R.id.smbk_import_button)
        run.until { fragments().any { it is SmbkLoginFragment } }
        // The first password is refused; the same form is then reused with the right one.
        v<EditText>(R.id.smbk_email).setText(camille)
        v<EditText>(R.id.smbk_password).setText("Wrong-2024")
        run.press(R.id.smbk_import_checkbox)
        pause()
        run.press(R.id.smbk_policy_checkbox)
        pause()
        run.press(R.id.smbk_import_button)
        run.until { v<View>(R.id.smbk_invalid_password_label).visibility == View.VISIBLE } // refused
        pause()
        v<EditText>(R.id.smbk_password).setText("Partenaire-2024")
        run.press(R.id.smbk_import_button)
        // The phone is turned while the import dialog is up, so the dialog is rebuilt and restarts
        // the import.
        run.until { fragments().any { it is SmbkImportationDialogFragment } }.rotate()
        // Either outcome dialog ends the wait; the assertion next tells which one came.
        run.until(60_000) { fragments().any { it is SmbkSuccessDialogFragment || it is SmbkFailedDialogFragment } }
        assertTrue(run.texts().toString(), fragments().any { it is SmbkSuccessDialogFragment })
        assertEquals(migrated, Servers.api.user(camille)!!["smbkData"])
        val titles = Servers.api.products().map { it.asJsonObject["title"].asString }
        assertTrue(titles.containsAll(listOf("Salopette en jean", "Sweat à capuche")))
        // `last` takes the most recently listed product with that title, the one this import made.
        assertEquals("Hiver", Servers.api.products().map { it.asJsonObject }.last { it["title"].asString == "Sweat à capuche" }["attributes"].asJsonObject["clothing_season"].asString)
    } finally { Servers.vendors.contentful.remove("attr-clothing-season") }

    @Test
    fun favouriteBrandsAreSaved() {
        account()
        run.tap(R.id.brands)
        run.until { on<BrandsActivity>() && texts().contains("Jacadi") }
        run.click("Jacadi")
        run.until { !UserManager.updatingUser } // the app sends one update of the user at a time and drops the others
        run.tap(R.id.validate_button)
        // A missing field gives null and so false, and the wait polls on until the brand is
        // stored.
        run.until { Servers.api.user(camille)!!["favorite_brands"]?.toString()?.contains("Jacadi") == true }
    }
}
