package com.galranex.mobile.ui.checkout

import android.app.AlertDialog
import android.transition.Slide
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.services.responses.galranex.OfferResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CheckoutProductFragment(): Fragment() {

    private var binding: FragmentCheckoutProductBinding? = null

    private var offer: Offer? = null

    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.selectDropoff?.setSafeOnClickListener {
            NavigationManager.showSelectDropOffPoint(
                activity as? GalranexActivity,
                viewModel.carrier(),
                false,
                viewModel.weight()
            ) {
                // postValue applies the point asynchronously on the main thread, so it is usable
                // from any thread the picker calls back on.
                viewModel.dropOffPoint.postValue(it)
            }
        }

        binding?.editDropoff?.setSafeOnClickListener {
            NavigationManager.showSelectDropOffPoint(
                activity as? GalranexActivity,
                viewModel.carrier(),
                false,
                viewModel.weight()
            ) {
                viewModel.dropOffPoint.postValue(it)
            }
        }

        binding?.knowFees?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity, "https://app.example/blog/paiement")
        }

        binding?.overtimeFees?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity, "https://help.example/hc/fr/articles/5389715781650-Comment-effectuer-une-commande-avec-le-paiement-en-3-fois")
        }

        binding?.paypalFees?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity, "https://help.example/hc/fr/articles/7600957472668-Comment-payer-avec-mon-compte-Paypal")
        }

        binding?.paypalPriceQuestion?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity, "https://help.example/hc/fr/articles/7600957472668-Comment-payer-avec-mon-compte-Paypal-")
        }

        binding?.phone?.setSafeOnClickListener {
            NavigationManager.showPhoneScreen(
                CheckPhoneFragment.Companion.PhoneVerificationContext.DELIVERY,
                false,
                activity as? GalranexActivity
            ) {
                // A null result leaves the current phone unchanged.
                if (it != null) {
                    viewModel.phone.value = it
                }
            }
        }

        binding?.emailLayout?.setSafeOnClickListener {
            NavigationManager.showEmail(activity as? GalranexActivity) {
                viewModel.email.value = it
            }
        }

        binding?.address?.setSafeOnClickListener {
            NavigationManager.showAddAddress(activity as? GalranexActivity, false, true) {
                if (it != null) {
                    viewModel.address.postValue(it)
                }
            }
        }

        binding?.paymentMethod?.setSafeOnClickListener {
            viewModel.paymentType.postValue(PaymentType.CREDIT_CARD)
        }

        binding?.paymentMethodBancontact?.setSafeOnClickListener {
            viewModel.paymentType.postValue(PaymentType.BANCONTACT)
        }

        binding?.paypal?.setSafeOnClickListener {
            viewModel.paymentType.postValue(PaymentType.PAYPAL)
        }

        binding?.googlePay?.setSafeOnClickListener {
            viewModel.paymentType.postValue(PaymentType.GOOGLE_PAY)
        }

        binding?.editPayment?.setSafeOnClickListener {
            // A null card list is not treated as empty here, so it opens the card list rather than
            // card creation.
            if (PaymentManager.cards.value?.isEmpty() == true) {
                NavigationManager.showCreateCard(activity as? GalranexActivity)
            } else {
                NavigationManager.showCards(false, activity as? GalranexActivity)
            }
        }

        binding?.editPaymentBancontact?.setSafeOnClickListener {
            NavigationManager.showCreateBanContact(activity as? GalranexActivity)
        }

        binding?.paymentMethodOverTime?.setSafeOnClickListener {
            viewModel.paymentType.postValue(PaymentType.OVER_TIME_PAYMENT_3)
        }

        binding?.chooseCarrier?.setSafeOnClickListener {
            showCarriersSelection()
        }

        binding?.editCarrier?.setSafeOnClickListener {
            showCarriersSelection()
        }

        binding?.mondialKnowMore?.setSafeOnClickListener {
            // Falls back to the generic delivery page when there is no carrier or it has no
            // information URL.
            val url = viewModel.carrier()?.informationUrl ?: "https://app.example/blog/livraison"
            NavigationManager.showWebView(activity as? GalranexActivity, url)
        }

        binding?.validateCoupon?.setSafeOnClickListener {
            // The gift card is tried first. When it is accepted (true), neither the referrer code
            // nor the coupon codes are tried.
            tryToAddFGiftCard {
                if (!it) {
                    // The referrer code is only tried for users without a referrer and without non-canceled orders
                    if ((LoyaltyManager.hasAddedReferrer() || MarketplaceManager.orders.value?.filter { it.statusType != OrderStatus.CANCELED }?.isNotEmpty() == true) || UserManager.contentfulRemoteConfig?.referral?.activateAddReferrerCallCheckout != true) {
                        // When the phone needs checking, coupons are applied only after the phone
                        // screen returns a non-null result. Otherwise nothing is applied.
                        if (UserManager.needToCheckPhone()) {
                            NavigationManager.showPhoneScreen(
                                CheckPhoneFragment.Companion.PhoneVerificationContext.COUPON,
                                true,
                                activity as? GalranexActivity
                            ) {
                                if (it != null) {
                                    // The phone shown is re-read from the user rather than taken
                                    // from the callback value.
                                    viewModel.phone.postValue(UserManager.user?.phone)
                                    applyCouponCodes()
                                }
                            }
                        } else {
                            applyCouponCodes()
                        }
                    } else {
                        // When the referrer code is accepted (true), coupon codes are not applied
                        // on top of it.
                        tryAddReferrerCode {
                            if (!it) {
                                if (UserManager.needToCheckPhone()) {
                                    NavigationManager.showPhoneScreen(
                                        CheckPhoneFragment.Companion.PhoneVerificationContext.COUPON,
                                        true,
                                        activity as? GalranexActivity
                                    ) {
                                        if (it != null) {
                                            viewModel.phone.postValue(UserManager.user?.phone)
                                            applyCouponCodes()
                                        }
                                    }
                                } else {
                                    applyCouponCodes()
                                }
                            }
                        }
                    }
                }
            }
        }

        binding?.doneButton?.setSafeOnClickListener {
            // Warns only for a carrier whose delivery is false and a buyer zip code longer than
            // two characters: its first two characters must match sellerPostalCode(). For example
            // "75011" gives "75", so a seller at "75" passes without the dialog. "Continuer"
            // proceeds anyway; "Annuler" does nothing.
            if (viewModel.carrier()?.delivery == false && (viewModel.address.value?.zipCode?.length ?: 0) > 2 && (viewModel.sellerPostalCode() != (viewModel.address.value?.zipCode?.subSequence(0, 2)?.toString()))) {
                activity?.runOnUiThread {
                    App.instance.currentActivity?.apply {
                        AlertDialog.Builder(this)
                            .setMessage("Attention le vendeur ou la vendeuse ne semble pas être dans le même département que vous.")
                            .setPositiveButton("Continuer") { _, _ -> doneButtonPressed() }
                            .setNegativeButton("Annuler") { _, _ -> }
                            .show()
                    }
                }
            } else {
                doneButtonPressed()
            }
        }

        binding?.removeCoupon?.setSafeOnClickListener {
            // Ignores taps once the fragment is no longer added, so no loader is shown on a
            // detached view.
            if (isAdded) {
                activity?.runOnUiThread {
                    binding?.removeCouponLoader?.visibility = View.VISIBLE
                    val viewModelOffer = viewModel.offer
                    // The code comes from the single offer when there is one, otherwise from the
                    // cart. Only the first coupon is removed, and an empty string is sent when
                    // none exists.
                    val code = if (viewModelOffer != null) {
                        viewModelOffer.couponCodes?.firstOrNull()?.code ?: ""
                    } else {
                        CartManager.cart.value?.couponCodes?.firstOrNull()?.code ?: ""
                    }
                    viewModel.removeCouponCode(code) { response, _ ->
                        if (response is OfferResponse) {
                            offer?.couponCodes = null
                            viewModel.offer?.couponCodes = null
                        }
                        val event = "coupon_code_removed"
                        // Tracking parameters follow the same source as the code: the offer when
                        // set, otherwise the cart.
                        if (offer != null) {
                            TrackerManager.trackEvent(event, offer?.trackingParameters())
                        } else {
                            TrackerManager.trackEvent(event, CartManager.cart.value?.trackingParameters())
                        }
                        // The removal callback can arrive after the fragment is detached, so the
                        // views are touched only while it is still attached.
                        if (activity != null && isAdded) {
                            binding?.removeCouponLoader?.visibility = View.GONE

                            setupViews()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The same Slide instance serves as both enter and exit transition, and duration is in
         * milliseconds.
         */
        fun newInstance(offer: Offer?, oneClick: Boolean = false, duration: Int) = CheckoutProductFragment().apply {
            setOffer(offer)
            setOneClick(oneClick)
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            enterTransition = slide
            exitTransition = slide
        }
    }
}
