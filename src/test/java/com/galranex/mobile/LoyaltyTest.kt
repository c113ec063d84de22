/*
 * Robolectric tests that drive the account tab's loyalty, referral, affiliate and gift-voucher
 * screens through AppRun and check what they show against the stub servers. Each test starts from
 * accountTab, sometimes for a named user, then chains press, click and touch with until, which
 * keeps stepping the app until its condition holds. Server state is read through Servers.api
 * before and after an action, so that a change such as spent points or a lower wallet balance
 * proves the action reached the server and not only the screen.
 */
package com.galranex.mobile

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galranex.mobile.presentation.voucher.GenerateVoucherActivity
import com.galranex.mobile.presentation.voucher.VoucherDetailActivity
import com.galranex.mobile.presentation.voucher.VoucherHomeActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.affiliate.AffiliateFragment
import com.galranex.mobile.ui.loyalty.LoyaltyFragment
import com.galranex.mobile.ui.loyalty.actions.LoyaltyActionsFragment
import com.galranex.mobile.ui.loyalty.coupons.LoyaltyCouponDetailsFragment
import com.galranex.mobile.ui.loyalty.coupons.LoyaltyListsFragment
import android.widget.TextView
import com.galranex.mobile.ui.referral.ReferralV2Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoyaltyTest {
    /**
     * Reads the text of the first item of the primary clip. It throws if nothing was copied, so
     * call it only after pressing a copy button.
     */
    private fun AppRun.clipboard() =
        (activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun points() = Servers.api.user(JULIEN)!!["loyalty"].asJsonObject["available_points"].asInt

    /**
     * Waits both for the fragment and for a "pts disponibles" line, so callers can read the points
     * text at once.
     */
    private fun AppRun.loyalty(): AppRun {
        press(R.id.loyalty)
        return until { fragment<LoyaltyFragment>() != null && texts().any { it.endsWith("pts disponibles") } }
    }

    @Test
    fun pointsUnlockACouponListedWithItsDetail() {
        accountTab(JULIEN).loyalty().apply {
            // The balance is read before unlocking, so that the step below can require a drop on
            // the server and the new figure on screen.
            val had = points()
            until { "$had pts disponibles" in texts() }
            until { shows(R.id.coupon_to_unlock) }
            press(R.id.generate_coupon_button)
            until { "Oui" in texts() }
            click("Oui")
            until { points() < had && "${points()} pts disponibles" in texts() }
            press(R.id.copy)
            val code = clipboard()
            assertTrue(code.startsWith("FID-"))
            press(R.id.see_all_history)
            until { fragment<LoyaltyActionsFragment>() != null && texts().any { "100" in it } }
            // Waits until the actions screen is gone, so the next press lands on the loyalty
            // screen beneath it.
            activity!!.onBackPressed()
            until { fragment<LoyaltyActionsFragment>() == null }
            press(R.id.see_all_coupons)
            until { fragment<LoyaltyListsFragment>() != null && (at<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
            // The tab whose label starts with "À débloquer" turns the pager to page 1, and "Mes
            // bons" brings it back to page 0, whose first row is then opened.
            click(texts().first { it.startsWith("À débloquer") })
            until { at<ViewPager>(R.id.pager).currentItem == 1 }
            click("Mes bons")
            until { at<ViewPager>(R.id.pager).currentItem == 0 }
            touch(at<RecyclerView>(R.id.recyclerView).getChildAt(0))
            until { fragment<LoyaltyCouponDetailsFragment>() != null }
            // The detail must show the same code the copy button put on the clipboard.
            assertEquals(code, at<TextView>(R.id.code).text.toString())
            // Turned, the phone still shows the coupon's code.
            rotate().until { fragment<LoyaltyCouponDetailsFragment>() != null }
            assertEquals(code, at<TextView>(R.id.code).text.toString())
        }
    }

    @Test
    fun tooFewPointsUnlockNothing() {
        accountTab().loyalty().apply {
            assertFalse(shows(R.id.coupon_to_unlock))
        }
    }

    @Test
    fun referralCodeShowsAndIsSharedAndAWrongReferrerIsRefused() {
        accountTab("sophie.petit@example.fr").apply {
            press(R.id.referral)
            until { fragment<ReferralV2Fragment>() != null && "SOPHIE24" in texts() }
            press(R.id.share)
            // The chooser intent carries the real share intent in EXTRA_INTENT, and that inner
            // intent holds the text.
            val shared = until { outside.isNotEmpty() }.outside.last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("SOPHIE24"))
            at<EditText>(R.id.coupon_code).setText("NOPE99")
            press(R.id.referral_validate)
            // A wrong code must end with the loader hidden and the error shown.
            until { !shows(R.id.code_loader) && shows(R.id.error_tv) }
            at<EditText>(R.id.coupon_code).setText("julien24")
            second()
            press(R.id.referral_validate)
            until { !shows(R.id.add_code) }
            // The code was typed in lower case, yet the server stores the referrer's code as
            // JULIEN24.
            assertEquals("JULIEN24", Servers.api.user("sophie.petit@example.fr")!!["referrer_referral_code"].asString)
        }
    }

    @Test
    fun affiliateDealsShow() {
        accountTab().apply {
            press(R.id.affiliate)
            // The `as?` and `?: 0` make a missing or empty list keep the wait going instead of
            // throwing.
            until { fragment<AffiliateFragment>() != null && ((find(R.id.recyclerView) as? RecyclerView)?.adapter?.itemCount ?: 0) > 0 }
        }
    }

    @Test
    fun giftVoucherIsGeneratedFromTheWalletAndOpened() {
        accountTab().apply {
            press(R.id.voucher)
            until { on<VoucherHomeActivity>() }
            press(R.id.voucher_button)
            until { fragment<GenericDialogFragment>() != null }
            press(R.id.generic_dialog_positive_button)
            until { on<GenerateVoucherActivity>() }
            // With a fifth added, 10 € gives 10 + 2 = 12.00 €, the figure awaited below.
            at<EditText>(R.id.voucher_amount_field).setText("10")
            // The shop adds a fifth while its monthly allowance lasts: no limit reached.
            until { at<View>(R.id.generate_voucher_button).isEnabled && "12.00 €" in texts() }
            assertTrue(texts().none { it.startsWith("Limite atteinte") })
            // The balance before generating, so the wait can require it to fall by exactly the 10
            // € entered.
            val had = Servers.api.wallet(CAMILLE, "MAIN")
            press(R.id.generate_voucher_button)
            until { fragment<GenericDialogFragment>() != null }
            press(R.id.generic_dialog_positive_button)
            until { "Voir mon bon" in texts() }
            click("Voir mon bon")
            until { Servers.api.wallet(CAMILLE, "MAIN") == had - 10 && on<VoucherHomeActivity>() }
            val list = at<RecyclerView>(R.id.vouchers_recyclerview)
            // Rows without an amount view are skipped. The wait lasts until at least one voucher
            // row is laid out, and the first such row is opened.
            until { (0 until list.childCount).any { list.getChildAt(it).findViewById<View>(R.id.voucher_item_amount) != null } }
            touch((0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.voucher_item_amount) != null })
            until { on<VoucherDetailActivity>() }
            press(R.id.voucher_detail_copy_button)
            assertTrue(clipboard().startsWith("29"))
            // Past the month's allowance (3 €, 2 € of it given) the shop adds less than a fifth: the limit shows.
            activity!!.onBackPressed()
            until { on<VoucherHomeActivity>() }
            second()
            press(R.id.voucher_button)
            until { fragment<GenericDialogFragment>() != null }
            press(R.id.generic_dialog_positive_button)
            until { on<GenerateVoucherActivity>() }
            // Only 1 € of the 3 € allowance is left, so 10 € becomes 10 + 1 = 11.00 €, under a
            // fifth.
            at<EditText>(R.id.voucher_amount_field).setText("10")
            until { "11.00 €" in texts() && texts().any { it.startsWith("Limite atteinte") } }
            activity!!.onBackPressed()
            until { on<VoucherHomeActivity>() }
            second()
            // The voucher home's back button returns to the main screen.
            press(R.id.back)
            until { on<MainActivity>() }
        }
    }
}
