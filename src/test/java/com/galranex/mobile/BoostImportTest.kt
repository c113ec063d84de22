package com.galranex.mobile

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.boost.product.BoostCongratsDialogFragment
import com.galranex.mobile.ui.boost.product.BoostPurchaseFragment
import com.galranex.mobile.ui.brands.BrandsActivity
import com.galranex.mobile.ui.discounts.BundleDiscountsListActivity
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.account.SellFasterFragment
import com.galranex.mobile.ui.discounts.BundleDiscountDetailsFragment
import com.galranex.mobile.ui.smbk.SmbkExplanationFragment
import com.galranex.mobile.ui.smbk.SmbkFailedDialogFragment
import com.galranex.mobile.ui.smbk.SmbkLoginFragment
import com.galranex.mobile.ui.smbk.SmbkSuccessDialogFragment
import com.galranex.mobile.ui.subscriptions.SubscriptionSuccessDialogFragment
import com.galranex.mobile.ui.vinted.VintedDialogFragment
import com.galranex.mobile.ui.vinted.VintedExplanationFragment
import com.galranex.mobile.ui.vinted.VintedSuccessDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
// A tall screen shows the whole closet, whatever an earlier test imported into it.
@org.robolectric.annotation.Config(qualifiers = "h3000dp")
class BoostImportTest {
    private val run = AppRun()
    private val camille = "camille.martin@example.fr"

    private fun fragments() = (run.activity as FragmentActivity).supportFragmentManager.fragments
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> v(id: Int): T = run.find(id) as T
    /** A user's pace: a button takes one tap a second. */
    private fun pause() = repeat(6) { run.step() }

    /** Camille's account tab. */
    private fun account(email: String = camille, password: String = "Camille-2024") {
        run.start(email, password).until { on<MainActivity>() }
        run.view<View>(R.id.navigation_account).performClick()
        run.until { activity!!.findViewById<View>(R.id.products) != null }
    }

    private fun productId(title: String) =
        Servers.api.products().map { it.asJsonObject }.first { it["title"].asString == title }["id"].asInt

    /** My closet, then the product page of one of my listings, then its boost screen. */
    private fun boostScreen(brand: String) {
        run.view<View>(R.id.products).performClick()
        run.until { texts().contains(brand) }.click(brand)
        run.until { fragments().any { it is ProductDetailsFragment } }
        v<View>(R.id.boost_button).performClick()
        run.until { fragments().any { it is BoostPurchaseFragment } && texts().contains("Boost 3 jours") }
    }

    @Test
    fun boostAProductWithTheWallet() {
        account()
        boostScreen("Cyrillus")
        val balance = Servers.api.wallet(camille, "MAIN")
        run.click("Boost 3 jours")
        v<SwitchCompat>(R.id.boost_switch).isChecked = true
        v<View>(R.id.done_button).performClick()
        val id = productId("Robe à fleurs")
        run.until { Servers.api.product(id)!!["paid_boosts"].asJsonArray.size() == 1 }
        assertEquals(balance - 1.99, Servers.api.wallet(camille, "MAIN"), 0.001)
    }

    @Test
    fun boostAProductWithLoyaltyPoints() {
        account("julien.bernard@example.fr", "Julien-2024") // 120 points, a boost costs 100
        boostScreen("L'École des loisirs")
        run.until { texts().any { "100" in it } }
        v<View>(R.id.done_button).performClick()
        val id = productId("Lot de 5 albums pour les petits")
        run.until { Servers.api.product(id)!!["paid_boosts"].asJsonArray.size() == 1 }
    }

    @Test
    fun aStorePurchaseBoostsOnlyWhenPaid() {
        account()
        boostScreen("Babybotte")
        val balance = Servers.api.wallet(camille, "MAIN")
        val id = productId("Chaussures premiers pas")
        run.click("Boost 3 jours")
        v<View>(R.id.done_button).performClick()
        run.until { v<View>(R.id.done_button).isClickable } // the store answered unpaid: no boost
        assertEquals(0, Servers.api.product(id)!!["paid_boosts"].asJsonArray.size())
        BillingClient.nextPurchasePaid = true
        pause()
        v<View>(R.id.done_button).performClick()
        run.until { fragments().any { it is BoostCongratsDialogFragment } } // the purchase consumed once the API boosted
        assertEquals(1, Servers.api.product(id)!!["paid_boosts"].asJsonArray.size())
        assertEquals(balance, Servers.api.wallet(camille, "MAIN"), 0.001) // paid in the store, not from the wallet
    }

    @Test
    fun boostTheCloset() {
        account()
        run.view<View>(R.id.boost_dressing).performClick()
        run.until { texts().contains("Dressing en vitrine 7 jours") }
        v<SwitchCompat>(R.id.boost_switch).isChecked = true
        v<View>(R.id.done_button).performClick()
        run.until { Servers.api.user(camille)!!["dressing_paid_boosts"].asJsonArray.size() == 1 }
    }

    @Test
    fun subscriptionsShowTheBundlesAndSubscribeOnlyWhenPaid() {
        val sophie = "sophie.petit@example.fr" // a subscriber from here on: not Camille, whom the other tests use
        account(sophie, "Sophie-2024")
        run.view<View>(R.id.subscriptions).performClick()
        run.until { texts().containsAll(listOf("1 mois offert", "Boost illimités", "Badge Plus sur ton profil")) }
        v<View>(R.id.follow_button).performClick()
        run.until { v<View>(R.id.follow_button).isClickable } // the store answered unpaid: not subscribed
        assertTrue(!Servers.api.user(sophie)!!.has("subscription_kind"))
        BillingClient.nextPurchasePaid = true
        pause()
        v<View>(R.id.follow_button).performClick()
        run.until { fragments().any { it is SubscriptionSuccessDialogFragment } }
        val purchase = BillingClient.purchases.last()
        assertEquals(purchase.purchaseToken, Servers.api.user(sophie)!!["subscription_purchase_token"].asString)
    }

