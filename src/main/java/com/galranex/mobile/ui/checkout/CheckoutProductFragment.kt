/*
 * Runs the checkout screen for one offer or, when the offer is null, for the current cart held by
 * CartManager. onViewCreated gives the view model the country, offer, carrier and drop-off, starts
 * an eligibility check, then fills the views, wires the click actions and binds LiveData
 * observers; each observed change runs setupViews and manageCheckoutButton again.
 * doneButtonPressed branches on the selected PaymentType into an over-time page, a Google Pay
 * sheet, a PayPal redirect or a card pre-authorisation, and every successful branch ends in
 * checkout(). checkout() submits the payment, retries PayPal or Google Pay once, then builds the
 * order, tracks it, updates carts and user, and leaves the screen. Ids of a payment in progress
 * are written to the saved instance state and read back in onViewCreated.
 */
package com.galranex.mobile.ui.checkout

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.ui.checkout.googlepay.PaymentsUtil
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.google.android.gms.wallet.PaymentsClient
import android.view.inputmethod.EditorInfo
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import android.app.AlertDialog
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.services.responses.galranex.AddGiftCardResponse
import com.galranex.mobile.services.responses.galranex.OfferResponse
import com.galranex.mobile.enums.CouponType
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import android.os.Handler
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.services.responses.galranex.PaypalResponse
import com.galranex.mobile.services.responses.galranex.PreAuthResponse
import com.galranex.mobile.services.responses.galranex.ScalapayResponse
import com.google.android.gms.wallet.PaymentData
import com.galranex.mobile.services.responses.galranex.CheckoutResponse
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.enums.ShippingStatus
import com.galranex.mobile.models.marketplace.Shipping
import com.galranex.mobile.utils.extensions.nonNullObserve
import android.app.Activity
import android.content.Intent
import android.util.Log
import com.galranex.mobile.services.responses.galranex.GooglePay
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * The offer and oneClick fields are plain properties set by newInstance. The binding exists only
 * between onCreateView and onDestroyView, so every view access goes through ?. and does nothing
 * once the view is gone. Many network callbacks land here, and they switch to the UI thread and
 * check isAdded before touching views.
 */
class CheckoutProductFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Asynchronous callbacks that arrive after
     * the view is destroyed read null and skip their view updates instead of touching a dead
     * layout.
     */
    private var binding: FragmentCheckoutProductBinding? = null

    companion object {
        const val FRAGMENT_TAG = "CheckoutProductFragment"

        /**
         * Builds the fragment with its offer (null selects cart checkout), the oneClick flag and a
         * slide transition from the end edge. The duration is in milliseconds, so 300 gives a 300
         * ms slide. oneClick is read after a successful order to decide how many screens to pop.
         */
        fun newInstance(offer: Offer?, oneClick: Boolean = false, duration: Int) =
            CheckoutProductFragment()
                .apply {
                    this.offer = offer
                    this.oneClick = oneClick
                    // The same slide is used for entering and leaving
                    val slide = Slide(Gravity.END).apply { this.duration = duration.toLong() }
                    this.enterTransition = slide
                    this.exitTransition = slide
                }
    }

    /**
     * Scoped to this fragment. It holds the payment type, carrier, drop-off, phone, email,
     * address, selected cards and the ids of an ongoing payment, and the callbacks below read and
     * write all of these.
     */
    private val viewModel: CheckoutProductViewModel by viewModels()
    var offer: Offer? = null

    //Required for Google Pay
    private lateinit var paymentsClient: PaymentsClient
    /**
     * After a successful order, false pops two back-stack entries and true pops one.
     */
    var oneClick = false;

    /**
     * Set by setGooglePayAvailable from the readiness check. setupViews shows the Google Pay row
     * again only when this is true and the total to pay is not zero.
     */
    var gpayAvailable = false

    /**
     * Guards bindObservers so that the secureValid observer, which is tied to the fragment and not
     * to its view, is added once per fragment instance, even though onViewCreated runs again for
     * each new view.
     */
    private var secureValidObserved = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the root returned here becomes the
        // fragment's view.
        binding = FragmentCheckoutProductBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a non-null type, so this line needs an attached activity.
        // networkCountryIso gives the network's ISO country code, which setupViews lowercases and
        // compares with "be".
        val tManager = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        viewModel.countryCodeValue = tManager.networkCountryIso
        // Copies the offer into the view model; from here on setupViews and the payment methods
        // read viewModel.offer and not the fragment's own field.
        viewModel.offer = offer

        viewModel.initLastCarrier()
        viewModel.initDropoff()

        // A cart checkout only checks eligibility. An offer checkout also redraws the views when
        // the check reports back; the redraw is moved to the UI thread and skipped if the fragment
        // was detached in the meantime.
        if (offer == null) {
            viewModel.checkCartEligibility()
        } else {
            //Single product checkout
            viewModel.checkOfferEligibility {
                activity?.runOnUiThread {
                    if (isAdded) {
                        setupViews()
                    }
                }
            }
        }
        // The country code is added to the offer or cart tracking map. With neither an offer nor a
        // cart, trackingParams returns null, nothing is added and the event is sent without
        // parameters.
        TrackerManager.trackEvent(
            "see_checkout",
            trackingParams().also { it?.set("country_code_galranex", viewModel.countryCodeValue) })
        // Order matters here: the views are drawn from what is known now, then insets, click
        // actions and observers are set. The observers then call setupViews again on every change.
        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindObservers()

        // Only after a recreation. The ids written by onSaveInstanceState under these same keys
        // are put back, and a missing key yields null.
        if (savedInstanceState != null) {
            viewModel.offerId = savedInstanceState.getString("offerId")
            viewModel.preAuthId = savedInstanceState.getString("preauthId")
            viewModel.payinId = savedInstanceState.getString("paypalPayinId")
            viewModel.authToken = savedInstanceState.getString("authToken")
            // The payin id key is written for PayPal and also for Google Pay, since both flows set
            // viewModel.payinId; either one fires this event.
            if (savedInstanceState.getString("paypalPayinId") != null) {
                TrackerManager.trackEvent(
                    "restore_paypal", null
                )
            }
        }

        // The status bar is painted white while this screen exists; onDestroy sets it back to
        // colorGreen.
        activity?.window?.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorWhite);

        // Initializes Google Pay dependencies
        activity?.apply {
            // paymentsClient is lateinit, so possiblyShowGooglePayButton and requestPayment both
            // rely on this assignment having run first.
            paymentsClient = PaymentsUtil.createPaymentsClient(this)
            possiblyShowGooglePayButton()
        }
    }


    /**
     * Puts the status bar colour back when the fragment itself is destroyed, not when only its
     * view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGreen);
    }


    /**
     * Dropping the binding here lets callbacks that outlive the view find null and skip their
     * updates.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Hides the soft keyboard whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        closeKeyboard()
    }

    /**
     * Each id is written only when it has a usable value, so onViewCreated reads null for the
     * rest. For offerId and preauthId a non-empty stored id wins; otherwise the id of the offer or
     * pre-auth object is used. For example, offerId "" with an offer whose id is 42 saves "42".
     * payinId and authToken are saved only when non-empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        viewModel.offerId?.let {
            if (it.isNotEmpty()) {
                outState.putString("offerId", it)
            } else {
                viewModel.offer?.let {
                    outState.putString("offerId", it.id.toString())
                }
            }
        } ?: run {
            viewModel.offer?.let { outState.putString("offerId", it.id.toString()) }
        }
        // Same fallback for the pre-authorisation: a null or empty preAuthId falls back to the id
        // of the preAuth kept from the last pre-authorisation answer in doneButtonPressed.
        viewModel.preAuthId?.let {
            if (it.isNotEmpty()) {
                outState.putString("preauthId", it)
            } else {
                viewModel.preAuth?.let { preAuth ->
                    outState.putString("preauthId", preAuth.id)
                }
            }
        } ?: run {
            viewModel.preAuth?.let { outState.putString("preauthId", it.id) }
        }
        // The payin id is set by the PayPal branch of doneButtonPressed and by
        // handlePaymentSuccess for Google Pay; both share this key.
        viewModel.payinId?.let {
            if (it.isNotEmpty()) {
                outState.putString("paypalPayinId", it)
            }
        }
        // The auth token is the one returned by the over-time payment call in doneButtonPressed.
        viewModel.authToken?.let {
            if (it.isNotEmpty()) {
                outState.putString("authToken", it)
            }
        }
    }


    /**
     * Passed to AutoResolveHelper.resolveTask in requestPayment and matched in activityResult to
     * pick out the Google Pay sheet result.
     */
    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 991


    private fun manageEdgeToEdge() {
        // Pads the root for the bottom system bar and for the keyboard.
        this.binding?.root?.applyInsetsPadding(bottom = true, keyboard = true)
    }

    // Fills the screen's views from the remote config, the user, the offer or cart,
    // the carrier and the payment state, and wires the coupon field.
    fun setupViews() {
        // Shows the referrer reward from remote config, so a reward of 150 reads "+150 pts".
        // Without that config the label keeps its layout text.
        UserManager.contentfulRemoteConfig?.referral?.let { referral ->
            binding?.referralPointsSuccess?.text = "+${referral.referralRewardReferrer} pts"
        }

        // PayPal is hidden only when the remote config is loaded and turns it off; with no config
        // loaded it stays visible. The zero-total test further down can still hide it.
        binding?.paypal?.visibility = if (UserManager.contentfulRemoteConfig != null && !UserManager.contentfulRemoteConfig!!.activatePaypal) View.GONE else View.VISIBLE
        val country = viewModel.countryCodeValue.lowercase()
        // This only ever turns PaymentType.BANCONTACT on. Nothing in setupViews hides it again,
        // and the drop-off and address observers can also show it.
        if (country == "be") {
            binding?.paymentMethodBancontact?.visibility = View.VISIBLE
        }

        binding?.feesWording?.text = UserManager.config?.shortFeesWording ?: ""

        // The three optional sections start hidden on every call. They are reopened below by the
        // offer, bundle discount, subscription, wallet or coupon cases that need them, so a redraw
        // after a coupon removal hides sections that no longer apply.
        binding?.paymentSection?.visibility = View.GONE
        binding?.paymentSeparator?.visibility = View.GONE
        binding?.paymentSeparator2?.visibility = View.GONE
        binding?.discountSection?.visibility = View.GONE
        binding?.discountSeparator?.visibility = View.GONE
        binding?.discountSeparator2?.visibility = View.GONE


        // Offer checkout. Prices come from the offer. The total is computed for the selected
        // payment type, falling back to CREDIT_CARD while none is set, since totalPriceToPay takes
        // the type as input.
        viewModel.offer?.let { offer ->
            binding?.nbProducts?.text = "(${offer.products?.size ?: 0})"
            binding?.discountSection?.visibility = View.VISIBLE
            binding?.discountSeparator?.visibility =  View.VISIBLE
            binding?.discountSeparator2?.visibility =  View.VISIBLE
            binding?.productPrice?.text =
                "%.2f €".format(offer.itemsPrice ?: 0F)
            binding?.shippingPrice?.text =
                offer.shippingPriceToDisplay()
            // The subscription amount is always written as a deduction; its row is made visible
            // further down only when the view model reports a subscription.
            binding?.subscriptionPrice?.text = "-%.2f €".format(viewModel.subscriptionPrice().toFloat())
            binding?.shippingPrice?.visibility = if (offer.isDelivery) View.VISIBLE else View.GONE
            binding?.feesPrice?.text = "+%.2f €".format(offer.feesPrice ?: 0F)
            binding?.totalPrice?.text = "%.2f €".format(offer.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD) )
            // A total of exactly 0 means nothing is charged: PayPal and Google Pay are hidden, the
            // free row is shown, and a PAYPAL or OVER_TIME_PAYMENT_3 choice is moved back to
            // CREDIT_CARD. postValue reaches the paymentType observer, which calls setupViews
            // again with the new type.
            if (offer.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD) == 0F) {
                binding?.paypal?.visibility = View.GONE
                binding?.googlePay?.visibility = View.GONE
                binding?.cbFree?.visibility = View.VISIBLE
                if(viewModel.paymentType.value == PaymentType.PAYPAL || viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) {
                    viewModel.paymentType.postValue(PaymentType.CREDIT_CARD)
                }
            } else {
                // Google Pay is shown again only if the readiness check succeeded. This branch
                // never hides it, so otherwise its visibility stays as setGooglePayAvailable or an
                // earlier zero-total pass left it.
                if (gpayAvailable)
                    binding?.googlePay?.visibility = View.VISIBLE
                binding?.cbFree?.visibility = View.GONE
            }
            // The singular label is used for exactly one product; zero, several or an unknown list
            // all get the plural.
            if (offer.products?.size == 1)
                binding?.priceProducts?.text = getString(R.string.cart_product_price)
            else
                binding?.priceProducts?.text = getString(R.string.cart_products_price)
            binding?.discount?.visibility = View.VISIBLE
            binding?.discountPrice?.text =
                "-%.2f €".format(offer.discountAmount ?: 0F)
        } ?: run {
            // Cart checkout, used when there is no offer. It follows the same rules as the offer
            // branch, reading from CartManager's current cart. With no cart at all, the price
            // fields keep their previous text.
            CartManager.cart.value?.let { cart ->
                binding?.nbProducts?.text = "(${cart.products?.size ?: 0})"
                // Carts have no per-offer discount row; their bundle discount is handled by its
                // own block below.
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
        // Names are prefilled from the user. After a successful order, checkout() writes any edits
        // back to the user.
        UserManager.user?.let { user ->
            binding?.firstName?.setText(user.firstName)
            binding?.lastName?.setText(user.lastName)
        }

        // The email row is shown only when the user has no email yet.
        if (!UserManager.user?.email.isNullOrEmpty()) {
            binding?.emailLayout?.visibility = View.GONE
        } else {
            binding?.emailLayout?.visibility = View.VISIBLE
        }

        // The keyboard Done action runs the same chain as the validate button: gift card first; on
        // failure a referrer code when allowed; then a coupon, after a phone check when
        // UserManager asks for one. Returning true consumes Done, and any other action returns
        // false and is left to the default handling.
        binding?.couponCode?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The gift card attempt reports false for every failure, including a code that
                // simply is not a gift card, so any other code continues down this chain.
                tryToAddFGiftCard { code ->
                    if (!code) {
                        // A referrer code is only tried for users without any non-canceled order
                        if (!LoyaltyManager.hasAddedReferrer() && MarketplaceManager.orders.value?.filter { it.getStatusType() != OrderStatus.CANCELED }.isNullOrEmpty() && UserManager.contentfulRemoteConfig?.referral?.activateAddReferrerCallCheckout == true) {
                            // A successful referrer code ends the chain; only a failure falls
                            // through to the coupon attempt.
                            tryAddReferrerCode { success ->
                                if (!success) {
                                    // With a phone check required, the coupon is applied only if
                                    // the phone screen returns a non-null result, and the user's
                                    // phone is posted to the view model before that.
                                    if (UserManager.needToCheckPhone()) {
                                        NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.COUPON, true, activity as? GalranexActivity) {
                                            it?.let {
                                                viewModel.phone.postValue(UserManager.user?.phone)
                                                applyCouponCodes()
                                            }
                                        }
                                    } else {
                                        applyCouponCodes()
                                    }
                                }
                            }
                            // Returning here keeps the coupon path below from also running while
                            // the referrer request is still pending.
                            return@tryToAddFGiftCard
                        }
                        if (UserManager.needToCheckPhone()) {
                            NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.COUPON, true, activity as? GalranexActivity) {
                                it?.let {
                                    viewModel.phone.postValue(UserManager.user?.phone)
                                    applyCouponCodes()
                                }
                            }
                        } else {
                            applyCouponCodes()
                        }
                    }
                }
                true
            } else {
                false
            }
        }


        // Bundle discounts apply to carts only, so an offer checkout always hides this row.
        if(viewModel.offer != null) {
            binding?.bundleDiscountLl?.visibility = View.GONE
        } else {
            CartManager.cart.value?.let { cart ->
                val discount = CartManager.currentDiscount()

                if (discount != null) {
                    // The title is filled with the discount percentage and the price with the
                    // cart's bundle discount amount; a missing amount shows "-0.00 €".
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

        // The amount is read once here for the test and again for the text. runOnUiThread runs the
        // block at once when already on the UI thread and posts it otherwise, because setupViews
        // is also reached from network callbacks.
        val amountFromWallet = viewModel.amountFromWallet()
        activity?.runOnUiThread {

            // A positive wallet amount shows the wallet deduction and reopens the payment section;
            // zero or less only hides the wallet row.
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

        // The message states the minimum total for over-time payment from config, with 0 when no
        // config is loaded.
        binding?.tvOverTimeUnavailable?.text = getString(R.string.checkout_payment_method_3x_minimum).format(UserManager.config?.minimumForScalapay ?: 0)
        // Exactly one of the available and unavailable over-time rows is visible, depending on
        // eligibility.
        binding?.paymentMethodOverTime?.visibility = if (viewModel.isEligibleForOvertimePayment()) View.VISIBLE else View.GONE
        binding?.paymentMethodOverTimeUnavailable?.visibility = if (viewModel.isEligibleForOvertimePayment()) View.GONE else View.VISIBLE
        // Fee rows show only for the method in use: the over-time fee when that method is both
        // selected and allowed, the PayPal fee when PayPal is selected and its fee is not zero.
        binding?.overtimeFees?.visibility = if (viewModel.isEligibleForOvertimePayment() && viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3 ) View.VISIBLE else View.GONE
        binding?.paypalFees?.visibility = if (viewModel.paymentType.value == PaymentType.PAYPAL && viewModel.paypalFees() != 0f) View.VISIBLE else View.GONE

        // The fee labels are formatted with the default locale, so a fee of 1.5 reads 1.50 or 1,50
        // depending on the device.
        binding?.tvFeesOverTime?.text = "Frais de gestion Galranex %.2f€".format(viewModel.overTimePaymentFees())
        binding?.tvFeesPaypal?.text = "Frais de gestion Galranex %.2f€".format(viewModel.paypalFees())
        binding?.tvFeesPaypal?.visibility = if (viewModel.paypalFees() == 0f) View.GONE else View.VISIBLE
        binding?.overtimeFeesPrice?.text = "+%.2f €".format( viewModel.overTimePaymentFees() )
        binding?.paypalFeesPrice?.text = "+%.2f €".format( viewModel.paypalFees() )

        // When a drop-off point is known, its name and address are shown. The carrier block below
        // recomputes the same button visibilities with the carrier in hand, so it has the last
        // word whenever a carrier exists.
        viewModel.dropOffPoint.value?.let { dropoff ->
            binding?.editCarrier?.visibility = if(viewModel.moreThanOneCarrier()) View.VISIBLE else View.GONE
            // selectDropoff needs a single carrier, no drop-off and a carrier not marked as
            // non-delivery. Inside this block the drop-off is non-null, so it always resolves to
            // GONE here.
            binding?.selectDropoff?.visibility = if(!viewModel.moreThanOneCarrier() && viewModel.dropOffPoint.value == null && viewModel.carrier()?.delivery != false) View.VISIBLE else View.GONE
            binding?.editDropoff?.visibility = if(!viewModel.moreThanOneCarrier() && viewModel.dropOffPoint.value != null && viewModel.carrier()?.delivery != false) View.VISIBLE else View.GONE
            binding?.dropoff?.visibility = View.VISIBLE
            binding?.dropoffTitle?.text = dropoff.name
            binding?.dropoffCity?.text = dropoff.city + " " + dropoff.zip
            binding?.dropoffStreet?.text = dropoff.street
        }

        // With a carrier chosen, the edit button appears when several carriers exist. Otherwise
        // selectDropoff or editDropoff appears for delivery carriers, depending on whether a point
        // is chosen. The drop-off card stays visible only for delivery that is not home delivery
        // and has a point chosen.
        viewModel.carrier()?.let { carrier ->
            binding?.chooseCarrier?.visibility = View.GONE
            binding?.editCarrier?.visibility = if(viewModel.moreThanOneCarrier()) View.VISIBLE else View.GONE
            binding?.selectDropoff?.visibility = if(!viewModel.moreThanOneCarrier() && viewModel.dropOffPoint.value == null && viewModel.carrier()?.delivery != false) View.VISIBLE else View.GONE
            binding?.editDropoff?.visibility = if(!viewModel.moreThanOneCarrier() && viewModel.dropOffPoint.value != null && viewModel.carrier()?.delivery != false) View.VISIBLE else View.GONE
            binding?.dropoff?.visibility = if(carrier.delivery && viewModel.dropOffPoint.value != null && !carrier.homeDelivery) View.VISIBLE else View.GONE
            binding?.carrierSelected?.visibility = View.VISIBLE
        } ?: run {
            binding?.chooseCarrier?.visibility = View.VISIBLE
            binding?.dropoff?.visibility = View.GONE
            binding?.editCarrier?.visibility = View.GONE
            binding?.selectDropoff?.visibility = View.GONE
            binding?.editDropoff?.visibility = View.GONE
            binding?.carrierSelected?.visibility = View.GONE
        }

        // The carrier logo loads with a placeholder, full disk caching and no animation; an empty
        // string is passed when there is no carrier.
        binding?.ivMondial?.let { mondial ->
            Glide.with(this)
                .load(viewModel.carrier()?.imageUrl() ?: "")
                .apply(RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(mondial)
        }

        // Home delivery puts a French "at home" prefix before the carrier title. The hard-coded
        // title is used when the carrier has none or is missing.
        if (viewModel.carrier()?.homeDelivery == true) {
            binding?.mondialRelayTitle?.text = "À domicile avec ${
                    viewModel.carrier()?.title ?: "Mondial Relay"
                }"
        } else {
            binding?.mondialRelayTitle?.text = viewModel.carrier()?.title ?: "Mondial Relay"
        }
        // The shipping price row shows only for carriers that deliver; a null carrier hides it.
        binding?.shippingPriceRow?.visibility = if (viewModel.carrier()?.delivery == true) View.VISIBLE else View.GONE
        // A subscription shows its deduction row and reopens the discount section.
        binding?.subscriptionRow?.visibility = if (viewModel.hasSubsciption()) View.VISIBLE else View.GONE
        if (viewModel.hasSubsciption()) {
            binding?.discountSection?.visibility = View.VISIBLE
            binding?.discountSeparator?.visibility =  View.VISIBLE
            binding?.discountSeparator2?.visibility =  View.VISIBLE
        }
        // The icon and the "new" badge are exclusive: a new carrier shows the badge instead of its
        // icon, even when it has one.
        binding?.ivMondial?.visibility = if (viewModel.carrier()?.icon != null && viewModel.carrier()?.isNew != true) View.VISIBLE else View.GONE
        binding?.carrierNew?.visibility = if (viewModel.carrier()?.isNew == true) View.VISIBLE else View.GONE

    }

    /**
     * Sends the coupon field text as a referrer code. The callback gets true only when the call
     * succeeded and the response is an APIResponse whose success flag is set. The success label is
     * shown on the UI thread only while attached, but the callback itself is invoked directly from
     * UserManager's answer in both cases.
     */
    private fun tryAddReferrerCode(callback: (success: Boolean) -> Unit) {
        UserManager.addReferrer(binding?.couponCode?.text.toString()) { response, success ->
            if (success &&
                response is APIResponse &&
                response.success
            ) {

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

    /**
     * Tries the coupon field text as a gift card and shows the loader until the answer arrives.
     * Success needs an AddGiftCardResponse with no messages. An APIResponse failure shows its
     * error in a dialog, and any other answer only tracks the failure. The loader is hidden in
     * every case.
     */
    private fun tryToAddFGiftCard(callback: (success: Boolean) -> Unit) {

        binding?.couponLoader?.visibility = View.VISIBLE

        // Created before the call so the success path can add the credited amount, for example
        // {code, amount = 10.0}, while both outcomes track the same code.
        val parameters: HashMap<String, Any> = hashMapOf(
            "code" to binding?.couponCode?.text.toString()
        )

        viewModel.addGiftCard(binding?.couponCode?.text.toString()) { response, success ->
            if (response != null && response is AddGiftCardResponse && response.messages.isEmpty()) {

                activity?.runOnUiThread {

                    // On success the callback runs only if the fragment is still attached, so a
                    // detached fragment never moves on; the failure branches call it whether
                    // attached or not.
                    if (isAdded) {
                        callback.invoke(true)
                        setupViews()

                        // A missing amount is tracked as 0.0.
                        parameters["amount"] = response.data?.amount ?: 0.0

                        TrackerManager.trackEvent(
                            "add_gift_card",
                            parameters
                        )

                        binding?.couponCode?.setText("")

                        // The dialog is built on the application's current activity rather than
                        // this fragment's, and is skipped when there is none.
                        App.instance.currentActivity?.let {
                            AlertDialog.Builder(it)
                                .setMessage("Votre bon-cadeau a bien été ajouté à vorte porte-monnaie.")
                                .setPositiveButton("Ok") { d, _ -> }
                                .show()
                        }

                    }

                }

            } else if (response is APIResponse) {
                // Runs before any UI switch, on the thread that delivered the answer, and whether
                // or not the fragment is attached.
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

            // Queued after any success block above, so on success the loader hides after the
            // redraw and the confirmation dialog.
            activity?.runOnUiThread { if (isAdded) binding?.couponLoader?.visibility = View.GONE }

        }

    }

    /**
     * Applies the coupon field text as a coupon behind a user and device gate. When the gate
     * refuses, a dialog explains it, the user is flagged coupon-forbidden locally and in
     * Firestore, the device is marked, and nothing is sent. Otherwise the code goes to the view
     * model: success re-runs eligibility, stores the coupons and redraws; failures track the error
     * and redraw.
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

            // The map merges cart and offer parameters; when both exist, offer keys overwrite cart
            // keys with the same name.
            TrackerManager.trackEvent(
                "coupon_alert_tap_conditions",
                object : HashMap<String, Any>() {
                    init {
                        CartManager.cart.value?.trackingParameters()?.let { putAll(it) }
                        offer?.trackingParameters()?.let { putAll(it) }
                    }
                }
            )

            // Once refused, the user stays flagged, so the first test above refuses every later
            // attempt as well.
            UserManager.user?.couponForbidden = true

            UserManager.user?.let { FirestoreManager.updateUser(it) { } }

            // Marks this device as having used a coupon
            if (UserManager.user?.couponForbidden == true && SharedPrefsManager.getStringPersistent("couponUsed").isEmpty()) {
                // Written only when empty, so a user id stored by an earlier order is kept.
                SharedPrefsManager.setStringPersistent("couponUsed", "xxxx")
            }

            return
        }

        // When called on the UI thread, runOnUiThread runs its block at once, so the typed text is
        // read into couponText before applyCouponCode below.
        var couponText = ""

        activity?.runOnUiThread {
            if (isAdded) {
                binding?.couponLoader?.visibility = View.VISIBLE
                couponText = binding?.couponCode?.text.toString()
            }

        }

        viewModel.applyCouponCode(couponText) { response, success ->
            if (response != null &&
                response is OfferResponse &&
                response.messages.isEmpty()
            ) {
                // Eligibility is checked again with the flag true once the coupon is accepted. The
                // returned coupon codes are stored on both the fragment's and the view model's
                // offer before the redraw, so setupCouponCodes sees them; for a cart both offers
                // are null and these writes do nothing.
                viewModel.checkOfferEligibility(true) {

                    offer?.couponCodes = response.data?.couponCodes
                    viewModel.offer?.couponCodes = response.data?.couponCodes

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
                // The server error code goes into the map under "error", empty when absent. With
                // neither offer nor cart the map is null, nothing is added and the event has no
                // parameters.
                val parameters = if (offer != null) offer?.trackingParameters() else CartManager.cart.value?.trackingParameters()

                parameters?.put("error", response.error?.code?.code ?: "")

                TrackerManager.trackEvent(
                    "coupon_code_added_failed",
                    parameters
                )

                // Unlike the gift card dialogs, this one is built on this fragment's activity.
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

                // The loader is hidden and the views redrawn on every failure path.
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding?.couponLoader?.visibility = View.GONE
                        setupViews()
                    }
                }

            } else {

                // Any other answer, including null, only tracks the failure, with no dialog.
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


    // Shows or hides the coupon views and fills in their text for the current offer.
    // Falls back to the cart when there is no offer or the offer has no coupon code.
    fun setupCouponCodes() {
        // The cart branch runs only when viewModel.offer is null. An offer without coupons takes
        // the else case below and shows the entry row; the cart is not consulted.
        viewModel.offer?.let { offer ->
            val couponCodes = offer.couponCodes

            // With at least one coupon, the applied-coupon row replaces the entry row and opens
            // the payment section. Only the first coupon is ever shown.
            if (!couponCodes.isNullOrEmpty()) {
                binding?.couponCodeLayout?.visibility = View.VISIBLE
                binding?.paymentSection?.visibility = View.VISIBLE
                binding?.paymentSeparator?.visibility = View.VISIBLE
                binding?.paymentSeparator2?.visibility = View.VISIBLE
                binding?.addCouponCodeLayout?.visibility = View.GONE
                binding?.couponBorder?.visibility = View.GONE
                binding?.removeCouponLayout?.visibility = View.VISIBLE

                // The description line shows only when the first coupon has one.
                offer.couponCodes?.firstOrNull()?.description?.let { description ->
                    binding?.couponCodeDescription?.visibility = View.VISIBLE
                    binding?.couponCodeDescription?.text = description
                } ?: run {
                    binding?.couponCodeDescription?.visibility = View.GONE
                }

            } else {
                binding?.couponCodeLayout?.visibility = View.GONE
                binding?.addCouponCodeLayout?.visibility = View.VISIBLE
                binding?.couponBorder?.visibility = View.VISIBLE
                binding?.removeCouponLayout?.visibility = View.GONE
                binding?.couponCodeDescription?.visibility = View.GONE
            }

            // The coupon amount is written whether or not a coupon applies, as a deduction with
            // two decimals.
            binding?.couponCodePrice?.text = String.format("-%.2f €", offer.couponAmount())

            binding?.currentCouponCode?.text = offer.couponCodes?.firstOrNull()?.code ?: ""
            // NUMERARY coupons show a whole euro amount and any other type a percentage, both with
            // no decimals: an amount of 5 reads "-5€" for NUMERARY and "-5%" otherwise. A missing
            // amount reads as 0.
            offer.couponCodes?.firstOrNull()?.let { couponCode ->
                if (couponCode.couponCodeType == CouponType.NUMERARY)
                    binding?.currentCouponCodeAmount?.text = String.format("-%.0f€", couponCode.amount ?: 0f)
                else
                    binding?.currentCouponCodeAmount?.text = String.format("-%.0f%%", couponCode.amount ?: 0f)
            }
        } ?: run {
            // Same layout rules using CartManager's current cart; when there is no cart, nothing
            // here changes.
            CartManager.cart.value?.let { currentCart ->
                val couponCodes = currentCart.couponCodes

                if (couponCodes.isNullOrEmpty().not()) {
                    binding?.couponCodeLayout?.visibility = View.VISIBLE
                    binding?.paymentSection?.visibility = View.VISIBLE
                    binding?.paymentSeparator?.visibility = View.VISIBLE
                    binding?.paymentSeparator2?.visibility = View.VISIBLE
                    binding?.addCouponCodeLayout?.visibility = View.GONE
                    binding?.couponBorder?.visibility = View.GONE
                    binding?.removeCouponLayout?.visibility = View.VISIBLE

                    currentCart.couponCodes?.firstOrNull()?.description?.let { description ->
                        binding?.couponCodeDescription?.visibility = View.VISIBLE
                        binding?.couponCodeDescription?.text = description
                    } ?: run {
                        binding?.couponCodeDescription?.visibility = View.GONE
                    }

                } else {
                    binding?.couponCodeLayout?.visibility = View.GONE
                    binding?.addCouponCodeLayout?.visibility = View.VISIBLE
                    binding?.couponBorder?.visibility = View.VISIBLE
                    binding?.removeCouponLayout?.visibility = View.GONE
                    binding?.couponCodeDescription?.visibility = View.GONE
                }

                binding?.couponCodePrice?.text = String.format("-%.2f €", currentCart.couponAmount())

                binding?.currentCouponCode?.text = currentCart.couponCodes?.firstOrNull()?.code ?: ""
                currentCart.couponCodes?.firstOrNull()?.let { couponCode ->
                    if (couponCode.couponCodeType == CouponType.NUMERARY)
                        binding?.currentCouponCodeAmount?.text = String.format("-%.0f€", couponCode.amount ?: 0f)
                    else
                        binding?.currentCouponCodeAmount?.text = String.format("-%.0f%%", couponCode.amount ?: 0f)
                }
            }
        }
    }


    /**
     * Wires the click actions once per view creation. Payment rows only post a new PaymentType,
     * and the paymentType observer in bindObservers then updates the radios, the button label and
     * the whole screen. The other rows open screens through NavigationManager and post the results
     * back into the view model's LiveData.
     */
    private fun setupActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        // Both drop-off buttons open the same picker for the current carrier and the parcel
        // weight. The chosen point is posted, and the dropOffPoint observer then redraws and
        // re-checks the pay button.
        binding?.selectDropoff?.setSafeOnClickListener {
            NavigationManager.showSelectDropOffPoint(
                activity as? GalranexActivity,
                viewModel.carrier(),
                false,
                viewModel.weight()
            ) {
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
            // Opens the fees explanation page in a web view.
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

        // The DELIVERY phone screen updates the phone only when it returns a value; a null result
        // keeps the old phone.
        binding?.phone?.setSafeOnClickListener {
            NavigationManager.showPhoneScreen(
                CheckPhoneFragment.Companion.PhoneVerificationContext.DELIVERY,
                false,
                activity as? GalranexActivity
            ) {
                if (it != null) {
                    viewModel.phone.value = it
                }
            }
        }

        binding?.emailLayout?.setSafeOnClickListener {
            // The email screen's result is stored as given, without the null check that the phone
            // and address results get.
            NavigationManager.showEmail(activity as? GalranexActivity) {
                viewModel.email.value = it
            }
        }

        binding?.address?.setSafeOnClickListener {
            // A null address result leaves the current address in place.
            NavigationManager.showAddAddress(activity as? GalranexActivity, false, true) {
                if (it != null) {
                    viewModel.address.postValue(it)
                }
            }
        }

        binding?.paymentMethod?.setSafeOnClickListener {
            // Each payment row posts its type. postValue delivers on the main thread later, so the
            // observer, not this click, redraws the screen.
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
            // With no saved cards the card creation screen opens directly. With cards, or while
            // the card list is not loaded yet, the card list opens.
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
            // Both carrier buttons open the same selection.
            showCarriersSelection()
        }

        binding?.editCarrier?.setSafeOnClickListener {
            showCarriersSelection()
        }

        binding?.mondialKnowMore?.setSafeOnClickListener {
            // Falls back to a general delivery page when the carrier has no information url.
            val url = viewModel.carrier()?.informationUrl ?: "https://app.example/blog/livraison"
            NavigationManager.showWebView(activity as? GalranexActivity, url)
        }

        binding?.validateCoupon?.setSafeOnClickListener {
            // Same decision as the keyboard Done action in setupViews, with the test written the
            // other way round. The inner it shadows the gift card result and holds the referrer
            // result.
            tryToAddFGiftCard {
                if (!it) {
                    // The referrer code is only tried for users without a referrer and without non-canceled orders
                    if ((LoyaltyManager.hasAddedReferrer() || MarketplaceManager.orders.value?.filter { it.getStatusType() != OrderStatus.CANCELED }?.isNotEmpty() == true) || UserManager.contentfulRemoteConfig?.referral?.activateAddReferrerCallCheckout != true) {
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
                    } else {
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
            // For carriers marked as non-delivery, the first two characters of the buyer's zip are
            // compared with the seller's postal code, and a mismatch asks for confirmation before
            // paying. Buyer 75011 with seller "69" shows the dialog; a zip of two characters or
            // fewer, or a delivery carrier, skips the test.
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
            // Removes the first coupon of the offer, or of the cart when there is no offer. The
            // coupons are cleared locally only on an OfferResponse with no messages, but the event
            // is tracked and the views redrawn on every result.
            if (isAdded) {
                activity?.runOnUiThread {
                    binding?.removeCouponLoader?.visibility = View.VISIBLE
                    val viewModelOffer = viewModel.offer
                    val code = if (viewModelOffer != null) {
                        viewModelOffer.couponCodes?.firstOrNull()?.code ?: ""
                    } else {
                        CartManager.cart.value?.couponCodes?.firstOrNull()?.code ?: ""
                    }
                    viewModel.removeCouponCode(code) { response, _ ->
                        if (response is OfferResponse && response.messages.isEmpty()) {
                            offer?.couponCodes = null
                            viewModel.offer?.couponCodes = null
                        }
                        val event = "coupon_code_removed"
                        if (offer != null) {
                            TrackerManager.trackEvent(event, offer?.trackingParameters())
                        } else {
                            TrackerManager.trackEvent(event, CartManager.cart.value?.trackingParameters())
                        }
                        if (activity != null && isAdded) {
                            binding?.removeCouponLoader?.visibility = View.GONE

                            setupViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts payment for the selected type. Each branch needs isAvailableToPay(true) and returns
     * after starting its flow, so only one runs: OVER_TIME_PAYMENT_3 opens a hosted checkout,
     * GOOGLE_PAY requests payment data, PAYPAL and PAYPAL4X open a redirect, and any other type
     * runs a card pre-authorisation. When payment is not available, nothing happens.
     */
    fun doneButtonPressed() {
        if (viewModel.isAvailableToPay(true) && viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) {
            binding?.doneButton?.let {
                it.startLoading()
            }

            // The over-time call gets only viewModel.offer, which is null for a cart checkout. Its
            // token is kept as authToken, which onSaveInstanceState saves. The page result
            // "success" tracks the checkout and calls checkout(); any other result, or a failed
            // call, only stops the loader.
            MarketplaceManager.scalapayPayment(
                viewModel.offer
            ) { response, success ->
                if (response is ScalapayResponse && success) {
                    viewModel.authToken = response.data?.token
                    NavigationManager.showScalapay(
                        activity as? GalranexActivity,
                        response.data?.checkoutUrl ?: ""
                    ) { result ->
                        if (result == "success") {
                            var params = trackingParams()
                            params?.put("method", "over_time")
                            TrackerManager.trackEvent("checkout", params)

                            checkout()

                        } else {
                            activity?.runOnUiThread {
                                binding?.doneButton?.let {
                                    it.removeLoading()
                                }
                            }
                        }
                    }
                } else {
                    activity?.runOnUiThread {
                        binding?.doneButton?.let {
                            it.removeLoading()
                        }
                    }
                }
            }
            return
        }

        // Google Pay only tracks and calls requestPayment here; the rest continues in
        // activityResult when the payment sheet returns.
        if (viewModel.isAvailableToPay(true) && viewModel.paymentType.value == PaymentType.GOOGLE_PAY) {
            binding?.doneButton?.let {
                it.startLoading()
            }
            val params = trackingParams()
            params?.put("method", "google_pay")
            // The persistent flags record the method used: google_pay is set true here, paypal
            // true in the PayPal branch and false in the card branch.
            SharedPrefsManager.setBoolean("google_pay", true)
            TrackerManager.trackEvent("checkout", params)

            requestPayment()
            return
        }

        if (viewModel.isAvailableToPay(true) && (viewModel.paymentType.value == PaymentType.PAYPAL || viewModel.paymentType.value == PaymentType.PAYPAL4X)) {
            binding?.doneButton?.let {
                it.startLoading()
            }

            var params = trackingParams()
            params?.put("method", "paypal")
            SharedPrefsManager.setBoolean("paypal", true)
            TrackerManager.trackEvent("checkout", params)

            // A PaypalResponse with data gives the payin id, which is stored before the redirect
            // opens. "success" from the redirect calls checkout(); any other result stops the
            // loader and tells the view model the payment was canceled. Missing data or a failed
            // call ends in checkoutFailed with the params tracked above.
            viewModel.paypal { response, success ->
                if (success && response is PaypalResponse) {
                    if (response.data != null) {
                        viewModel.payinId = response.data?.id

                        NavigationManager.showPaypal(
                            activity as? GalranexActivity,
                            response.data?.redirectUrl ?: ""
                        ) { result ->
                            if (result == "success") {
                                var params = trackingParams()
                                params?.put("method", "paypal")

                                checkout()

                            } else {
                                activity?.runOnUiThread {
                                    binding?.doneButton?.let {
                                        it.removeLoading()
                                    }
                                    viewModel.paypalCanceled()
                                }
                            }
                        }

                    } else {
                        checkoutFailed(params)
                    }

                } else {
                    checkoutFailed(params)
                }
            }
            return
        }

        // Card and PaymentType.BANCONTACT path. The pre-authorisation status decides: SUCCEEDED
        // goes straight to checkout(); a required secure mode with a non-empty url opens the
        // secure page; any other status fails and shows the server's result message.
        if (viewModel.isAvailableToPay(true)) {

            if (isAdded) {
                activity?.let { activity ->
                    activity.runOnUiThread {
                        binding?.doneButton?.let {
                            it.startLoading()
                        }
                    }
                }
            }

            var param = trackingParams()

            SharedPrefsManager.setBoolean("paypal", false)
            // Any type other than CREDIT_CARD that reaches this point is tracked as "bancontact".
            param?.put("method", if(viewModel.paymentType.value == PaymentType.CREDIT_CARD) "cb" else "bancontact")
            TrackerManager.trackEvent("checkout", param)


            viewModel.preAuth { response, success ->
                if (success && response is PreAuthResponse) {

                    val data = response.data
                    if (data != null) {
                        // Kept so that onSaveInstanceState can fall back to its id when preAuthId
                        // is empty.
                        viewModel.preAuth = data
                        if (data.status == "SUCCEEDED") {
                            TrackerManager.trackEvent("checkout_success", param)
                            checkout()
                        } else if (data.secureModeNeeded && data.secureModeRedirectUrl != null && data.secureModeRedirectUrl?.isNotEmpty() == true) {
                            TrackerManager.trackEvent("checkout_success", param)
                            TrackerManager.trackEvent("secure_mode_needed", param)

                            NavigationManager.showSecurePayment(activity as? GalranexActivity, data) {
                                if(it)
                                    // checkout() runs 3000 ms after a successful secure step; a
                                    // failed step ends in checkoutFailed at once.
                                    Handler().postDelayed({
                                        checkout()
                                    }, 3000)
                                else
                                    checkoutFailed(param)
                            }
                        } else {
                            checkoutFailed(param)
                            MessageManager.displayShortMessage(
                                data.resultMessage,
                                false,
                                App.instance.applicationContext
                            )
                        }
                    } else {
                        checkoutFailed(param)
                    }

                } else {
                    checkoutFailed(param)
                }
            }
        }
    }

    /**
     * Opens the carrier picker with the cart only for cart checkouts and the offer otherwise, plus
     * the current carrier, drop-off and per-carrier prices. A chosen drop-off is posted. A chosen
     * carrier is matched by id against the shipping prices and stored on the offer, or on the
     * cart, which is then posted again so its observers see it.
     */
    fun showCarriersSelection() {
        NavigationManager.showCarrierSelection(
            if (offer != null) null else CartManager.cart?.value,
            offer,
            activity as? GalranexActivity,
            viewModel.carrier(),
            viewModel.dropOffPoint?.value,
            viewModel.offer?.shippingPriceByCarriers
                ?: CartManager.cart?.value?.shippingPriceByCarriers
        ) { carrier, dropOffPoint ->


            if (dropOffPoint != null)
                viewModel.dropOffPoint?.postValue(dropOffPoint)

            if (carrier != null) {
                if (viewModel.offer != null) {
                    // If no shipping price has the chosen carrier's id, selectedCarrier becomes
                    // null.
                    viewModel.offer?.selectedCarrier =
                        viewModel.offer?.shippingPriceByCarriers?.firstOrNull { it.id == carrier.id }
                } else {
                    CartManager.cart?.value?.let { cart ->
                        cart.selectedCarrier =
                            cart.shippingPriceByCarriers?.firstOrNull { it.id == carrier.id }
                        CartManager.cart?.postValue(cart)
                    }
                }

                // Only a carrier choice triggers this redraw; a drop-off alone is redrawn by the
                // dropOffPoint observer.
                activity?.runOnUiThread {
                    if (isAdded) {
                        setupViews()
                        manageCheckoutButton()
                    }
                }
            }
        }
    }

    /**
     * Common failure end for the payment flows. It stops the loader when attached, refreshes the
     * saved cards, tracks checkout_failed and clears the view model's checkout flag. It shows no
     * message itself; the card branch shows the server message on its own.
     */
    fun checkoutFailed(params: HashMap<String, Any>?) {
        activity?.runOnUiThread {
            if (isAdded) {
                binding?.doneButton?.let {
                    it.removeLoading()
                }
            }
        }

        PaymentManager.getCards { _, _ -> }
        TrackerManager.trackEvent("checkout_failed", params)
        viewModel.checkout = false
    }

    // Runs the payment, then either tracks the order and updates carts and user,
    // or retries PayPal / Google Pay once before showing an error message.
    fun checkout() {

        // The answer is handled on the UI thread. retriedPaypal is shared by PayPal and Google Pay
        // and is only ever set to true here, so each view model allows at most one retry whichever
        // method is used.
        viewModel.checkout { obj, success ->

            activity?.runOnUiThread {

                binding?.doneButton?.removeLoading()

                // Inside this lambda this is still the fragment, so fragment is simply a named
                // reference to it.
                val fragment = this

                // Success needs a non-null answer, success true, and a CheckoutResponse whose own
                // success flag is set. Every other combination goes to the retry logic.
                if (obj != null && success) {

                    if (obj is CheckoutResponse && obj.success) {

                        // manageOrder must run first: it builds viewModel.order, which the
                        // tracking map, the seller follow and the congrats screen below all read.
                        fragment!!.manageOrder(obj)

                        val params =
                            fragment.viewModel.order?.trackingParameters() ?: hashMapOf()

                        if (fragment.offer == null) {
                            // Cart orders record whether the cart was opened from home.
                            params["from"] = if (CartManager.fromHome) "home" else "other"
                        }

                        // With a stored search query id, the search index, that query id and the
                        // ordered products are added to the event.
                        if (MarketplaceManager.queryId.isNotEmpty()) {
                            params["index"] = "prod_MARKETPLACE_mobile"
                            params["queryID"] = MarketplaceManager.queryId

                            params["products"] =
                                fragment.viewModel.order?.products?.map {
                                    object {
                                        val product = it
                                    }
                                } ?: arrayListOf<Any>()
                        }

                        var discountAmount = 0f
                        var code = ""

                        // The cart, when present, wins over the offer for coupon tracking, even in
                        // an offer checkout. Missing values default to an empty code, amount 0 and
                        // type 0.
                        if (CartManager.cart.value != null) {
                            code =
                                CartManager.cart.value!!.couponCodes?.firstOrNull()?.code
                                    ?: ""
                            params["coupon_code_code"] = code

                            params["coupon_code_amount"] =
                                CartManager.cart.value!!.couponCodes?.firstOrNull()?.amount
                                    ?: 0f
                            params["coupon_code_type"] =
                                CartManager.cart.value!!.couponCodes?.firstOrNull()?.type
                                    ?: 0f
                            params["coupon_code_discount_amount"] =
                                CartManager.cart.value!!.couponCodes?.firstOrNull()?.discountAmount
                                    ?: discountAmount
                        } else if (fragment.offer != null) {
                            code = fragment.offer!!.couponCodes?.firstOrNull()?.code ?: ""
                            params["coupon_code_code"] = code

                            params["coupon_code_amount"] =
                                fragment.offer!!.couponCodes?.firstOrNull()?.amount
                                    ?: 0f
                            params["coupon_code_type"] =
                                fragment.offer!!.couponCodes?.firstOrNull()?.type
                                    ?: 0f
                            params["coupon_code_discount_amount"] =
                                fragment.offer!!.couponCodes?.firstOrNull()?.discountAmount
                                    ?: discountAmount
                        }

                        params["currency"] = "EUR"
                        // Value and revenue fall back to 10 when the order has no amount.
                        params["value"] = fragment.viewModel.order?.amount ?: 10f
                        params["revenue"] = fragment.viewModel.order?.amount ?: 10f

                        // Types not listed keep the default "bancontact", which covers
                        // PaymentType.BANCONTACT.
                        var method = "bancontact"

                        when (fragment.viewModel.paymentType.value) {
                            PaymentType.PAYPAL -> {
                                method = "paypal"
                            }
                            PaymentType.PAYPAL4X -> {
                                method = "paypal4x"
                            }
                            PaymentType.GOOGLE_PAY -> {
                                method = "google_pay"
                            }
                            PaymentType.CREDIT_CARD -> {
                                method = "cb"
                            }
                            PaymentType.OVER_TIME_PAYMENT_3 -> {
                                method = "over_time"
                            }
                            else -> Unit
                        }

                        params["method"] = method

                        // The buyer follows the seller automatically only when the following list
                        // is loaded and does not already hold the seller; a null list skips this.
                        fragment.viewModel.order?.seller?.userId?.let {
                            if (UserManager.user?.following != null && UserManager.user?.following?.contains(
                                    it
                                ) == false
                            ) {
                                TrackerManager.trackEvent("follow_auto", null)
                                UserManager.followUser(it) { _, _ ->

                                }
                            }
                        }

                        TrackerManager.trackEvent("check_payment_success", params)
                        TrackerManager.trackEvent("PURCHASE", params)

                        PaymentManager.getCards { _, _ -> }

                        // An order placed with any coupon stores the user's id as couponUsed, and
                        // applyCouponCodes later compares other users on this device against it.
                        if (fragment.viewModel.offer != null && fragment.viewModel.offer!!.couponCodes?.isEmpty() == false ||
                            CartManager.cart.value != null && CartManager.cart.value!!.couponCodes?.isNullOrEmpty() == false
                        ) {
                            SharedPrefsManager.setStringPersistent("couponUsed", UserManager.user?.id ?: "")
                        }

                        // First-purchase event: fires when the loaded orders, which do not yet
                        // include this one, hold none with this user as buyer.
                        if (MarketplaceManager.orders.value?.filter {
                            it.buyer?.userId == UserManager.user?.id
                            }.isNullOrEmpty()
                        ) {
                            TrackerManager.trackEvent("check_payment_success_first", params)
                        }

                        UserManager.updateGalranexUser { _ ->

                        }

                        // The paid cart is dropped from CartManager's carts, and the first
                        // remaining cart, or null, becomes current: carts [A, B] after paying A
                        // leave [B] with B current.
                        CartManager.carts.value?.filter {
                            it.id != fragment.viewModel.cart.value?.id
                        }.apply {
                            CartManager.cart.postValue(this?.firstOrNull())
                            CartManager.carts.postValue(this)
                        }

                        fragment.binding?.doneButton?.removeLoading()

                        // Leaving the screen takes one back press, or two when oneClick is false,
                        // then clears the main activity's fragment container. Orders are reloaded
                        // and the congrats screen opens, flagged when the carrier does not
                        // deliver.
                        if (fragment.viewModel.order != null) {
                            activity?.runOnUiThread {
                                activity?.onBackPressed()
                                if (!fragment.oneClick) {
                                    activity?.onBackPressed()
                                }

                                (App.instance.currentActivity as? MainActivity)?.clearFragmentsFromContainer(
                                    true
                                )
                            }

                            MarketplaceManager.getOrders()

                            NavigationManager.showOrders.postValue(true)
                            NavigationManager.showCongratsFragment(
                                activity as? GalranexActivity,
                                fragment.viewModel.order!!,
                                fragment.viewModel.carrier()?.delivery == false
                            )

                            // Edited names are saved after the order, to the user service and to
                            // Firestore, only when they differ from the user's.
                            if (UserManager.user?.firstName != binding?.firstName?.text.toString() ||
                                UserManager.user?.lastName != binding?.lastName?.text.toString()
                            ) {
                                UserManager.user?.apply {
                                    firstName = binding?.firstName?.text.toString()
                                    lastName = binding?.lastName?.text.toString()
                                    UserManager.updateGalranexUser()
                                    FirestoreManager.updateUser(this) { _ -> }
                                }
                            }
                        }
                    } else {
                        // A first failure with PayPal retries checkout() after 2000 ms, and with
                        // Google Pay after 3000 ms. A second failure, or any other method,
                        // refreshes cards, stops the loader, clears the checkout flag and shows a
                        // short message.
                        if ((fragment.viewModel.paymentType.value == PaymentType.PAYPAL || fragment.viewModel.paymentType.value == PaymentType.PAYPAL4X) && !fragment.viewModel.retriedPaypal) {
                            fragment.viewModel.retriedPaypal = true
                            Handler().postDelayed({
                                TrackerManager.trackEvent("retry_paypouse", null)
                                fragment.checkout()
                            }, 2000)
                        } else if (fragment.viewModel.paymentType.value == PaymentType.GOOGLE_PAY && !fragment.viewModel.retriedPaypal) {
                            fragment.viewModel.retriedPaypal = true
                            Handler().postDelayed({
                                TrackerManager.trackEvent("retry_googlepay", null)
                                fragment.checkout()
                            }, 3000)
                        } else {
                            PaymentManager.getCards { _, _ -> }
                            fragment.binding?.doneButton?.removeLoading()
                            fragment.viewModel.checkout = false
                            MessageManager.displayShortMessage(
                                "Le paiement n'a pas abouti",
                                false,
                                App.instance.applicationContext
                            )
                        }
                    }
                } else {
                    // Same retry rule for a null answer or a call that reports failure.
                    if ((fragment.viewModel.paymentType.value == PaymentType.PAYPAL || fragment.viewModel.paymentType.value == PaymentType.PAYPAL4X) && !fragment.viewModel.retriedPaypal) {
                        fragment.viewModel.retriedPaypal = true
                        Handler().postDelayed({
                            TrackerManager.trackEvent("retry_paypouse", null)
                            fragment.checkout()
                        }, 2000)
                    } else if (fragment.viewModel.paymentType.value == PaymentType.GOOGLE_PAY && !fragment.viewModel.retriedPaypal) {
                        fragment.viewModel.retriedPaypal = true
                        Handler().postDelayed({
                            TrackerManager.trackEvent("retry_googlepay", null)
                            fragment.checkout()
                        }, 3000)
                    } else {
                        PaymentManager.getCards { _, _ -> }
                        fragment.binding?.doneButton?.removeLoading()
                        fragment.viewModel.checkout = false
                        MessageManager.displayShortMessage(
                            "Le paiement n'a pas abouti",
                            false,
                            App.instance.applicationContext
                        )
                    }
                }
            }
        }
    }

    // Fills the order returned by the checkout call from the offer, or else from the cart.
    fun manageOrder(
        obj: CheckoutResponse
    ) {
        // The returned order data is filled in place, from the offer when one is set and otherwise
        // from the current cart; with neither, only carrier and shipping are set. Fees are set
        // only for the method that charges them, and are null otherwise.
        val data = obj.data
        val offer = viewModel.offer
        if (offer != null) {
            data?.products = offer.products
            data?.buyer = UserManager.galranexUser
            data?.seller = offer.seller
            // Items minus the offer discount: items 30 with discount 5 gives 25.
            data?.amount =
                (offer.itemsPrice ?: 0f) - (offer.discountAmount ?: 0f)
            data?.discountAmount = offer.discountAmount ?: 0f
            data?.overTimeFeesPrice =
                if (viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) viewModel.overTimePaymentFees() else null
            data?.paypalFeesPrice =
                if (viewModel.paymentType.value == PaymentType.PAYPAL) viewModel.paypalFees() else null
            data?.sourceFunds = viewModel.sourceFund()
        } else {
            val cart = CartManager.cart.value
            if (cart != null) {
                data?.products = CartManager.cart.value?.products
                data?.buyer = UserManager.galranexUser
                data?.seller = cart.seller
                // For a cart only the bundle discount is subtracted: items 50 with bundle discount
                // 5 gives 45.
                data?.amount = (cart.totalItemsPrice ?: 0f) - (cart.bundleDiscountAmount ?: 0f)
                data?.discountAmount = cart.bundleDiscountAmount ?: 0f
                data?.overTimeFeesPrice =
                    if (viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) viewModel.overTimePaymentFees() else null
                data?.paypalFeesPrice =
                    if (viewModel.paymentType.value == PaymentType.PAYPAL) viewModel.paypalFees() else null
                data?.sourceFunds = viewModel.sourceFund()
            }
        }
        // Shipping always starts with the fixed id -1 and WAIT_TO_PRINT status, carrying the
        // drop-off point when one is chosen and null otherwise.
        data?.carrierId = viewModel.carrier()?.id
        viewModel.dropOffPoint.value?.let { dropOffPoints ->
            data?.shipping = Shipping(
                -1,
                ShippingStatus.WAIT_TO_PRINT.value,
                "",
                "",
                "",
                dropOffPoints
            )
        } ?: run {
            data?.shipping = Shipping(
                -1,
                ShippingStatus.WAIT_TO_PRINT.value,
                "",
                "",
                "",
                null
            )
        }
        // Stored last, so readers of viewModel.order in checkout() see a fully filled order.
        this.viewModel.order = data
    }

    /**
     * Registers every observer. secureValid is bound to the fragment's own lifecycle, once per
     * instance; the rest are bound to viewLifecycleOwner, so they go away with the view and are
     * added again by the next onViewCreated. Most of them re-check the pay button, and several
     * redraw the whole screen.
     */
    private fun bindObservers() {
        if (!secureValidObserved) {
            secureValidObserved = true
            // A value already held when the observer is added belongs to an earlier validation,
            // so that first replayed delivery is skipped.
            var skipReplay = NavigationManager.secureValid.value != null
            NavigationManager.secureValid.nonNullObserve(this) {
                if (skipReplay) {
                    skipReplay = false
                    return@nonNullObserve
                }
                // Checkout runs 3000 ms after each new secure validation, and only if the
                // fragment is still attached to an activity at that point.
                Handler().postDelayed({
                    activity?.runOnUiThread {
                        checkout()
                    }
                }, 3000)
            }
        }

        viewModel.phone.nonNullObserve(
            viewLifecycleOwner
        ) { value ->
            activity?.runOnUiThread {
                // A new phone updates its label and the pay button state.
                this.binding?.tvSelectedPhone?.text = value
                this.manageCheckoutButton()
            }
        }

        viewModel.dropOffPoint.nonNullObserve(
            viewLifecycleOwner
        ) { dropOffPoints ->
            activity?.runOnUiThread {
                this.manageCheckoutButton()
                this.setupViews()
                // A four-character zip on the chosen drop-off also shows PaymentType.BANCONTACT,
                // as with 1000; a five-character zip leaves the row as it was.
                if ((dropOffPoints?.zip?.length ?: 0) == 4) {
                    this.binding?.paymentMethodBancontact?.visibility =
                        View.VISIBLE
                }
            }
        }

        viewModel.email.nonNullObserve(
            viewLifecycleOwner
        ) { value ->
            activity?.runOnUiThread {
                // A new email updates its label and the pay button state.
                this.binding?.tvSelectedEmail?.text = value
                this.manageCheckoutButton()
            }
        }

        viewModel.address.nonNullObserve(
            viewLifecycleOwner
        ) { value ->
            activity?.runOnUiThread {
                this.manageCheckoutButton()
                this.binding?.tvSelectedAddress?.text = value?.street ?: ""
                // An address with country code BE also shows PaymentType.BANCONTACT; nothing here
                // hides it for other countries.
                if (value?.countryCode == "BE") {
                    this.binding?.paymentMethodBancontact?.visibility =
                        View.VISIBLE
                }
            }
        }

        // observe is used rather than nonNullObserve, so a null card reaches this block and
        // switches the row to the add-card state.
        viewModel.selectedCard.observe(
            viewLifecycleOwner
        ) { card ->
            activity?.runOnUiThread {
                this.manageCheckoutButton()
                if (card != null) {
                    this.binding?.editPaymentTv?.text =
                        getString(R.string.checkout_edit_credit_card)
                    this.binding?.tvPaymentMethodExplanation?.text =
                        getString(R.string.checkout_card_other)
                    this.binding?.imageCb?.visibility = View.GONE
                    this.binding?.tvSelectedPaymentMethod?.visibility = View.VISIBLE
                } else {
                    this.binding?.editPaymentTv?.text =
                        getString(R.string.checkout_add_credit_card)
                    this.binding?.tvPaymentMethodExplanation?.text =
                        getString(R.string.checkout_no_card)
                    this.binding?.imageCb?.visibility = View.VISIBLE
                    this.binding?.tvSelectedPaymentMethod?.visibility = View.GONE
                }
                this.binding?.tvSelectedPaymentMethod?.text = card?.alias ?: ""
            }
        }

        // Same handling for the selected PaymentType.BANCONTACT card, including the null case.
        viewModel.selectedBancontact.observe(
            viewLifecycleOwner
        ) { card ->
            activity?.runOnUiThread {
                this.manageCheckoutButton()
                if (card != null) {
                    this.binding?.editPaymentTvBancontact?.text =
                        getString(R.string.checkout_edit_credit_card)
                    this.binding?.tvPaymentMethodExplanationBancontact?.text =
                        getString(R.string.checkout_card_other)
                    this.binding?.imageBancontact?.visibility = View.GONE
                    this.binding?.tvSelectedPaymentMethodBancontact?.visibility = View.VISIBLE
                } else {
                    this.binding?.editPaymentTvBancontact?.text =
                        getString(R.string.checkout_add_credit_card)
                    this.binding?.tvPaymentMethodExplanationBancontact?.text =
                        getString(R.string.checkout_no_card)
                    this.binding?.imageBancontact?.visibility = View.VISIBLE
                    this.binding?.tvSelectedPaymentMethodBancontact?.visibility = View.GONE
                }
                this.binding?.tvSelectedPaymentMethodBancontact?.text = card?.alias ?: ""
            }
        }

        // Every cart change redraws the screen.
        viewModel.cart.nonNullObserve(
            viewLifecycleOwner
        ) { value ->
            activity?.runOnUiThread {
                this.setupViews()
            }
        }

        // The selection UI follows the posted type: radios, the per-method panels and the button
        // label ("pay" for CREDIT_CARD and BANCONTACT, "continue" for the others). The whole
        // screen is then redrawn, because totals and fee rows depend on the type.
        this.viewModel.paymentType.nonNullObserve(
            viewLifecycleOwner
        ) { paymentType ->
            activity?.runOnUiThread {
                this.binding?.overTimeCheck?.setImageResource(if (paymentType == PaymentType.OVER_TIME_PAYMENT_3) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.creditCheckBancontact?.setImageResource(if (paymentType == PaymentType.BANCONTACT) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.creditCheck?.setImageResource(if (paymentType == PaymentType.CREDIT_CARD) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.checkPaypal?.setImageResource(if (paymentType == PaymentType.PAYPAL) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.checkGooglePay?.setImageResource(if (paymentType == PaymentType.GOOGLE_PAY) R.drawable.wishlistradioselected else R.drawable.wishlistradio)
                this.binding?.bancontactSelectedLayout?.visibility =
                    if (paymentType == PaymentType.BANCONTACT) View.VISIBLE else View.GONE
                this.binding?.cbSelectedLayout?.visibility =
                    if (paymentType == PaymentType.CREDIT_CARD) View.VISIBLE else View.GONE
                this.binding?.overTimeSelectedLayout?.visibility =
                    if (paymentType == PaymentType.OVER_TIME_PAYMENT_3) View.VISIBLE else View.GONE

                this.binding?.doneButton?.setLabel(
                        getString(if (paymentType == PaymentType.CREDIT_CARD || paymentType == PaymentType.BANCONTACT) R.string.checkout_pay_button else R.string.continue_button)
                )

                this.setupViews()
                this.manageCheckoutButton()
            }
        }
    }

    /**
     * Not an override, so it runs only when called directly with the activity result, and it
     * reacts only to LOAD_PAYMENT_DATA_REQUEST_CODE. RESULT_OK with data continues in
     * handlePaymentSuccess, a cancel only stops the loader, and other result codes are ignored.
     */
    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            LOAD_PAYMENT_DATA_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        data?.let { intent ->
                            PaymentData.getFromIntent(intent)?.let(::handlePaymentSuccess)
                        }
                    }
                    Activity.RESULT_CANCELED -> {
                        activity?.runOnUiThread({
                            if (isAdded) {
                                binding?.doneButton?.removeLoading()
                            }
                        })
                    }
                    // Errors are logged and reported as a failed checkout, which clears the
                    // loading state.
                    AutoResolveHelper.RESULT_ERROR -> {
                        AutoResolveHelper.getStatusFromIntent(data)?.let {
                            handleError(it.statusCode)
                        }
                        checkoutFailed(trackingParams())
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Offer parameters when an offer is set, cart parameters otherwise, and null when neither
     * exists.
     */
    private fun trackingParams():HashMap<String,Any>? =
        viewModel.offer?.trackingParameters() ?: CartManager.cart.value?.trackingParameters()

    private fun manageCheckoutButton() {
        // Only enables or disables the button using isAvailableToPay(false); doneButtonPressed
        // checks isAvailableToPay(true) again before paying.
        if (viewModel.isAvailableToPay(false)) {
            binding?.doneButton?.enable()
        } else {
            binding?.doneButton?.disable()
        }
    }

    private fun possiblyShowGooglePayButton() {
        // Asks Google Pay whether the device can pay. Either request builder returning null, or an
        // ApiException from the task, leaves gpayAvailable false and the row hidden.
        val isReadyToPayJson = PaymentsUtil.isReadyToPayRequest() ?: return
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()) ?: return
        val task = paymentsClient.isReadyToPay(request)
        task.addOnCompleteListener {
            try {
                it.getResult(ApiException::class.java)?.let { setGooglePayAvailable(it) }
            } catch (exception: ApiException) {
            }
        }
    }

    private fun setGooglePayAvailable(available: Boolean) {
        // Records readiness, then shows the row only when the device is ready, remote config
        // enables Google Pay and the total for the current type is not zero. This method never
        // hides the row.
        gpayAvailable = available
        val offerPrice:Float = viewModel.offer?.let {
            it.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD)
        } ?: run {
            viewModel.cart.value?.let {
                it.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD)
            } ?: 0f
        }
        if (available && UserManager.contentfulRemoteConfig?.activateGooglePay == true && offerPrice != 0f) {
            binding?.googlePay?.apply {
                // The readiness listener can answer after the view is gone, so attachment is
                // checked before posting to the UI thread.
                if (isAdded) {
                    activity?.let {
                        it.runOnUiThread  {
                            binding?.googlePay?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun requestPayment() {
        val offerPrice:Float = viewModel.offer?.let {
            it.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD)
        } ?: run {
            viewModel.cart?.value?.let {
                it.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD)
            } ?: 0f
        }
        // Converts the total to cents with rounding, so 19.99 becomes 1999. The answer arrives in
        // activityResult under LOAD_PAYMENT_DATA_REQUEST_CODE; a null request only logs and
        // returns.
        val roundedPrice = Math.round(100 * offerPrice)
        val paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(roundedPrice)
        if (paymentDataRequestJson == null) {
            Log.e("RequestPayment", "Can't fetch payment data request")
            return
        }
        val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
        activity?.let { AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), it, LOAD_PAYMENT_DATA_REQUEST_CODE) }
    }

    /**
     * Handle a resolved google pay payment.
     *
     * @param paymentData response object returned by Google Wallet
     */
    private fun handlePaymentSuccess(paymentData: PaymentData) {
        // Returns with no further action when the payment data has no JSON.
        val paymentInfo = paymentData.toJson() ?: return

        try {
            // paymentMethodData.info.billingAddress.name must be present. If any of these keys is
            // missing, getJSONObject throws a JSONException and the handler only logs it.
            val paymentMethodData = JSONObject(paymentInfo).getJSONObject("paymentMethodData")

            val includeGPay = paymentMethodData.getJSONObject("info")
                .getJSONObject("billingAddress").getString("name")
            Log.d("BillingName", includeGPay)

            // The token string from the tokenization data is what the view model sends for the
            // Google Pay payin.
            val billingAddress = paymentMethodData.getJSONObject("tokenizationData")
            val billingToken = billingAddress.getString("token")

            viewModel.googlePay(billingToken) { pResponse, success ->
                if (success && pResponse is GooglePay && pResponse.id != null) {
                    viewModel.payinId = pResponse.id ?: ""
                    val redirectUrl = pResponse.redirectUrl ?: ""
                    if (pResponse.secureModeNeeded == true && redirectUrl.isNotEmpty()) {
                        trackingParams().let {
                            TrackerManager.trackEvent("checkout_success", it)
                            TrackerManager.trackEvent("secure_mode_needed", it)
                        }
                        NavigationManager.showGooglePay(activity as? GalranexActivity, redirectUrl) {
                            when (it) {
                                "success" -> Handler().postDelayed({checkout()},3200)
                                else -> {
                                    (activity)?.runOnUiThread {
                                        binding?.doneButton?.removeLoading()
                                    }
                                }
                            }
                        }
                    } else {
                        trackingParams()?.put("method", "google_pay")
                        checkout()
                    }
                } else {
                    checkoutFailed(trackingParams())
                }
            }
        } catch (e: JSONException) {
            // A malformed or incomplete payload is only logged here: no failure is tracked and
            // checkoutFailed is not called.
            Log.e("handlePaymentSuccess", "Error: $e")
        }
    }

    /**
     * Logs the status code of a failed payment data request.
     *
     * @param statusCode status code taken from the result intent
     */
    private fun handleError(statusCode: Int) {
        // Only logs at warning level; activityResult calls checkoutFailed right after this.
        Log.w("loadPaymentData failed", String.format("Error code: %d", statusCode))
    }

}
