/*
 * Robolectric tests of the account tab and the screens it opens. Each test logs a seeded user in
 * with accountTab, drives the app through AppRun (press, tap, touch, until, second) and checks
 * what Servers.api stored. Views are looked up in the newest visible fragment before the activity,
 * so an id reused by a covering screen or dialog resolves to that screen. Waits are conditions
 * given to until, except second, which spaces taps. The tests share the server state and this
 * process, so their name order matters: some of them depend on what a test that sorts earlier left
 * behind.
 */
package com.galranex.mobile

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.DatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.account.AccountActivity
import com.galranex.mobile.ui.account.AddKYCFragment
import com.galranex.mobile.ui.sell.address.AddAddressFragment
import com.galranex.mobile.ui.account.DocumentDialogFragment
import com.galranex.mobile.ui.account.ResellProductsFragment
import com.galranex.mobile.ui.sell.CreateActivity
import com.galranex.mobile.ui.onboarding.OnboardingActivity
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import com.galranex.mobile.ui.pin.PinActivity
import com.galranex.mobile.ui.account.HolidaysFragment
import com.galranex.mobile.ui.account.MyAccountFragment
import com.galranex.mobile.ui.dressing.DressingFragment
import com.galranex.mobile.ui.notifications.MyOrdersFragment
import com.galranex.mobile.ui.sell.shipping.SellerCarriersFragment
import com.galranex.mobile.ui.utils.WebviewFragment
import kotlin.reflect.KClass
import com.galranex.mobile.ui.account.MaxDiscountDialogFragment
import com.galranex.mobile.ui.account.SellFasterFragment
import com.galranex.mobile.ui.account.WalletFragment
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.ui.checkphone.CheckSMSFragment
import com.galranex.mobile.ui.pin.PinExplanationDialogFragment
import com.google.firebase.auth.PhoneAuthProvider
import com.hbb20.CountryCodePicker
import com.seatgeek.placesautocomplete.model.Place
import com.google.gson.JsonParser
import com.google.android.material.textfield.TextInputLayout
import com.galranex.mobile.ui.payout.PayoutDialogFragment
import com.galranex.mobile.ui.payout.PayoutFragment
import com.galranex.mobile.ui.payout.PayoutKYCNeddedDialogFragment
import com.galranex.mobile.ui.payout.PayoutSuccessDialogFragment
import com.galranex.mobile.ui.payout.PayoutsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/**
 * Seeded accounts. accountTab builds each password from the part of the e-mail before the first
 * dot, capitalised and followed by -2024.
 */
const val CAMILLE = "camille.martin@example.fr"
const val JULIEN = "julien.bernard@example.fr"

/** The account tab of a seeded user (password First-2024), once it shows the pseudo. */
fun accountTab(email: String = CAMILLE) = AppRun().start(email, email.substringBefore('.').replaceFirstChar { it.uppercase() } + "-2024")
    .until { on<MainActivity>() }.apply {
        // The account status fetched for an earlier test's user stays in this process; a phone's new start has none.
        UserManager.accountStatus.value = null
        (activity as MainActivity).bottomNavigationView.selectedItemId = R.id.navigation_account
        // The tag read from the server is the pseudo the tab shows, so finding it among the texts
        // means the tab has loaded. The !! fails at once for an unknown e-mail.
        val tag = Servers.api.user(email)!!["tag"].asString
        until { tag in texts() }
    }

/** The view [id] in the newest shown fragment (dialogs included) that has one, else in the activity, or null. */
fun AppRun.find(id: Int): View? = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
    .filter { it.isVisible }.reversed().firstNotNullOfOrNull { it.view?.findViewById<View>(id) } ?: activity?.findViewById(id)

/**
 * The cast to T is unchecked, so a view of another type fails only where the caller uses it as T.
 * A view that isn't found fails at once, with its resource entry name and the screen's texts.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> AppRun.at(id: Int): T = (find(id) ?: throw AssertionError("no ${activity!!.resources.getResourceEntryName(id)} in ${texts()}")) as T
/**
 * isShown needs the view and every ancestor to be visible; a view that isn't found counts as not
 * shown.
 */
