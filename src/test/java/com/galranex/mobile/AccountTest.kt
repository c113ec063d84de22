package com.galranex.mobile

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.account.AccountActivity
import com.galranex.mobile.ui.onboarding.OnboardingActivity
import com.galranex.mobile.ui.pin.PinActivity
import com.galranex.mobile.ui.account.HolidaysFragment
import com.galranex.mobile.ui.account.MaxDiscountDialogFragment
import com.galranex.mobile.ui.account.SellFasterFragment
import com.galranex.mobile.ui.account.WalletFragment
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.ui.checkphone.CheckSMSFragment
import com.galranex.mobile.ui.pin.PinExplanationDialogFragment
import com.google.firebase.auth.PhoneAuthProvider
import com.galranex.mobile.ui.payout.PayoutDialogFragment
import com.galranex.mobile.ui.payout.PayoutFragment
import com.galranex.mobile.ui.payout.PayoutsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

const val CAMILLE = "camille.martin@example.fr"
const val JULIEN = "julien.bernard@example.fr"

/** The account tab of a seeded user (password First-2024), once it shows the pseudo. */
fun accountTab(email: String = CAMILLE) = AppRun().start(email, email.substringBefore('.').replaceFirstChar { it.uppercase() } + "-2024")
    .until { on<MainActivity>() }.apply {
        (activity as MainActivity).bottomNavigationView.selectedItemId = R.id.navigation_account
        val tag = Servers.api.user(email)!!["tag"].asString
        until { tag in texts() }
    }

/** The view [id] in the newest shown fragment (dialogs included) that has one, else in the activity, or null. */
fun AppRun.find(id: Int): View? = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
    .filter { it.isVisible }.reversed().firstNotNullOfOrNull { it.view?.findViewById<View>(id) } ?: activity?.findViewById(id)

@Suppress("UNCHECKED_CAST")
fun <T : View> AppRun.top(id: Int): T = find(id) as T
fun AppRun.shows(id: Int) = find(id)?.isShown == true

fun AppRun.click(id: Int) = top<View>(id).performClick()

/** Taps a button of the newest alert dialog. */
fun pressDialog(which: Int) = when (val d = ShadowDialog.getLatestDialog()) {
    is AlertDialog -> d.getButton(which)
    is androidx.appcompat.app.AlertDialog -> d.getButton(which)
    else -> throw AssertionError("no alert dialog")
}.performClick()