    /** Picks a value in the number picker dialog on top and confirms it. */
    private fun pick(button: Int, value: String, shown: String) {
        pause()
        v<View>(button).performClick()
        run.until { fragments().any { it is DialogFragment && it.isResumed } }
        val picker = v<NumberPicker>(R.id.percentagePicker)
        picker.value = picker.displayedValues.indexOf(value)
        v<View>(R.id.done_button).performClick()
        run.until { fragments().none { it is DialogFragment } && texts().contains(shown) }
    }

    @Test
    fun bundleDiscounts() {
        account()
        run.view<View>(R.id.sell_faster).performClick()
        run.until { fragments().any { it is SellFasterFragment } }
        v<View>(R.id.bundle_discounts).performClick()
        run.until { on<BundleDiscountsListActivity>() && texts().contains("-20% de réduction") }
        run.view<View>(R.id.add_bundle_discount).performClick()
        run.until { fragments().any { it is BundleDiscountDetailsFragment } }
        pick(R.id.percentage_discount, "25", "-25%")
        pick(R.id.nb_articles, "3", "3 articles") // 25 % from 3 items beats 20 % from 4: refused
        v<View>(R.id.done_button).performClick()
        run.until { texts().contains("Cette réduction est trop élevée.") }
        pick(R.id.nb_articles, "5", "5 articles")
        v<View>(R.id.done_button).performClick()
        run.until { texts().contains("-25% de réduction") }
        run.click("-10% de réduction").until { fragments().any { it is BundleDiscountDetailsFragment } }
        pick(R.id.percentage_discount, "15", "-15%")
        v<View>(R.id.done_button).performClick()
        run.until { texts().contains("-15% de réduction") }
        run.click("-20% de réduction").until { fragments().any { it is BundleDiscountDetailsFragment } }
        v<View>(R.id.delete_button).performClick()
        run.until { !texts().contains("-20% de réduction") }
        run.view<View>(R.id.save_button).performClick()
        run.until {
            Servers.api.user(camille)!!["bundle_discounts"].asJsonArray.map { it.asJsonObject["percentage"].asInt to it.asJsonObject["minimumProducts"].asInt }
                .toSet() == setOf(15 to 2, 25 to 5)
        }
    }

    @Test
    fun importTheClosetFromTheOtherMarketplace() {
        account()
        run.view<View>(R.id.vinted).performClick()
        run.until { fragments().any { it is VintedExplanationFragment } }
        v<View>(R.id.done_button).performClick()
        run.until { fragments().any { it is VintedDialogFragment } }
        v<View>(R.id.check_me).performClick()
        v<View>(R.id.check_apify).performClick()
        v<EditText>(R.id.vinted_url_edittext).setText("https://www.vinted.fr/items/901-gigoteuse")
        v<View>(R.id.done_button).performClick()
        run.until { v<View>(R.id.error_tv).visibility == View.VISIBLE } // an item's link, not a member's
        pause()
        v<EditText>(R.id.vinted_url_edittext).setText("https://www.vinted.fr/member/12345678-camille")
        v<View>(R.id.done_button).performClick()
        run.until(60_000) { fragments().any { it is VintedSuccessDialogFragment } }
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("2 articles trouvés", "2 articles importés")))
        val titles = Servers.api.products().map { it.asJsonObject["title"].asString }
        assertTrue(titles.containsAll(listOf("Gigoteuse 0-6 mois", "Bavoirs lot de 4")))
    }

    @Test
    fun importThePartnerAccount() {
        account()
        run.view<View>(R.id.smbk_import).performClick()
        run.until { fragments().any { it is SmbkExplanationFragment } }
        v<View>(R.id.smbk_import_button).performClick()
        run.until { fragments().any { it is SmbkLoginFragment } }
        v<EditText>(R.id.smbk_email).setText(camille)
        v<EditText>(R.id.smbk_password).setText("Wrong-2024")
        v<View>(R.id.smbk_import_checkbox).performClick()
        v<View>(R.id.smbk_policy_checkbox).performClick()
        v<View>(R.id.smbk_import_button).performClick()
        run.until { v<View>(R.id.smbk_invalid_password_label).visibility == View.VISIBLE } // refused
        pause()
        v<EditText>(R.id.smbk_password).setText("Partenaire-2024")
        v<View>(R.id.smbk_import_button).performClick()
        run.until(60_000) { fragments().any { it is SmbkSuccessDialogFragment || it is SmbkFailedDialogFragment } }
        assertTrue(run.texts().toString(), fragments().any { it is SmbkSuccessDialogFragment })
        val titles = Servers.api.products().map { it.asJsonObject["title"].asString }
        assertTrue(titles.containsAll(listOf("Salopette en jean", "Sweat à capuche")))
    }

    @Test
    fun favouriteBrandsAreSaved() {
        account()
        run.view<View>(R.id.brands).performClick()
        run.until { on<BrandsActivity>() && texts().contains("Jacadi") }.click("Jacadi")
        run.until { !UserManager.updatingUser } // the app sends one update of the user at a time and drops the others
        run.view<View>(R.id.validate_button).performClick()
        run.until { Servers.api.user(camille)!!["favorite_brands"]?.toString()?.contains("Jacadi") == true }
    }
}
