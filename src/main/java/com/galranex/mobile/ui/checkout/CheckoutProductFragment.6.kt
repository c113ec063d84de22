package com.galranex.mobile.ui.checkout

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.PaymentManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.services.responses.galranex.PaypalResponse
import com.galranex.mobile.services.responses.galranex.PreAuthResponse
import com.galranex.mobile.services.responses.galranex.ScalapayResponse
import com.galranex.mobile.ui.GalranexActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckoutProductFragment : Fragment(), OnPaymentResultListener {

    /**
     * Runs once, on first access, so `offer` must already be set by then; a later reassignment of
     * the fragment's `offer` does not reach the view model.
     */
    private val viewModel: CheckoutProductViewModel by lazy {
        ViewModelProvider(this).get(CheckoutProductViewModel::class.java).apply {
            offer = this@CheckoutProductFragment.offer
        }
    }

    private var binding: FragmentCheckoutProductBinding? = null

    private val paymentsClient: PaymentsClient by lazy {
        GooglePayUtil.createPaymentsClient(requireContext())
    }

    private var offer: Offer? = null

    fun getOffer(): Offer? {
        return offer
    }

    fun doneButtonPressed() {
        // The payment types are checked in order and each branch returns. The last branch catches
        // every remaining type when payment is allowed.
        if (viewModel.isAvailableToPay(true) && viewModel.paymentType.value == PaymentType.OVER_TIME_PAYMENT_3) {
            binding?.doneButton?.let {
                it.startLoading()
            }

            MarketplaceManager.scalapayPayment(
                viewModel.getOffer()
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
                            // The Scalapay result can arrive off the main thread, so the button is
                            // reset on the UI thread.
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

        if (viewModel.isAvailableToPay(true) && viewModel.paymentType.value == PaymentType.GOOGLE_PAY) {
            binding?.doneButton?.let {
                it.startLoading()
            }
            val params = trackingParams()
            params?.put("method", "google_pay")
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
                        // This reuses the outer `params`, whose method is "paypal". A response
                        // without data counts as a failed checkout.
                        checkoutFailed(params)
                    }

                } else {
                    checkoutFailed(params)
                }
            }
            return
        }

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
            // Any type other than CREDIT_CARD that reaches here is tracked as "bancontact".
            param?.put("method", if(viewModel.paymentType.value == PaymentType.CREDIT_CARD) "cb" else "bancontact")
            TrackerManager.trackEvent("checkout", param)


            viewModel.preAuth { response, success ->
                if (success && response is PreAuthResponse) {

                    val data = response.data
                    if (data != null) {
                        viewModel.setPreAuth(data)
                        // "SUCCEEDED" goes straight to checkout. Secure mode is used only when it
                        // is flagged and the redirect URL is non-empty; anything else fails and
                        // shows `resultMessage`.
                        if (data.status == "SUCCEEDED") {
                            TrackerManager.trackEvent("checkout_success", param)
                            checkout()
                        } else if (data.secureModeNeeded && data.secureModeRedirectUrl != null && data.secureModeRedirectUrl?.isNotEmpty() == true) {
                            TrackerManager.trackEvent("checkout_success", param)
                            TrackerManager.trackEvent("secure_mode_needed", param)

                            NavigationManager.showSecurePayment(activity as? GalranexActivity, data) {
                                if(it)
                                    // Checkout starts 3000 ms after the secure page reports
                                    // success. `Handler()` posts to the looper of the thread that
                                    // calls it.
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

    private fun manageCheckoutButton() {

    }

    fun showCarriersSelection() {
        // A cart is passed only when there is no offer. Shipping prices come from the offer, or
        // from the cart when the offer has none.
        NavigationManager.showCarrierSelection(
            if (offer != null) null else CartManager.getCart()?.value,
            offer,
            activity as? GalranexActivity,
            viewModel.carrier(),
            viewModel.dropOffPoint?.value,
            viewModel.getOffer()?.shippingPriceByCarriers
                ?: CartManager.getCart()?.value?.shippingPriceByCarriers
        ) { carrier, dropOffPoint ->


            if (dropOffPoint != null)
                // `postValue` is used because the selection callback may not run on the main
                // thread.
                viewModel.dropOffPoint?.postValue(dropOffPoint)

            if (carrier != null) {
                if (viewModel.getOffer() != null) {
                    // The carrier is resolved by id against the offer's own list. If no id
                    // matches, `selectedCarrier` becomes null.
                    viewModel.getOffer()?.selectedCarrier =
                        viewModel.getOffer()?.shippingPriceByCarriers?.firstOrNull { it.id == carrier.id }
                } else {
                    CartManager.getCart()?.value?.let { cart ->
                        cart.selectedCarrier =
                            cart.shippingPriceByCarriers?.firstOrNull { it.id == carrier.id }
                        // The same cart object is posted again so its observers see the changed
                        // carrier.
                        CartManager.getCart()?.postValue(cart)
                    }
                }

                activity?.runOnUiThread {
                    // The callback can arrive after the fragment is detached, and `setupViews`
                    // needs it attached.
                    if (isAdded) {
                        setupViews()
                        manageCheckoutButton()
                    }
                }
            }
        }
    }

    private fun requestPayment() {
        // The request is built for the single offer when there is one, otherwise for the cart.
        GalranexGooglePayManager.getPaymentRequestConfig(offer ?: CartManager.getCart()).let {
            paymentsClient.loadPaymentData(it).addOnCompleteListener { task: Task<PaymentData?> ->
                if (task.isSuccessful) {
                    CoroutineScope(Dispatchers.IO).launch {
                        viewModel.paypal(
                            GalranexGooglePayManager.getMobilePayPayload(task.result)
                        ) { response, success ->
                            if (success) {
                                checkout()
                            } else {
                                binding?.doneButton?.let {
                                    it.removeLoading()
                                }
                                // After a failed payment the cards are reloaded, and the result is
                                // ignored.
                                PaymentManager.getCards { _, _ -> }
                            }
                        }
                    }
                } else {
                    GooglePayUtil.handleError(requireContext(), task.exception)
                    binding?.doneButton?.let {
                        it.removeLoading()
                    }
                }
                // This runs for both outcomes. On success the exception is null and nothing is
                // printed.
                task.exception?.printStackTrace()
            }
        }
    }

    override fun handlePaymentSuccess(paymentData: PaymentData) {
        val payInfo = paymentData.toJson()
        // Nothing is sent unless `toJson` returns a JSON string.
        if (payInfo != null) {
            CoroutineScope(Dispatchers.IO).launch {
                viewModel.paypal(
                    GalranexGooglePayManager.getMobilePayPayload(paymentData)
                ) { response, success ->
                    if (success) {
                        checkout()
                    } else {
                        binding?.doneButton?.let {
                            it.removeLoading()
                        }
                        PaymentManager.getCards { _, _ -> }
                    }
                }
            }
        }
    }

    override fun handleError(statusCode: Int) {
        binding?.doneButton?.let {
            it.removeLoading()
        }
    }

    fun checkout() {
        if (offer != null) {
            // A drop-off point picked in the view model replaces the offer's current one. Without
            // a pick, the offer keeps its own.
            offer!!.selectedDropOffPoint =
                viewModel.dropOffPoint?.value ?: offer!!.selectedDropOffPoint
            // The payin id is sent both as the 3DS token and as the payment token.
            MarketplaceManager.checkout(
                product = viewModel.getOffer(),
                secureToken3DS = viewModel.getPayinId(),
                pspId = viewModel.getPspId(),
                paymentToken = viewModel.getPayinId(),
            ) { success, _ ->
                var hashmatp = hashMapOf(
                    "carrier_name" to viewModel.carrier()?.name,
                    "currency" to "EUR",
                    "items" to listOf(
                        hashMapOf(
                            "category_id" to viewModel.getOffer()?.linkedCategories?.firstOrNull()
                                ?.toString(),
                            "category_name" to "",
                            "item_id" to viewModel.getOffer()?.sku,
                            "item_name" to viewModel.getOffer()?.productName?.defaultMessage,
                            "price" to viewModel.getOffer()?.price
                        )
                    ),
                    "transaction_id" to viewModel.getPayinId(),
                    "value" to viewModel.getOffer()?.price,
                    "method" to "cb"
                )
                if (success) {
                    TrackerManager.trackEvent("purchase", hashmatp)
                    activity?.runOnUiThread {
                        findNavController().navigate(R.id.fragment_transaction_validated)
                        // The result is set after navigation is requested, on the UI thread.
                        viewModel.setCheckout(true)
                    }
                } else {
                    checkoutFailed(hashmatp)
                }
            }
        } else {
            // For a cart no checkout call is made here. Purchase is tracked and the screen moves
            // on at once.
            var param = trackingParams()
            when (viewModel.paymentType.value) {
                PaymentType.CREDIT_CARD -> param?.put("method", "cb")
                PaymentType.BANCONTACT -> param?.put("method", "bancontact")
                PaymentType.PAYPAL -> param?.put("method", "paypal")
                // Other payment types leave "method" out of the event.
                PaymentType.PAYPAL4X -> param?.put("method", "pay_by_installements")
                else -> null
            }
            TrackerManager.trackEvent(
                "purchase", param!!
            )
            activity?.runOnUiThread {
                findNavController().navigate(R.id.fragment_transaction_validated)
                viewModel.setCheckout(true)
            }
        }
    }

    fun checkoutFailed(params: HashMap<String, Any?>?) {
        // Only the button reset is moved to the UI thread. Card refresh, tracking and the result
        // below run on the caller's thread.
        activity?.runOnUiThread {
            if (isAdded) {
                binding?.doneButton?.let {
                    it.removeLoading()
                }
            }
        }

        PaymentManager.getCards { _, _ -> }
        TrackerManager.trackEvent("checkout_failed", params)
        // Reports failure to the view model after the button is reset and the event is tracked.
        viewModel.setCheckout(false)
    }
}
