/*
 * Offers a payout of a fixed amount either as an instant payout or as a default payout.
 * newInstance stores the amount and PIN challenge in the arguments and slides the dialog in and
 * out from the end edge. Each button shows a loader and calls UserManager.payout. A call counts as
 * a success when it reports success and the response status is not "FAILED"; payouts are then
 * refreshed and didPayout learns which kind ran. Failures lead to a KYC popup for one result code,
 * or else to a fail popup or a short error message. isSaved guards the instant path's dismiss.
 */
package com.galranex.mobile.ui.payout

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.DialogInstantPayoutBinding
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.services.responses.galranex.PayoutResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class PayoutDialogFragment : DialogFragment() {

    private var binding: DialogInstantPayoutBinding? = null
    /**
     * Set only by newInstance and not kept in the arguments, so a fragment the system recreates
     * has the empty default.
     */
    var didPayout: (Boolean) -> (Unit) = {}
    /**
     * Amount and challenge are kept in the arguments by newInstance, so a dialog recreated by the
     * system still has them when a payout button is tapped.
     */
    val amount: Double get() = requireArguments().getDouble(ARG_AMOUNT)
    /**
     * newInstance always puts this key in, so the !! only throws for a fragment created some other
     * way.
     */
    private val pinChallenge: String get() = requireArguments().getString(ARG_PIN_CHALLENGE)!!
    private var isSaved = false

    companion object {
        const val FRAGMENT_TAG = "PayoutDialogFragment"
        private const val ARG_AMOUNT = "amount"
        private const val ARG_PIN_CHALLENGE = "pinChallenge"

        /**
         * duration is passed to Transition.setDuration, so it is read in milliseconds.
         */
        fun newInstance(duration: Int, amount: Double, pinChallenge: String, didPayout: (isInstant: Boolean) -> (Unit)): PayoutDialogFragment {
            val fragment = PayoutDialogFragment()
            fragment.arguments = bundleOf(ARG_AMOUNT to amount, ARG_PIN_CHALLENGE to pinChallenge)
            fragment.didPayout = didPayout
            val slide = Slide(Gravity.END).apply {
                setDuration(duration.toLong())
            }
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogInstantPayoutBinding.inflate(inflater, container, false)
        // A colour of 0 is fully transparent, so only the inflated layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
        TrackerManager.trackEvent("see_payout_popup", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Calling dismiss() after state is saved would throw, so the instant callback checks this
        // flag before dismissing. onStart clears it when the dialog shows again.
        isSaved = true
    }

    override fun onStart() {
        super.onStart()
        isSaved = false
    }

    private fun setupViews() {
        binding?.instantButton?.setLabel(
            if (UserManager.config?.instantAmount == 1.0) {
                getString(R.string.payout_instant_button_1)
            } else {
                String.format(getString(R.string.payout_instant_button), UserManager.config?.instantAmount)
            }
        )


        binding?.description?.text = if (UserManager.config?.instantAmount == 1.0) {
            getString(R.string.payout_instant_popup_desc_2_1)
        } else {
            String.format(
                getString(R.string.payout_instant_popup_desc_2),
                UserManager.config?.instantAmount
            )
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            dismiss()
        }

        binding?.instantButton?.setSafeOnClickListener {
            binding?.instantButton?.startLoading()
            // The callback gets the response object first and the success flag second, named it
            // here.
            UserManager.payout(amount, instant = true, pinChallenge = pinChallenge) { paypout, it ->
                if (isAdded && isVisible && !isDetached && !isSaved) {
                    activity?.runOnUiThread {
                        binding?.instantButton?.removeLoading()
                        dismiss()
                    }
                }
                // This outcome handling runs whether or not the dialog was dismissed, and outside
                // runOnUiThread. If the fragment has lost its activity, the popups receive null.
                if (it && (paypout as? PayoutResponse)?.data?.status != "FAILED") {
                    UserManager.retrievePayouts { }
                    didPayout(true)
                    TrackerManager.trackEvent("payout_instant", null)
                    NavigationManager.showInstantPayoutSuccessPopup(activity as? GalranexActivity)
                } else {
                    // Example: status "FAILED" with result code "002998" gives the KYC-needed
                    // popup. Any other failing code, or a response that is not a PayoutResponse,
                    // gives the instant fail popup.
                    when ((paypout as? PayoutResponse)?.data?.resultCode) {
                        "002998" -> {
                            TrackerManager.trackEvent("payout_fail_need_kyc", null)
                            activity?.runOnUiThread {
                                NavigationManager.showPayoutKYCNeededPopup(activity as? GalranexActivity)
                            }
                        }

                        else -> {
                            TrackerManager.trackEvent("payout_fail", hashMapOf("instant" to true))
                            NavigationManager.showInstantPayoutFailPopup(activity as? GalranexActivity)
                        }
                    }
                }
            }
        }

        binding?.defaultButton?.setSafeOnClickListener {
            binding?.defaultButton?.startLoading()
            UserManager.payout(amount, instant = false, pinChallenge = pinChallenge) { paypout, it ->
                if (isAdded) {
                    activity?.runOnUiThread {
                        // dismissAllowingStateLoss does not throw after onSaveInstanceState, so
                        // this path needs no isSaved check.
                        dismissAllowingStateLoss()
                        binding?.defaultButton?.removeLoading()
                        // This uses the same success test as the instant path, but a successful
                        // default payout shows no popup here. It only refreshes payouts, tracks
                        // the event and calls didPayout(false).
                        if (it && (paypout as? PayoutResponse)?.data?.status != "FAILED") {
                            UserManager.retrievePayouts { }
                            TrackerManager.trackEvent("payout_default", null)
                            didPayout(false)
                        } else {
                            when ((paypout as? PayoutResponse)?.data?.resultCode) {
                                "002998" -> {
                                    TrackerManager.trackEvent("payout_fail_need_kyc", null)
                                    activity?.runOnUiThread {
                                        NavigationManager.showPayoutKYCNeededPopup(activity as? GalranexActivity)
                                    }
                                }

                                else -> {
                                    TrackerManager.trackEvent("payout_fail", hashMapOf("instant" to false))
                                    // The generic error is shown with the application context, so
                                    // it does not depend on the dialog that was just dismissed.
                                    MessageManager.displayShortMessage(
                                        getString(R.string.generic_error), false,
                                        App.instance.applicationContext
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }


    }
}
