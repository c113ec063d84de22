/*
 * Shows a single loyalty coupon in a sliding panel, with its code, amount, required minimum and
 * end date, and lets the user copy the code or close the screen. newInstance puts the coupon into
 * the arguments and gives the fragment a bottom slide for entering and leaving. onViewCreated then
 * fills the texts from that coupon, pads the root for insets, wires the clicks and records a view
 * event. Every way out hands control to the activity's back handling.
 */
package com.galranex.mobile.ui.loyalty.coupons

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentLoyaltyCouponDetailsBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.CouponCode
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import java.text.SimpleDateFormat
import java.util.Locale

class LoyaltyCouponDetailsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through safe calls and
     * does nothing while no view exists.
     */
    private var binding: FragmentLoyaltyCouponDetailsBinding? = null

    /**
     * Kept in the arguments by newInstance, so a fragment recreated by the system still has it.
     * When null, setupViews leaves the texts as laid out.
     */
    val coupon: CouponCode? get() = arguments?.getSerializable("coupon") as? CouponCode

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLoyaltyCouponDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        configActions()
        TrackerManager.trackEvent("see_loyalty_coupon_details", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be freed while the fragment object itself may still
        // be kept.
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(bottom = true, left = true, right = true)
    }

    private fun setupViews() {
        binding?.slidingUpPanelLayout?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {}

            override fun onPanelStateChanged(
                    panel: View?,
                    previousState: SlidingUpPanelLayout.PanelState?,
                    newState: SlidingUpPanelLayout.PanelState?
            ) {
                // Sliding the panel down closes the screen
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    activity?.onBackPressed()
                }
            }
        })
        coupon?.let { coupon ->

            binding?.codeButton?.text = getString(R.string.loyalty_coupon_details_copy).format(coupon.code)
            binding?.code?.text = coupon.code
            // A missing amount shows as 0 rather than leaving the text unformatted.
            binding?.couponCurrentAmount?.text = context?.getString(R.string.loyalty_coupon_amount)?.format(coupon.amount?.toInt() ?: 0)
            // The first placeholder gets the coupon amount and the second gets the minimum from
            // LoyaltyManager, which is 0 when no loyalty data is loaded.
            binding?.description?.text = context?.getString(R.string.loyalty_coupon_details_desc)?.format(coupon.amount?.toInt() ?: 0, LoyaltyManager.loyalty?.couponMinimum ?: 0)
            // Month names are always French, whatever the device locale, and the time uses a
            // 24-hour clock.
            binding?.valid?.text = context?.getString(R.string.loyalty_coupon_details_date)?.format(SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.FRENCH).format(coupon.endDate()))
        }
    }

    private fun configActions() {
        binding?.backgroundLayout?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.doneButton?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        // Fetched once per view setup and then reused by the copy listener below.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        binding?.copy?.setSafeOnClickListener {
            TrackerManager.trackEvent("coupon_copy", null)
            // With no coupon, the clip holds empty text.
            val clip     = ClipData.newPlainText("Coupon", coupon?.code ?: "")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, "Votre code a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

        /**
         * The same Slide object serves for both entering and exiting, so both use the bottom edge
         * and the given duration in milliseconds.
         */
        fun newInstance(coupon: CouponCode?, duration: Int): LoyaltyCouponDetailsFragment {
            val fragment = LoyaltyCouponDetailsFragment()
            fragment.arguments = bundleOf("coupon" to coupon)
            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
}