fun AppRun.shows(id: Int) = find(id)?.isShown == true
fun AppRun.press(id: Int) = touch(at<View>(id))

/** My closet, opened from the account tab, once its list has rows and has settled: a page that lands meanwhile rebinds them under a finger. */
fun AppRun.closet(): RecyclerView {
    tap(R.id.products)
    // Elvis binds tighter than >, so a view that isn't found, or isn't a RecyclerView, counts as 0
    // rows and the wait goes on.
    until { fragment<DressingFragment>() != null && (find(R.id.recyclerView) as? RecyclerView)?.childCount ?: 0 > 0 }.settle()
    return at(R.id.recyclerView)
}

/** Lets a second pass: the app's buttons take one tap a second. */
fun AppRun.second() = repeat(6) { step() }

/** Taps a button of the newest alert dialog. */
fun AppRun.pressDialog(which: Int) = touch(when (val d = ShadowDialog.getLatestDialog()) {
    is AlertDialog -> d.getButton(which)
    is androidx.appcompat.app.AlertDialog -> d.getButton(which)
    else -> throw AssertionError("no alert dialog")
})

/** The newest resumed fragment of a type in the current activity, or null. */
inline fun <reified F : Fragment> AppRun.fragment(): F? =
    (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<F>()?.lastOrNull { it.isResumed }

/**
 * NAME_ASCENDING runs the tests in alphabetical order, which puts
 * theAccountIsDeletedLastAndLoggedOut after every other test that logs in as CAMILLE.
 * LazyApplication defers creating the Application until it is first used.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AccountTest {
    /**
     * A field of CAMILLE's stored user as a JsonElement, null when the key is absent; the !! fails
     * once the account is gone.
     */
    private fun stored(key: String) = Servers.api.user(CAMILLE)!![key]

    @Test
    fun accountTabOpensTheWalletWithItsBalances() {
        accountTab().apply {
            press(R.id.wallet)
            // The server's balance formatted with two decimals, e.g. 12.5 gives "12.50 €", must
            // appear on the wallet screen.
            until { fragment<WalletFragment>() != null && "%.2f €".format(Servers.api.wallet(CAMILLE, "MAIN")) in texts() }
        }
    }

    /** A country entered without its area code: the address form offers it with the others. */
    @Test
    fun addressFormOffersACountryWithoutAnAreaCode() {
        val contentful = Servers.vendors.contentful
        val config = contentful.entries("config").first()
        // A country entry with only a title and a short code is added to the content store, and
        // its id is appended to the config's countries list before the app is started.
        contentful.put("country", "country-ch", mapOf("title" to "Suisse", "shortCode" to "CH"))
        contentful.put("config", config["_id"] as String, config + ("countries" to (config["countries"] as List<*>) + "country-ch"))
        accountTab().apply {
            press(R.id.edit)
            until { on<AccountActivity>() }
            press(R.id.address)
            until { fragment<AddAddressFragment>() != null }
            // The spinner's items in adapter order; a missing adapter gives null, which fails the
            // comparison.
            val countries = at<Spinner>(R.id.location_spinner).adapter?.let { a -> (0 until a.count).map { a.getItem(it) } }
            // The new country comes last, after the three seeded ones, because its id was
            // appended.
            assertEquals(listOf("France", "Belgique", "Luxembourg", "Suisse"), countries)
        }
        // Puts the seeded config back and removes the entry, so later tests see the original
        // country list.
        contentful.put("config", config["_id"] as String, config)
        contentful.remove("country-ch")
    }

    /**
     * Counts every fragment of the type held by the activity's manager, shown or not, so a
     * duplicate left behind by a rotation is counted too.
     */
    private fun AppRun.screens(type: KClass<out Fragment>) = (activity as FragmentActivity).supportFragmentManager.fragments.count { type.isInstance(it) }

    /** The shipping modes chosen (every carrier, a relay still to pick) stay chosen when the phone turns. */
    @Test
    fun shippingModesStayChosenWhenThePhoneTurns() {
        accountTab().apply {
            press(R.id.shippings)
            val choose = activity!!.getString(R.string.checkout_choose_dropoff)
            // Exactly one carrier screen with the dropoff prompt, before and after the rotation: a
            // restored screen stacked on a new one would make the count 2.
            until { screens(SellerCarriersFragment::class) == 1 && choose in texts() }
            rotate()
            until { screens(SellerCarriersFragment::class) == 1 && choose in texts() }
        }
    }

    /** Waits for the [screen] over the tabs to close: where the app asks whether to leave it (back from the first such screen), "Oui" closes the screen. */
    private fun AppRun.closes(screen: KClass<out Fragment>) {
        // Either the screen has closed or the app asks whether to leave it.
        until { screens(screen) == 0 || "Êtes-vous sûr de vouloir quitter l'application" in texts() }
        if (screens(screen) > 0) click("Oui")
        until { screens(screen) == 0 }
    }

    @Test
    fun accountTabShowsMyNameItsLinksOpenTheirScreensAndILogOut() {
        accountTab().apply {
            assertTrue("Camille M" in texts())
            // Captured once. The links are touched on this view rather than through find, which
            // would search the newest visible fragment first. single fails if the tab is missing
            // or doubled.
            val tab = (activity as MainActivity).supportFragmentManager.fragments.filterIsInstance<MyAccountFragment>().single().requireView()
            // Each link paired with the fragment type it opens. cgu and privacy both open a
            // WebviewFragment; the count of 1 still works because each screen is closed before the
            // next link.
            for ((link, screen) in listOf(R.id.boost to DressingFragment::class, R.id.shippings to SellerCarriersFragment::class,
                    R.id.orders to MyOrdersFragment::class, R.id.cgu to WebviewFragment::class, R.id.privacy to WebviewFragment::class)) {
                // Spaces this tap from the back press of the previous loop.
                second()
                touch(tab.findViewById(link))
                until { screens(screen) == 1 }
                // MyOrdersFragment is left through its own back button, the other screens through
                // the activity's back press.
                if (screen == MyOrdersFragment::class) press(R.id.back) else activity!!.onBackPressed()
                closes(screen)
            }
            second()
            touch(tab.findViewById(R.id.logout_button))
            until { on<OnboardingActivity>() }
        }
    }

    @Test
    fun holidaysAreSetThenCleared() {
        accountTab().apply {
            press(R.id.holidays)
            until { fragment<HolidaysFragment>() != null }
            // The start is moved ten days on, then back to today.
            val day = Calendar.getInstance()
            // After +10 and then -10 days, day is today again; that is the start date the
            // assertion after the loop expects.
            for (days in listOf(10, -10)) {
                second()
                press(R.id.start_field)
                until { shows(R.id.datePicker) }
                day.add(Calendar.DAY_OF_MONTH, days)
                // Calendar.MONTH is zero-based, as is the month of updateDate, so it is passed
                // unchanged.
                at<DatePicker>(R.id.datePicker).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
                press(R.id.done_button)
                until { !shows(R.id.datePicker) }
            }
            press(R.id.done_button)
            // isJsonNull == false holds only for an end date that is present and not JSON null;
            // the holidays screen must also be gone.
            until { stored("end_vacation")?.isJsonNull == false && screens(HolidaysFragment::class) == 0 }
            // Only the first ten characters of the stored start, its yyyy-MM-dd part, are
            // compared.
            assertEquals(SimpleDateFormat("yyyy-MM-dd").format(day.time), stored("start_vacation").asString.take(10))
            // Saving closed the screen without bringing up the leave-app prompt.
            assertFalse("Êtes-vous sûr de vouloir quitter l'application" in texts())
            second()
            press(R.id.holidays)
            until { shows(R.id.deactivate_button) }
            second()
            press(R.id.deactivate_button)
            // != false holds when end_vacation is absent or JSON null, i.e. the holidays were
            // cleared.
            until { stored("end_vacation")?.isJsonNull != false }
        }
    }

    @Test
    fun sellFasterTurnsOffersOnWithAMaximumDiscount() {
        accountTab().apply {
            press(R.id.sell_faster)
            until { fragment<SellFasterFragment>() != null }
            press(R.id.percentage)
            until { fragment<MaxDiscountDialogFragment>() != null }
            // The test expects picker value 2 to show as "50 %" and to be stored as 50.
            at<NumberPicker>(R.id.percentagePicker).value = 2
            press(R.id.done_button)
            until { "50 %" in texts() && fragment<MaxDiscountDialogFragment>() == null }
            press(R.id.done_button)
            // Both the discount and the offer switch are checked on the server after the second
            // done.
            until { stored("max_discount_accepted").asInt == 50 && stored("is_accepting_offer").asBoolean }
        }
    }

    @Test
    fun profileEditIsSavedButNotWithMyReferralCode() {
        accountTab().apply {
            press(R.id.edit)
            until { on<AccountActivity>() }
            // A description that contains the referral code is answered with a dialog, dismissed
            // with Ok; the edit is then redone without the code.
            at<EditText>(R.id.description).setText("Mon code camille24 !")
            press(R.id.save_button)
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            click("Ok")
            second()
            at<EditText>(R.id.firstName).setText("Camila")
            at<EditText>(R.id.description).setText("Nouveautés chaque semaine")
            press(R.id.save_button)
            // Both edited fields must reach the server.
            until { stored("description").asString == "Nouveautés chaque semaine" && stored("first_name").asString == "Camila" }
        }
    }

    @Test
    fun addressIsCancelledThenChanged() {
        accountTab().apply {
            press(R.id.edit)
            until { on<AccountActivity>() }
            press(R.id.address)
            until { fragment<AddAddressFragment>() != null }
            second()
            // Back leaves the address form without saving.
            press(R.id.back)
            until { fragment<AddAddressFragment>() == null }
            // A place picked on an earlier visit: the street, zip code and city typed now are the address.
            UserManager.lastSelectedPlace = Place("12 rue Mercière, 69002 Lyon", "12 rue Mercière, 69002 Lyon")
            // The second time the same address: nothing to save, the screen still closes.
            repeat(2) {
                second()
                press(R.id.address)
                until { fragment<AddAddressFragment>() != null }
                at<EditText>(R.id.street_field).setText("8 rue Neuve")
                at<EditText>(R.id.zipcode_field).setText("69001")
                at<EditText>(R.id.city_field).setText("Lyon")
                second()
                press(R.id.done_button)
                until { fragment<AddAddressFragment>() == null && "8 rue Neuve" in texts() }
            }
        }
    }

    @Test
    fun photoAndPseudoAreSaved() {
        accountTab().apply {
            press(R.id.edit)
            until { on<AccountActivity>() }
            val file = File(ApplicationProvider.getApplicationContext<App>().cacheDir, "moi.jpg")
            // A real 40×40 JPEG in the cache, so the picked image can be decoded and uploaded.
            file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            press(R.id.edit_photo_text)
            step()
            // One step lets the app launch its picker; the newest request in outside is then
            // answered with RESULT_OK and the file's Uri.
            answer(outside.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            at<EditText>(R.id.tag).setText("camille_lyon")
            // The upload count before saving, so exactly one new upload can be required.
            val uploads = Servers.api.uploads().size
            press(R.id.save_button)
            until { stored("tag").asString == "camille_lyon" && Servers.api.uploads().size == uploads + 1 }
            // The stored image names an upload the server holds.
            assertTrue(Servers.api.upload(stored("image").asString) != null)
        }
    }

    @Test
    fun theAccountIsDeletedLastAndLoggedOut() {
        accountTab().apply {
            press(R.id.delete_button)
            until { fragment<GenericDialogFragment>() != null }
            // Confirming this dialog leads to two alert dialogs, each confirmed with its positive
            // button.
            tap(R.id.generic_dialog_positive_button)
            until { activity!!.getString(R.string.delete_account_confirmation_text) in texts() }
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            until { activity!!.getString(R.string.my_account_delete_title) in texts() }
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            // The account must be gone from the server as well as logged out.
            until { on<OnboardingActivity>() && Servers.api.user(CAMILLE) == null }
        }
    }

    @Test
    fun pinIsResetWithTheEmailCode() {
        accountTab().apply {
            press(R.id.edit)
            until { on<AccountActivity>() }
            press(R.id.pin_code)
            // 9999 is not accepted here; the test then waits for the reset button.
            pin("9999")
            until { shows(R.id.reinit_button) }
            second()
            press(R.id.reinit_button)
            // Waits for both the dialog and the PIN_RESET code the server issued.
            until { fragment<GenericDialogFragment>() != null && Servers.api.lastCode(CAMILLE, "PIN_RESET") != null }
            tap(R.id.generic_dialog_positive_button)
            // The e-mail code is typed on the PIN screen.
            pin(Servers.api.lastCode(CAMILLE, "PIN_RESET")!!)
            until { activity!!.getString(R.string.pin_reinit_success_dialog_title) in texts() }
            tap(R.id.generic_dialog_positive_button)
            // The new PIN is typed twice, as entry and confirmation. This restores 2580 after
            // pinIsChangedAfterAWrongOneIsRefused, which sorts before this test, set 1357.
            pin("2580")
            pin("2580")
            until { activity!!.getString(R.string.pin_activated_title) in texts() }
        }
    }

    /** The phone check the PIN screen asks for first, with the SMS code the sign-in stand-in sent. */
    private fun AppRun.checkPhone(number: String, wrongCodeFirst: Boolean = false) {
        at<CountryCodePicker>(R.id.country_picker).setCountryForNameCode("FR")
        at<EditText>(R.id.phone_field).setText(number)
        // Cleared so that only the codes sent by this press are kept; single below fails unless
        // exactly one was sent.
        PhoneAuthProvider.sentCodes.clear()
        press(R.id.done_button)
        until { fragment<CheckSMSFragment>() != null }
        if (wrongCodeFirst) {
            // A wrong code first: a second later the SMS screen must still be there.
            at<EditText>(R.id.code_field).setText("000000")
            press(R.id.done_button)
            second()
            assertTrue(fragment<CheckSMSFragment>() != null)
        }
        // Each entry's value is a pair whose second member is the code.
        at<EditText>(R.id.code_field).setText(PhoneAuthProvider.sentCodes.values.single().second)
        press(R.id.done_button)
        // Both the SMS screen and the phone screen must close.
        until { fragment<CheckSMSFragment>() == null && fragment<CheckPhoneFragment>() == null }
    }

    private fun AppRun.pin(code: String) {
        until { on<PinActivity>() }
        // The PIN screen may ask for a phone check first; it is done with a fixed number before
        // the PIN is typed.
        if (fragment<CheckPhoneFragment>() != null) checkPhone("612345678")
        second()
        at<EditText>(R.id.pin_hidden_edittext).setText(code)
        press(R.id.pin_button)
    }

    @Test
    fun pinIsChangedAfterAWrongOneIsRefused() {
        accountTab().apply {
            press(R.id.edit)
            until { on<AccountActivity>() }
            press(R.id.pin_code)
            pin("1111")
            // The wrong current PIN is refused with a message starting "Code PIN incorrect".
            until { texts().any { it.startsWith("Code PIN incorrect") } }
            // 2580 is the current PIN here: the tests that sort earlier unlock with it, the
            // payouts and ibanIsChangedWithThePinAndTheEmailCode among them.
            pin("2580")
            // The step-2 title means the current PIN was accepted; the new one follows twice.
            until { at<TextView>(R.id.pin_title).text == activity!!.getString(R.string.pin_update_step2_title) }
            pin("1357")
            pin("1357")
            until { fragment<GenericDialogFragment>() != null }
        }
    }

    /** Four wrong PINs leave one try: the last-attempt popup's button sends the e-mail code the reset then asks for. */
    @Test
    fun pinLastAttemptPopupSendsTheResetCode() {
        accountTab().apply {
            press(R.id.edit)
            until { on<AccountActivity>() }
            press(R.id.pin_code)
            // The code issued before the popup, so the wait below needs a new one.
            val sent = Servers.api.lastCode(CAMILLE, "PIN_RESET")
            // Each wrong PIN must show the remaining-attempts message, for 4, 3, 2 and then 1
            // attempts.
            for (left in 4 downTo 1) {
                pin("9999")
                until { activity!!.getString(R.string.pin_verify_remaining_attempts_error, left) in texts() }
            }
            until { activity!!.getString(R.string.pin_last_attempt_dialog_title) in texts() }
            tap(R.id.generic_dialog_positive_button)
            // A null or unchanged code means no new code has been sent yet.
            until { Servers.api.lastCode(CAMILLE, "PIN_RESET").let { it != null && it != sent } }
            pin(Servers.api.lastCode(CAMILLE, "PIN_RESET")!!)
            until { activity!!.getString(R.string.pin_reinit_success_dialog_title) in texts() }
            tap(R.id.generic_dialog_positive_button)
            pin("2580")
            pin("2580")
            until { activity!!.getString(R.string.pin_activated_title) in texts() }
        }
    }

    @Test
    fun co2FiguresComeFromMyPurchases() {
        accountTab(JULIEN).apply {
            press(R.id.co2)
            until { shows(R.id.co2_my) }
            // Two products bought.
            assertEquals("2", at<TextView>(R.id.total_products).text)
            // The 1.59 below: 2 × 0.3 kg = 0.6 kg of packaging, plus 1.116 g × (391.3 + 500.1) km
            // = 994.8 g, gives 1.5948 kg, shown as 1.59 with two decimals.
            assertNotEquals("0.00", at<TextView>(R.id.co2_new).text)
            // Each purchase: 0.3 kg of packaging and 1.116 g a km; Julien, in Paris, bought from Lyon (391.3 km) and Bordeaux (500.1 km).
            assertEquals("1.59", at<TextView>(R.id.co2_my).text)
        }
    }

    /** Asks for a payout from the wallet, unlocked with the PIN and confirmed with the e-mail code; [turn]: the phone turns on the payout screen. */
    private fun AppRun.payout(amount: String, email: String = CAMILLE, code: String = "2580", turn: Boolean = false) {
        press(R.id.payout_button)
        // The PIN screen comes first; the payout form opens only after it.
        pin(code)
        until { fragment<PayoutFragment>() != null }
        // rotate returns the run, so the wait chains on it.
        if (turn) rotate().until { fragment<PayoutFragment>() != null }
        at<EditText>(R.id.price_field).setText(amount)
        press(R.id.done_button)
        // Waits for the two-factor screen and a PAYOUT_CREATE code for this e-mail, which is then
        // typed in.
        until { on<TwoFactorAuthActivity>() && Servers.api.lastCode(email, "PAYOUT_CREATE") != null }
        at<EditText>(R.id.hidden_edittext).setText(Servers.api.lastCode(email, "PAYOUT_CREATE"))
        press(R.id.verify_button)
    }

    /** [away]: the user leaves the app on the payout dialog and comes back to it. */
    private fun AppRun.payout(amount: String, instant: Boolean, turn: Boolean = false, away: Boolean = false) {
        // No instant argument is given, so this call resolves to the overload above and not to
        // itself.
        payout(amount, turn = turn)
        until { fragment<PayoutDialogFragment>() != null }
        if (turn) rotate().until { fragment<PayoutDialogFragment>() != null }
        // away leaves the app and comes back; the dialog must be shown again before the tap.
        if (away) away().until { fragment<PayoutDialogFragment>() != null }
        tap(if (instant) R.id.instant_button else R.id.default_button)
    }

    @Test
    fun payoutsStandardAndInstantGoToTheHistory() {
        accountTab().apply {
            press(R.id.wallet)
            until { shows(R.id.payout_button) }
            // The balance before, so each wait checks the exact amounts taken: 10, then 15 in all.
            val had = Servers.api.wallet(CAMILLE, "MAIN")
            payout("10", false)
            // The stand-in pays at once; the app shows the wallet again once its answer came back, the payout screen gone.
            until { Servers.api.wallet(CAMILLE, "MAIN") == had - 10 && fragment<PayoutFragment>() == null }
            second()
            // Asked after a trip out of the app, the instant payout still closes its dialog.
            payout("5", true, away = true)
            until { Servers.api.wallet(CAMILLE, "MAIN") == had - 15 && fragment<PayoutSuccessDialogFragment>() != null && fragment<PayoutDialogFragment>() == null }
            second()
            tap(R.id.done_button)
            until { fragment<PayoutFragment>() == null && shows(R.id.payouts_history) }
            second()
            press(R.id.payouts_history)
            // Two rows are expected: this test sorts before payoutsTurnedWithThePhoneGoOut, and
            // its two payouts are expected to make up the whole history.
            until { fragment<PayoutsFragment>() != null && at<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
        }
    }

    /** The phone turned on the payout screen and on its dialog: the standard payout of the amount asked still goes out. */
    @Test
    fun payoutsTurnedWithThePhoneGoOut() {
        accountTab().apply {
            press(R.id.wallet)
            until { shows(R.id.payout_button) }
            val had = Servers.api.wallet(CAMILLE, "MAIN")
            payout("10", false, turn = true)
            until { Servers.api.wallet(CAMILLE, "MAIN") == had - 10 }
        }
    }

    /** A bought product put back on sale opens the sell form; my family stays mine. */
    @Test
    fun resellingABoughtProductKeepsMyKids() {
        // Before logging in, the order containing "Pyjama velours" is moved to sellerPaid, so it
        // is listed among JULIEN's bought products.
        Servers.api.moveOrder(Servers.api.orders().map { it.asJsonObject }.first { "Pyjama velours" in it.toString() }["id"].asInt, "sellerPaid")
        accountTab(JULIEN).apply {
            press(R.id.products_bought)
            until { fragment<ResellProductsFragment>() != null && (find(R.id.recyclerView) as? RecyclerView)?.childCount ?: 0 > 0 }
            // The first bought product opens the sell form.
            touch(at<RecyclerView>(R.id.recyclerView).getChildAt(0))
            until { on<CreateActivity>() }
            // The user's kids are left as seeded, with only the one name.
            assertEquals(listOf("Lucas"), UserManager.galranexUser?.kids?.map { it.name })
        }
    }

    @Test
    fun anIbanIsAddedThenIdentityDocumentsAreSentWhenAPayoutNeedsThem() {
        val ines = "ines.girard@example.fr"
        accountTab(ines).apply {
            press(R.id.wallet)
            until { shows(R.id.bank_button) }
            press(R.id.bank_button)
            pin("1470")
            // The PIN opens the IBAN form.
            until { fragment<AddKYCFragment>() != null && shows(R.id.iban) }
            at<EditText>(R.id.iban_field).setText("FR7630004000031234567890143")
            press(R.id.done_button)
            // A phone check may come before the two-factor screen, so either one ends the wait.
            until { fragment<CheckPhoneFragment>() != null || on<TwoFactorAuthActivity>() }
            if (fragment<CheckPhoneFragment>() != null) checkPhone("687654321")
            until { on<TwoFactorAuthActivity>() && Servers.api.lastCode(ines, "BANK_ACCOUNT_ADD") != null }
            at<EditText>(R.id.hidden_edittext).setText(Servers.api.lastCode(ines, "BANK_ACCOUNT_ADD"))
            press(R.id.verify_button)
            until { activity!!.getString(R.string.kyc_add_iban_success) in texts() && shows(R.id.payout_button) }
            second()
            // A payout of 160, unlocked with this user's PIN, is expected to stop at the
            // KYC-needed dialog.
            payout("160", ines, "1470")
            until { fragment<PayoutKYCNeddedDialogFragment>() != null }
            tap(R.id.done_button)
            until { fragment<AddKYCFragment>() != null && shows(R.id.id_layout) }
            press(R.id.type_id)
            until { fragment<DocumentDialogFragment>() != null }
            tap(R.id.identity_button)
            // The app asks for the camera and storage; the user allows them.
            until { shadowOf(activity).lastRequestedPermission != null }
            // The last permission request is granted on the shadow application and its result is
            // fed to the activity; an IntArray of zeros is all PERMISSION_GRANTED.
            val asked = shadowOf(activity).lastRequestedPermission
            shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions(*asked.requestedPermissions)
            activity!!.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            at<EditText>(R.id.first_name).setText("Inès")
            at<EditText>(R.id.holderfield).setText("Girard")
            // Reads the identity document status from the server on each call.
            val kyc = { JsonParser.parseString(Servers.call(ines, "GET", "v6/users/kyc/document")).asJsonObject["identity_proof_document_status"].asString }
            // side 0 is the front and side 1 the back; each one is shot and validated.
            repeat(2) { side ->
                until { shows(R.id.camera_button) }
                second()
                press(R.id.camera_button)
                until { shows(R.id.validate_camera) }
                second()
                press(R.id.validate_camera)
                // Done with the front sent and not the back: the document is asked for again and nothing is submitted.
                if (side == 0) {
                    // One KYC upload so far, the front.
                    until { Servers.api.uploads().count { it.startsWith("galranex-kyc-uploads/") } == 1 }
                    second()
                    press(R.id.done_button)
                    // Ends on a phone check, a status change or an error on the document type
                    // field.
                    until { fragment<CheckPhoneFragment>() != null || kyc() != "CREATED" || at<TextInputLayout>(R.id.type_id_layout).error != null }
                    if (fragment<CheckPhoneFragment>() != null) checkPhone("687654321")
                    until { kyc() != "CREATED" || at<TextInputLayout>(R.id.type_id_layout).error != null }
                    // Still CREATED: a single side is not submitted.
                    assertEquals("CREATED", kyc())
                }
            }
            // Both sides are uploaded before the final done.
            until { Servers.api.uploads().count { it.startsWith("galranex-kyc-uploads/") } == 2 }
            second()
            press(R.id.done_button)
            until { fragment<CheckPhoneFragment>() != null || activity!!.getString(R.string.kyc_success_add_id) in texts() }
            if (fragment<CheckPhoneFragment>() != null) checkPhone("687654321")
            until { activity!!.getString(R.string.kyc_success_add_id) in texts() }
            val status = JsonParser.parseString(Servers.call(ines, "GET", "v6/users/kyc/document")).asJsonObject
            assertEquals("VALIDATION_ASKED", status["identity_proof_document_status"].asString)
            // Every KYC upload holds bytes.
            assertTrue(Servers.api.uploads().filter { it.startsWith("galranex-kyc-uploads/") }.all { Servers.api.upload(it)!!.size > 0 })
        }
    }

    @Test
    fun ibanIsChangedWithThePinAndTheEmailCode() {
        accountTab().apply {
            press(R.id.wallet)
            until { shows(R.id.edit_iban) }
            press(R.id.edit_iban)
            pin("2580")
            until { fragment<AddKYCFragment>() != null && shows(R.id.iban) }
            // The phone turned on the form: it is the same IBAN change, sent with the same PIN.
            rotate().until { fragment<AddKYCFragment>() != null && shows(R.id.iban) }
            at<EditText>(R.id.iban_field).setText("FR7630004000031234567890143")
            press(R.id.done_button)
            // An edit asks for a BANK_ACCOUNT_EDIT code, where adding a first IBAN asks for
            // BANK_ACCOUNT_ADD.
            until { on<TwoFactorAuthActivity>() && Servers.api.lastCode(CAMILLE, "BANK_ACCOUNT_EDIT") != null }
            at<EditText>(R.id.hidden_edittext).setText(Servers.api.lastCode(CAMILLE, "BANK_ACCOUNT_EDIT"))
            press(R.id.verify_button)
            until { activity!!.getString(R.string.kyc_update_iban_success) in texts() }
        }
    }

    @Test
    fun phoneIsCheckedBySmsThenAPinIsSet() {
        val sophie = "sophie.petit@example.fr"
        accountTab(sophie).apply {
            press(R.id.wallet)
            until { shows(R.id.payout_button) }
            press(R.id.payout_button)
            // This user has no PIN yet, so the payout button explains the PIN first.
            until { fragment<PinExplanationDialogFragment>() != null }
            press(R.id.done_button)
            until { fragment<CheckPhoneFragment>() != null }
            // A wrong SMS code is tried before the right one.
            checkPhone("611223344", wrongCodeFirst = true)
            // endsWith lets the stored phone carry a country prefix.
            until { Servers.api.user(sophie)!!["phone"]?.asString?.endsWith("611223344") == true }
            pin("2468")
            pin("2468")
            // The PIN counts as set only once the server reports it.
            until { Servers.api.user(sophie)!!["is_pin_set"].asBoolean }
        }
    }
}