/** Taps the first shown [text] of the current activity; its clickable holder gets the tap. */
fun AppRun.click(text: String) {
    fun find(v: View): View? = when {
        !v.isShown -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    var v = find(activity!!.window.decorView) ?: throw AssertionError("no \"$text\" in ${texts()}")
    while (!v.isClickable && v.parent is View) v = v.parent as View
    v.performClick()
}

/** The newest resumed fragment of a type in the current activity, or null. */
inline fun <reified F : Fragment> AppRun.fragment(): F? =
    (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<F>()?.lastOrNull { it.isResumed }

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AccountTest {
    private fun stored(key: String) = Servers.api.user(CAMILLE)!![key]

    @Test
    fun accountTabOpensTheWalletWithItsBalances() {
        accountTab().apply {
            click(R.id.wallet)
            until { fragment<WalletFragment>() != null && "%.2f €".format(Servers.api.wallet(CAMILLE, "MAIN")) in texts() }
        }
    }

    @Test
    fun holidaysAreSetThenCleared() {
        accountTab().apply {
            click(R.id.holidays)
            until { fragment<HolidaysFragment>() != null }
            click(R.id.done_button)
            until { fragment<HolidaysFragment>() == null && stored("end_vacation")?.isJsonNull == false }
            click(R.id.holidays)
            until { fragment<HolidaysFragment>() != null && shows(R.id.deactivate_button) }
            click(R.id.deactivate_button)
            until { stored("end_vacation")?.isJsonNull != false }
        }
    }

    @Test
    fun sellFasterTurnsOffersOnWithAMaximumDiscount() {
        accountTab().apply {
            click(R.id.sell_faster)
            until { fragment<SellFasterFragment>() != null }
            click(R.id.percentage)
            until { fragment<MaxDiscountDialogFragment>() != null }
            top<NumberPicker>(R.id.percentagePicker).value = 2
            click(R.id.done_button)
            until { "50 %" in texts() && fragment<MaxDiscountDialogFragment>() == null }
            click(R.id.done_button)
            until { fragment<SellFasterFragment>() == null && stored("max_discount_accepted").asInt == 50 }
        }
    }

    @Test
    fun profileEditIsSavedButNotWithMyReferralCode() {
        accountTab().apply {
            click(R.id.edit)
            until { on<AccountActivity>() }
            top<EditText>(R.id.description).setText("Mon code camille24 !")
            click(R.id.save_button)
            until { ShadowDialog.getLatestDialog()?.isShowing == true }
            top<EditText>(R.id.firstName).setText("Camila")
            top<EditText>(R.id.description).setText("Nouveautés chaque semaine")
            click(R.id.save_button)
            until { stored("description").asString == "Nouveautés chaque semaine" && stored("first_name").asString == "Camila" }
        }
    }

    @Test
    fun theAccountIsDeletedLastAndLoggedOut() {
        accountTab().apply {
            click(R.id.delete_button)
            until { fragment<GenericDialogFragment>() != null }
            click(R.id.generic_dialog_positive_button)
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            until { on<OnboardingActivity>() && Servers.api.user(CAMILLE) == null }
        }
    }

    /** The phone check the PIN screen asks for first, with the SMS code the sign-in stand-in sent. */
    private fun AppRun.checkPhone(number: String) {
        top<EditText>(R.id.phone_field).setText(number)
        click(R.id.done_button)
        until { fragment<CheckSMSFragment>() != null }
        top<EditText>(R.id.code_field).setText(PhoneAuthProvider.sentCodes.values.last().second)
        click(R.id.done_button)
        until { fragment<CheckSMSFragment>() == null && fragment<CheckPhoneFragment>() == null }
    }

    private fun AppRun.pin(code: String) {
        until { on<PinActivity>() }
        if (fragment<CheckPhoneFragment>() != null) checkPhone("612345678")
        top<EditText>(R.id.pin_hidden_edittext).setText(code)
        click(R.id.pin_button)
    }

    @Test
    fun pinIsChangedAfterAWrongOneIsRefused() {
        accountTab().apply {
            click(R.id.edit)
            until { on<AccountActivity>() }
            click(R.id.pin_code)
            pin("1111")
            until { shows(R.id.pin_invalid_label) }
            pin("2580")
            until { top<TextView>(R.id.pin_title).text == activity!!.getString(R.string.pin_update_step2_title) }
            pin("1357")
            pin("1357")
            until { fragment<GenericDialogFragment>() != null }
        }
    }

    @Test
    fun co2FiguresComeFromMyPurchases() {
        accountTab(JULIEN).apply {
            click(R.id.co2)
            until { shows(R.id.co2_my) }
            assertEquals("2", top<TextView>(R.id.total_products).text)
            assertNotEquals("0.00", top<TextView>(R.id.co2_new).text)
        }
    }

    private fun AppRun.payout(amount: String, instant: Boolean) {
        click(R.id.payout_button)
        pin("2580")
        until { fragment<PayoutFragment>() != null }
        top<EditText>(R.id.price_field).setText(amount)
        click(R.id.done_button)
        until { on<TwoFactorAuthActivity>() && Servers.api.lastCode(CAMILLE, "PAYOUT_CREATE") != null }
        top<EditText>(R.id.hidden_edittext).setText(Servers.api.lastCode(CAMILLE, "PAYOUT_CREATE"))
        click(R.id.verify_button)
        until { fragment<PayoutDialogFragment>() != null }
        click(if (instant) R.id.instant_button else R.id.default_button)
    }

    @Test
    fun payoutsStandardAndInstantGoToTheHistory() {
        accountTab().apply {
            click(R.id.wallet)
            until { shows(R.id.payout_button) }
            payout("10", false)
            until { Servers.api.wallet(CAMILLE, "MAIN") == 32.5 }
            payout("5", true)
            until { Servers.api.wallet(CAMILLE, "MAIN") == 27.5 && shows(R.id.payouts_history) }
            click(R.id.payouts_history)
            until { fragment<PayoutsFragment>() != null && top<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
        }
    }

    @Test
    fun phoneIsCheckedBySmsThenAPinIsSet() {
        val sophie = "sophie.petit@example.fr"
        accountTab(sophie).apply {
            click(R.id.wallet)
            until { shows(R.id.payout_button) }
            click(R.id.payout_button)
            until { fragment<PinExplanationDialogFragment>() != null }
            click(R.id.done_button)
            until { fragment<CheckPhoneFragment>() != null }
            top<EditText>(R.id.phone_field).setText("611223344")
            click(R.id.done_button)
            until { fragment<CheckSMSFragment>() != null }
            top<EditText>(R.id.code_field).setText("000000")
            click(R.id.done_button)
            step()
            assertTrue(fragment<CheckSMSFragment>() != null)
            top<EditText>(R.id.code_field).setText(PhoneAuthProvider.sentCodes.values.last().second)
            click(R.id.done_button)
            until { Servers.api.user(sophie)!!["phone"]?.asString?.endsWith("611223344") == true }
            pin("2468")
            pin("2468")
            until { Servers.api.user(sophie)!!["is_pin_set"].asBoolean }
        }
    }
}
