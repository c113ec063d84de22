package com.galranex.mobile.ui.checkout

import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CheckoutProductFragment : Fragment() {

    private var binding: FragmentCheckoutProductBinding? = null
    private var gpayAvailable = false

    companion object {
        /**
         * A null offer puts the screen in cart mode. The same Slide instance serves as both enter
         * and exit transition, and its duration is in milliseconds.
         */
        fun newInstance(offer: Offer?, oneClick: Boolean = false, duration: Int) =
            CheckoutProductFragment().apply {
                setOffer(offer)
                setOneClick(oneClick)
                val slideTransition = Slide(Gravity.END)
                slideTransition.duration = duration.toLong()
                enterTransition = slideTransition
                exitTransition = slideTransition
            }
    }

    // Fills the screen's views from the remote config, the user, the offer or cart,
    // the carrier and the payment state, and wires the coupon field.
    fun setupViews() {
        UserManager.contentfulRemoteConfig?.referral?.let { referral ->
            binding?.referralPointsSuccess?.text = "+${referral.referralRewardReferrer} pts"
        }

        // PayPal is hidden only when the remote config is loaded and turns it off; with no config
        // it stays visible. A zero total further down can hide it again.
        binding?.paypal?.visibility = if (UserManager.contentfulRemoteConfig != null && !UserManager.contentfulRemoteConfig!!.activatePaypal) View.GONE else View.VISIBLE
        // Bancontact is only ever switched on here, for Belgium. It is never set back to GONE in
        // this method.
        val country = viewModel.countryCodeValue.lowercase()
        if (country == "be") {
            binding?.paymentMethodBancontact?.visibility = View.VISIBLE
        }

        binding?.feesWording?.text = UserManager.config?.shortFeesWording ?: ""

        // Every optional section starts hidden. The offer, bundle, subscription and wallet blocks
        // below can only turn them back on, so this reset has to run before them.
        binding?.paymentSection?.visibility = View.GONE
        binding?.paymentSeparator?.visibility = View.GONE
        binding?.paymentSeparator2?.visibility = View.GONE
        binding?.discountSection?.visibility = View.GONE
        binding?.discountSeparator?.visibility = View.GONE
        binding?.discountSeparator2?.visibility = View.GONE


        // A single offer takes precedence; the cart is read only when there is no offer. With
        // neither, the price rows keep their previous text.
        viewModel.getOffer()?.let { offer ->
            binding?.nbProducts?.text = "(${offer.products?.size ?: 0})"
            binding?.discountSection?.visibility = View.VISIBLE
            binding?.discountSeparator?.visibility =  View.VISIBLE
            binding?.discountSeparator2?.visibility =  View.VISIBLE
            // The format uses the default locale, so 12.5 shows as "12,50 €" on a French device.
            binding?.productPrice?.text =
                "%.2f €".format(offer.itemsPrice ?: 0F)
            binding?.shippingPrice?.text =
                offer.shippingPriceToDisplay()
            binding?.subscriptionPrice?.text = "-%.2f €".format(viewModel.subscriptionPrice().toFloat())
            binding?.shippingPrice?.visibility = if (offer.isDelivery) View.VISIBLE else View.GONE
            binding?.feesPrice?.text = "+%.2f €".format(offer.feesPrice ?: 0F)
            // The total depends on the selected payment type, which defaults to card when none is
            // set.
            binding?.totalPrice?.text = "%.2f €".format(offer.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD) )
            // A zero total hides every wallet-style method and shows the free-card row. PayPal or
            // 3x cannot apply to a zero total, so the selection falls back to card. postValue is
            // asynchronous, so the total shown was computed with the old type.
            if (offer.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD) == 0F) {
                binding?.paypal?.visibility = View.GONE
                binding?.googlePay?.visibility = View.GONE
                binding?.cbFree?.visibility = View.VISIBLE
                if(viewModel.paymentType.value == PaymentType.PAYPAL || viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) {
                    viewModel.paymentType.postValue(PaymentType.CREDIT_CARD)
                }
            } else {
                // Google Pay is only made visible here; whether it is available is decided
                // elsewhere.
                if (gpayAvailable)
                    binding?.googlePay?.visibility = View.VISIBLE
                binding?.cbFree?.visibility = View.GONE
            }
            // The singular label is used only for exactly one product; zero or null products get
            // the plural.
            if (offer.products?.size == 1)
                binding?.priceProducts?.text = getString(R.string.cart_product_price)
            else
                binding?.priceProducts?.text = getString(R.string.cart_products_price)
            binding?.discount?.visibility = View.VISIBLE
            binding?.discountPrice?.text =
                "-%.2f €".format(offer.discountAmount ?: 0F)
        } ?: run {
            CartManager.cart.value?.let { cart ->
                binding?.nbProducts?.text = "(${cart.products?.size ?: 0})"
                binding?.discount?.visibility = View.GONE
                binding?.productPrice?.text =
                    "%.2f €".format(cart.totalItemsPrice ?: 0F)
                binding?.shippingPrice?.text =
                    cart.shippingPriceToDisplay()
                binding?.subscriptionPrice?.text = "-%.2f €".format(viewModel.subscriptionPrice().toFloat())
                binding?.shippingPrice?.visibility = if (cart.isDelivery) View.VISIBLE else View.GONE
                binding?.feesPrice?.text = "+%.2f €".format(cart.feesPrice ?: 0F)
                binding?.totalPrice?.text = "%.2f €".format(cart.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD))
                if (cart.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD) == 0F) {
                    binding?.paypal?.visibility = View.GONE
                    binding?.googlePay?.visibility = View.GONE
                    binding?.cbFree?.visibility = View.VISIBLE
                    if(viewModel.paymentType.value == PaymentType.PAYPAL || viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) {
                        viewModel.paymentType.postValue(PaymentType.CREDIT_CARD)
                    }
                } else {
                    if (gpayAvailable)
                        binding?.googlePay?.visibility = View.VISIBLE
                    binding?.cbFree?.visibility = View.GONE
                }
                if (cart.products?.size == 1)
                    binding?.priceProducts?.text = getString(R.string.cart_product_price)
                else
                    binding?.priceProducts?.text = getString(R.string.cart_products_price)
            }

        }
        UserManager.user?.let { user ->
            binding?.firstName?.setText(user.firstName)
            binding?.lastName?.setText(user.lastName)
        }

        // The email field is asked for only when the user has no email on file.
        if (!UserManager.user?.email.isNullOrEmpty()) {
            binding?.emailLayout?.visibility = View.GONE
        } else {
            binding?.emailLayout?.visibility = View.VISIBLE
        }

        binding?.couponCode?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // A code is tried as a gift card first. Only if that fails is it tried as a
                // referrer code, and only as a last resort as a coupon.
                tryToAddFGiftCard { code ->
                    if (!code) {
                        // A referrer code is only tried for users without any non-canceled order
                        if (!LoyaltyManager.hasAddedReferrer() && MarketplaceManager.orders.value?.filter { it.statusType != OrderStatus.CANCELED }.isNullOrEmpty() && UserManager.contentfulRemoteConfig?.referral?.activateAddReferrerCallCheckout == true) {
                            // If the referrer code succeeds, no coupon is applied.
                            tryAddReferrerCode { success ->
                                if (!success) {
                                    if (UserManager.needToCheckPhone()) {
                                        NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.COUPON, true, activity as? GalranexActivity) {
                                            // A null result from the phone screen means
                                            // verification did not complete, so the coupon is not
                                            // applied.
                                            it?.let {
                                                viewModel.getPhone().postValue(UserManager.user?.phone)
                                                applyCouponCodes()
                                            }
                                        }
                                    } else {
                                        applyCouponCodes()
                                    }
                                }
                            }
                            // This stops the coupon path below from running a second time after
                            // the referrer attempt.
                            return@tryToAddFGiftCard
                        }
                        if (UserManager.needToCheckPhone()) {
                            NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.COUPON, true, activity as? GalranexActivity) {
                                it?.let {
                                    viewModel.getPhone().postValue(UserManager.user?.phone)
                                    applyCouponCodes()
                                }
                            }
                        } else {
                            applyCouponCodes()
                        }
                    }
                }
                // Returning true consumes the Done action; any other action keeps its default
                // handling.
                true
            } else {
                false
            }
        }


        // Bundle discounts exist only in cart mode.
        if(viewModel.getOffer() != null) {
            binding?.bundleDiscountLl?.visibility = View.GONE
        } else {
            CartManager.cart.value?.let { cart ->
                val discount = CartManager.currentDiscount()

                if (discount != null) {
                    // The title string takes the discount percentage as its format argument.
                    binding?.bundleDiscountTitle?.text = getString(R.string.bundle_discount_cart_title).format(discount.percentage)
                    binding?.bundleDiscountPrice?.text =  "-%.2f €".format(cart.bundleDiscountAmount ?: 0F)
                    binding?.bundleDiscountLl?.visibility = View.VISIBLE
                    binding?.discountSection?.visibility = View.VISIBLE
                    binding?.discountSeparator?.visibility =  View.VISIBLE
                    binding?.discountSeparator2?.visibility =  View.VISIBLE
                } else {
                    binding?.bundleDiscountLl?.visibility = View.GONE
                }
            }
        }

        val amountFromWallet = viewModel.amountFromWallet()
        // If the fragment is detached (activity is null), the wallet row is left unchanged.
        activity?.runOnUiThread {

            if (amountFromWallet > 0) {
                binding?.wallet?.visibility = View.VISIBLE
                binding?.walletPrice?.text = "-%.2f €".format(viewModel.amountFromWallet())
                binding?.paymentSection?.visibility = View.VISIBLE
                binding?.paymentSeparator?.visibility = View.VISIBLE
                binding?.paymentSeparator2?.visibility = View.VISIBLE
            } else {
                binding?.wallet?.visibility = View.GONE
            }
        }
        setupCouponCodes()

        // When config is missing, the minimum shows as 0.
        binding?.tvOverTimeUnavailable?.text = getString(R.string.checkout_payment_method_3x_minimum).format(UserManager.config?.minimumForScalapay ?: 0)
        binding?.paymentMethodOverTime?.visibility = if (viewModel.isEligibleForOvertimePayment()) View.VISIBLE else View.GONE
        binding?.paymentMethodOverTimeUnavailable?.visibility = if (viewModel.isEligibleForOvertimePayment()) View.GONE else View.VISIBLE
        // The 3x fee row needs both eligibility and 3x being the selected method.
        binding?.overtimeFees?.visibility = if (viewModel.isEligibleForOvertimePayment() && viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3 ) View.VISIBLE else View.GONE
        binding?.paypalFees?.visibility = if (viewModel.paymentType.value == PaymentType.PAYPAL && viewModel.paypalFees() != 0f) View.VISIBLE else View.GONE

        binding?.tvFeesOverTime?.text = "Frais de gestion Galranex %.2f€".format(viewModel.overTimePaymentFees())
        binding?.tvFeesPaypal?.text = "Frais de gestion Galranex %.2f€".format(viewModel.paypalFees())
        binding?.tvFeesPaypal?.visibility = if (viewModel.paypalFees() == 0f) View.GONE else View.VISIBLE
        binding?.overtimeFeesPrice?.text = "+%.2f €".format( viewModel.overTimePaymentFees() )
        binding?.paypalFeesPrice?.text = "+%.2f €".format( viewModel.paypalFees() )

        // The carrier block below sets editCarrier, selectDropoff, editDropoff and dropoff again,
        // so its values win whenever a carrier is set.
        viewModel.getDropOffPoint().value?.let { dropoff ->
            binding?.editCarrier?.visibility = if(viewModel.moreThanOneCarrier()) View.VISIBLE else View.GONE
            binding?.selectDropoff?.visibility = if(!viewModel.moreThanOneCarrier() && viewModel.getDropOffPoint().value == null && viewModel.carrier()?.delivery != false) View.VISIBLE else View.GONE
            binding?.editDropoff?.visibility = if(!viewModel.moreThanOneCarrier() && viewModel.getDropOffPoint().value != null && viewModel.carrier()?.delivery != false) View.VISIBLE else View.GONE
            binding?.dropoff?.visibility = View.VISIBLE
            binding?.dropoffTitle?.text = dropoff.name
            binding?.dropoffCity?.text = dropoff.city + " " + dropoff.zip
            binding?.dropoffStreet?.text = dropoff.street
        }

        // The relay point is shown only for relay delivery with a chosen point; it is not shown
        // for home delivery.
        viewModel.carrier()?.let { carrier ->
            binding?.chooseCarrier?.visibility = View.GONE
            binding?.editCarrier?.visibility = if(viewModel.moreThanOneCarrier()) View.VISIBLE else View.GONE
            binding?.selectDropoff?.visibility = if(!viewModel.moreThanOneCarrier() && viewModel.getDropOffPoint().value == null && viewModel.carrier()?.delivery != false) View.VISIBLE else View.GONE
            binding?.editDropoff?.visibility = if(!viewModel.moreThanOneCarrier() && viewModel.getDropOffPoint().value != null && viewModel.carrier()?.delivery != false) View.VISIBLE else View.GONE
            binding?.dropoff?.visibility = if(carrier.delivery && viewModel.getDropOffPoint().value != null && !carrier.homeDelivery) View.VISIBLE else View.GONE
            binding?.carrierSelected?.visibility = View.VISIBLE
        } ?: run {
            binding?.chooseCarrier?.visibility = View.VISIBLE
            binding?.dropoff?.visibility = View.GONE
            binding?.editCarrier?.visibility = View.GONE
            binding?.selectDropoff?.visibility = View.GONE
            binding?.editDropoff?.visibility = View.GONE
            binding?.carrierSelected?.visibility = View.GONE
        }

        // With no carrier an empty URL is loaded, so the placeholder is what shows.
        binding?.ivMondial?.let { mondial ->
            Glide.with(this)
                .load(viewModel.carrier()?.imageUrl() ?: "")
                .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(mondial)
        }

        // Home delivery gets a prefix; "Mondial Relay" is the fallback title when the carrier has
        // none.
        if (viewModel.carrier()?.homeDelivery == true) {
            binding?.mondialRelayTitle?.text = "À domicile avec ${
                    viewModel.carrier()?.title ?: "Mondial Relay"
                }"
        } else {
            binding?.mondialRelayTitle?.text = viewModel.carrier()?.title ?: "Mondial Relay"
        }
        // The shipping row is shown only when the carrier explicitly delivers; a null carrier
        // hides it.
        binding?.shippingPriceRow?.visibility = if (viewModel.carrier()?.delivery == true) View.VISIBLE else View.GONE
        binding?.subscriptionRow?.visibility = if (viewModel.hasSubsciption()) View.VISIBLE else View.GONE
        // A subscription line can also open the discount section, even when there is no other
        // discount.
        if (viewModel.hasSubsciption()) {
            binding?.discountSection?.visibility = View.VISIBLE
            binding?.discountSeparator?.visibility =  View.VISIBLE
            binding?.discountSeparator2?.visibility =  View.VISIBLE
        }
        // A new carrier shows the "new" badge instead of its icon.
        binding?.ivMondial?.visibility = if (viewModel.carrier()?.icon != null && viewModel.carrier()?.isNew != true) View.VISIBLE else View.GONE
        binding?.carrierNew?.visibility = if (viewModel.carrier()?.isNew == true) View.VISIBLE else View.GONE

    }
}
