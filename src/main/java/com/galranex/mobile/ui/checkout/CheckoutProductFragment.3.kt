package com.galranex.mobile.ui.checkout

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.services.responses.galranex.AddGiftCardResponse
import com.galranex.mobile.services.responses.galranex.OfferResponse
import com.galranex.mobile.ui.GalranexActivity

/**
 * Checkout screen that applies referrer codes, gift cards and coupon codes, all read from the same
 * couponCode field.
 */
class CheckoutProductFragment: Fragment() {

    private var binding: FragmentCheckoutProductBinding? = null

    private var offer: Offer? = null

    /**
     * Sends the field text as a referrer code and reports through callback whether the API call
     * succeeded and the response's success flag was set.
     */
    private fun tryAddReferrerCode(callback: (success: Boolean) -> Unit) {
        UserManager.addReferrer(binding?.couponCode?.text.toString()) { response, success ->
            if (success &&
                response is APIResponse &&
                response.success
            ) {

                // The success banner is shown only while attached, but callback still fires when
                // the fragment is detached.
                if (isAdded) {
                    activity?.runOnUiThread {
                        binding?.referralSuccess?.visibility = View.VISIBLE
                    }
                }

                callback.invoke(true)

            } else {
                callback.invoke(false)
            }
        }
    }

    private fun tryToAddFGiftCard(callback: (success: Boolean) -> Unit) {

        binding?.couponLoader?.visibility = View.VISIBLE

        // Shared by the success and failure events; the success path adds "amount" before
        // tracking.
        val parameters: HashMap<String, Any> = hashMapOf(
            "code" to binding?.couponCode?.text.toString()
        )

        getViewModel().addGiftCard(binding?.couponCode?.text.toString()) { response, success ->
            if (response != null && response is AddGiftCardResponse && response.messages.isEmpty()) {

                // On success, callback runs on the UI thread and only while attached. Failure
                // paths invoke it directly on the response thread.
                activity?.runOnUiThread {

                    if (isAdded) {
                        callback.invoke(true)
                        setupViews()

                        // Tracked as 0.0 when the response carries no data.
                        parameters["amount"] = response.data?.amount ?: 0.0

                        TrackerManager.trackEvent(
                            "add_gift_card",
                            parameters
                        )

                        binding?.couponCode?.setText("")

                        // Uses the app's current activity as the dialog host, not this fragment's
                        // activity.
                        App.instance.currentActivity?.let {
                            AlertDialog.Builder(it)
                                .setMessage("Votre bon-cadeau a bien été ajouté à vorte porte-monnaie.")
                                .setPositiveButton("Ok") { d, _ -> }
                                .show()
                        }

                    }

                }

            } else if (response is APIResponse) {
                callback.invoke(false)

                TrackerManager.trackEvent(
                    "add_gift_card_failed",
                    parameters
                )

                activity?.runOnUiThread {
                    if (isAdded) {
                        App.instance.currentActivity?.let {
                            AlertDialog.Builder(it)
                                .setMessage(response.error?.displayError(requireContext()) ?: "")
                                .setPositiveButton("Ok") { d, _ -> }
                                .show()
                        }
                    }
                }

            } else {
                callback.invoke(false)

                TrackerManager.trackEvent(
                    "add_gift_card_failed",
                    parameters
                )

            }

            // Runs after every branch, so the loader is hidden whatever the outcome.
            activity?.runOnUiThread { if (isAdded) binding?.couponLoader?.visibility = View.GONE }

        }

    }

