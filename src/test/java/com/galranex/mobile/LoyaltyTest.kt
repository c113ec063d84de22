package com.galranex.mobile

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.presentation.voucher.GenerateVoucherActivity
import com.galranex.mobile.presentation.voucher.VoucherDetailActivity
import com.galranex.mobile.presentation.voucher.VoucherHomeActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.ui.affiliate.AffiliateFragment
import com.galranex.mobile.ui.loyalty.LoyaltyFragment
import com.galranex.mobile.ui.loyalty.actions.LoyaltyActionsFragment
import com.galranex.mobile.ui.referral.ReferralV2Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoyaltyTest {
    private fun AppRun.clipboard() =
        (activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    private fun AppRun.loyalty(): AppRun {
        click(R.id.loyalty)
        return until { fragment<LoyaltyFragment>() != null && texts().any { it.endsWith("pts disponibles") } }
    }

    @Test
    fun pointsUnlockACouponToCopy() {
        accountTab(JULIEN).loyalty().apply {
            assert("120 pts disponibles" in texts())
            until { shows(R.id.coupon_to_unlock) }
            click(R.id.generate_coupon_button)
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            until { "20 pts disponibles" in texts() }
            click(R.id.copy)
            assert(clipboard().startsWith("FID-"))
            click(R.id.see_all_history)
            until { fragment<LoyaltyActionsFragment>() != null && texts().any { "100" in it } }
        }
    }

    @Test
    fun tooFewPointsUnlockNothing() {
        accountTab().loyalty().apply {
            assertFalse(shows(R.id.coupon_to_unlock))
        }
    }

    @Test
    fun referralCodeShowsAndAWrongReferrerIsRefused() {
        accountTab("sophie.petit@example.fr").apply {
            click(R.id.referral)
            until { fragment<ReferralV2Fragment>() != null && "SOPHIE24" in texts() }
            top<EditText>(R.id.coupon_code).setText("NOPE99")
            click(R.id.referral_validate)
            until { shows(R.id.error_tv) }
            top<EditText>(R.id.coupon_code).setText("julien24")
            click(R.id.referral_validate)
            until { shows(R.id.referrer_success) }
            assertEquals("JULIEN24", Servers.api.user("sophie.petit@example.fr")!!["referrer_referral_code"].asString)
        }
    }

    @Test
    fun affiliateDealsShow() {
        accountTab().apply {
            click(R.id.affiliate)
            until { fragment<AffiliateFragment>() != null && (top<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        }
    }

    @Test
    fun giftVoucherIsGeneratedFromTheWalletAndOpened() {
        accountTab().apply {
            click(R.id.voucher)
            until { on<VoucherHomeActivity>() }
            click(R.id.voucher_button)
            until { fragment<GenericDialogFragment>() != null }
            click(R.id.generic_dialog_positive_button)
            until { on<GenerateVoucherActivity>() }
            top<EditText>(R.id.voucher_amount_field).setText("10")
            until { top<View>(R.id.generate_voucher_button).isEnabled }
            click(R.id.generate_voucher_button)
            until { fragment<GenericDialogFragment>() != null }
            click(R.id.generic_dialog_positive_button)
            until { Servers.api.wallet(CAMILLE, "MAIN") == 32.5 && on<VoucherHomeActivity>() }
            val list = top<RecyclerView>(R.id.vouchers_recyclerview)
            until { (0 until list.childCount).any { list.getChildAt(it).findViewById<View>(R.id.voucher_item_amount) != null } }
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.voucher_item_amount) != null }.performClick()
            until { on<VoucherDetailActivity>() }
            click(R.id.voucher_detail_copy_button)
            assert(clipboard().startsWith("29"))
        }
    }
}
