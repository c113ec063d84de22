/*
 * Shows one voucher's details from a VoucherUIModel passed in the launching intent, with a
 * two-page pager that shows its code as a QR code and as a barcode. onCreate inflates the binding
 * and reads the voucher, failing at once if it is absent. It then fills the views, wires the pager
 * and buttons, and records a screen view. The voucher must be assigned before setupViews runs,
 * because every view reads it. Entry and exit both use a slide-from-bottom transition.
 */
package com.galranex.mobile.presentation.voucher

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityVoucherDetailBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.android.material.tabs.TabLayoutMediator

class VoucherDetailActivity : GalranexActivity() {

    companion object {
        /**
         * The caller must put a Serializable VoucherUIModel under this key, or onCreate throws.
         */
        const val EXTRA_VOUCHER: String = "voucher"
    }

    private lateinit var binding: ActivityVoucherDetailBinding

    private lateinit var voucher: VoucherUIModel

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        binding = ActivityVoucherDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overrideStartPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)


        // API 33 added the typed overload. Older releases use the untyped call with a safe cast,
        // so an extra of the wrong type becomes null. The elvis covers the whole if expression, so
        // a null from either branch throws IllegalStateException and the screen never opens
        // without a voucher.
        voucher = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_VOUCHER, VoucherUIModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_VOUCHER) as? VoucherUIModel
        } ?: throw IllegalStateException("No voucher provided")

        setupViews()
        manageEdgeToEdge()

        // voucher_id carries the formatted idLabel, not a raw identifier.
        TrackerManager.trackEvent(
            "screen_viewed",
            hashMapOf(
                "feature" to "kiabi_gift_vouchers",
                "section" to "kiabi_gift_voucher",
                "voucher_id" to voucher.idLabel
            )
        )
    }

    override fun finish() {
        super.finish()
        // Any exit that goes through finish() gets the same slide that was used on entry.
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)
    }

    private fun manageEdgeToEdge() {
        // After enableEdgeToEdge the content can draw under the system bars, so the back button
        // takes a top margin from the insets.
        binding.back.applyInsetsMargin(top = true)
    }

    private fun setupViews() {

        binding.voucherDetailAmount.text = voucher.amountLabel
        binding.voucherDetailAmountStatus.text = voucher.statusLabel
        binding.voucherDetailAmountNumber.text = voucher.idLabel
        binding.voucherDetailAmountValidity.text = voucher.validityLabel
        binding.voucherDetailCode.text = voucher.code

        setupPager()

        binding.back.setSafeOnClickListener {
            onBackPressed()
        }

        binding.voucherDetailCopyButton.setSafeOnClickListener {
            TrackerManager.trackEvent(
                "button_clicked",
                hashMapOf(
                    "feature" to "kiabi_gift_vouchers",
                    "section" to "kiabi_gift_voucher",
                    "button" to "copy_code"
                )
            )
            // The raw code is copied, not a label, so the pasted text matches what the QR code and
            // barcode encode. The click event is recorded before the copy happens.
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText(getString(R.string.voucher_detail_clipboard_label), voucher.code)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                this,
                getString(R.string.voucher_detail_clipboard_toast),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    private fun setupPager() {
        binding.voucherCodesPager.adapter = VoucherCodePagerAdapter(this, voucher.code)
        // The tab titles must follow the same position mapping as createFragment, where 0 is the
        // QR code and anything else is the barcode. attach() is what fills the tabs and keeps them
        // in sync with the pager.
        TabLayoutMediator(
            binding.voucherPagerTabs,
            binding.voucherCodesPager,
        ) { tab, position ->
            if (position == 0) {
                tab.text = getString(R.string.voucher_detail_qr_tab)
            } else {
                tab.text = getString(R.string.voucher_detail_barcode_tab)
            }
        }.attach()
    }

    // Page 0 shows the QR code, page 1 the barcode.
    private inner class VoucherCodePagerAdapter(
        activity: AppCompatActivity,
        val voucherCode: String
    ) : FragmentStateAdapter(activity) {
        /**
         * Two pages, matching the two CodeType values and the two tab titles.
         */
        override fun getItemCount(): Int = 2

        /**
         * Each page is a new fragment that carries the code and its type in its arguments.
         */
        override fun createFragment(position: Int): Fragment =
            VoucherDetailCodeFragment.newInstance(
                voucherCode,
                if (position == 0) VoucherDetailCodeFragment.CodeType.QR_CODE else VoucherDetailCodeFragment.CodeType.BARCODE
            )
    }
}