    /**
     * Refuses coupons for flagged users or devices, otherwise submits the field text and refreshes
     * the views with the result.
     */
    private fun applyCouponCodes() {

        // Coupons are refused when the user is flagged, or when another account already used one on this device
        if (UserManager.user?.couponForbidden == true || (SharedPrefsManager.getStringPersistent("couponUsed").isNotEmpty() && SharedPrefsManager.getStringPersistent("couponUsed") != UserManager.user?.id)) {
            App.instance.currentActivity?.let {
                AlertDialog.Builder(it)
                    .setMessage(getString(R.string.checkout_invalid_coupon))
                    .setPositiveButton(R.string.checkout_invalid_coupon_link_label) { d, _ ->
                        NavigationManager.showWebView(activity as? GalranexActivity, "https://help.example/articles/coupon-conditions")
                    }
                    .setNegativeButton(R.string.cancel) { d, _ -> }
                    .show()

            }

            // Cart parameters go in first, so offer keys overwrite cart keys with the same name.
            TrackerManager.trackEvent(
                "coupon_alert_tap_conditions",
                object : HashMap<String, Any>() {
                    init {
                        CartManager.cart.value?.trackingParameters()?.let { putAll(it) }
                        offer?.trackingParameters()?.let { putAll(it) }
                    }
                }
            )

            // Flags the user locally and persists the flag; the Firestore completion is ignored.
            UserManager.user?.couponForbidden = true

            UserManager.user?.let { FirestoreManager.updateUser(it) { } }

            // Marks this device as having used a coupon
            if (UserManager.user?.couponForbidden == true && SharedPrefsManager.getStringPersistent("couponUsed").isEmpty()) {
                // A fixed string rather than a user id, so the device check above refuses every
                // account on this device from then on, this one included.
                SharedPrefsManager.setStringPersistent("couponUsed", "xxxx")
            }

            return
        }

        var couponText = ""

        // When called on the UI thread, the block runs at once, so couponText holds the field text
        // before applyCouponCode reads it. It stays empty if the fragment is not added.
        activity?.runOnUiThread {
            if (isAdded) {
                binding?.couponLoader?.visibility = View.VISIBLE
                couponText = binding?.couponCode?.text.toString()
            }

        }

        getViewModel().applyCouponCode(couponText) { response, success ->
            if (response != null &&
                response is OfferResponse &&
                response.messages.isEmpty()
            ) {
                // Eligibility is rechecked before the new codes are stored. They are copied to
                // both this fragment's offer and the view model's offer.
                getViewModel().checkOfferEligibility(true) {

                    offer?.couponCodes = response.data?.couponCodes
                    getViewModel().offer?.couponCodes = response.data?.couponCodes

                    TrackerManager.trackEvent(
                        "coupon_code_added",
                        if (offer != null) offer?.trackingParameters() else CartManager.cart.value?.trackingParameters()
                    )

                    activity?.runOnUiThread {
                        if (isAdded) {
                            setupViews()
                            binding?.couponLoader?.visibility = View.GONE
                        }
                    }

                }

            } else if (response is OfferResponse) {
                val parameters = if (offer != null) offer?.trackingParameters() else CartManager.cart.value?.trackingParameters()

                // Adds the error code to the offer or cart parameters, or an empty string when
                // there is none.
                parameters?.put("error", response.error?.code?.code ?: "")

                TrackerManager.trackEvent(
                    "coupon_code_added_failed",
                    parameters
                )

                activity?.runOnUiThread {
                    if (isAdded) {

                        (activity)?.let { context ->
                            AlertDialog.Builder(context)
                                .setMessage(response.error?.displayError(requireContext()) ?: "")
                                .setPositiveButton("Ok") { d, _ -> }
                                .show()
                        }

                    }

                }

                activity?.runOnUiThread {
                    if (isAdded) {
                        binding?.couponLoader?.visibility = View.GONE
                        setupViews()
                    }
                }

            } else {

                TrackerManager.trackEvent(
                    "coupon_code_added_failed",
                    if (offer != null) offer?.trackingParameters() else CartManager.cart.value?.trackingParameters()
                )

                activity?.runOnUiThread {
                    if (isAdded) {
                        binding?.couponLoader?.visibility = View.GONE
                        setupViews()
                    }
                }

            }

        }

    }

}
