package com.galranex.mobile.ui.checkout

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.galranex.mobile.databinding.FragmentCheckoutProductBinding
import com.galranex.mobile.enums.PaymentType
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Offer
import com.galranex.mobile.services.responses.galranex.GooglePay
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkout.googlepay.PaymentsUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import org.json.JSONException
import org.json.JSONObject

class CheckoutProductFragment : Fragment() {

    private var binding: FragmentCheckoutProductBinding? = null
    private var gpayAvailable = false
    private var offer: Offer? = null
    private var oneClick = false
    private lateinit var paymentsClient: PaymentsClient
    private val LOAD_PAYMENT_DATA_REQUEST_CODE: Int

    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // This matches the request code passed to AutoResolveHelper.resolveTask in
            // requestPayment.
            LOAD_PAYMENT_DATA_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        data?.let { intent ->
                            PaymentData.getFromIntent(intent)?.let(::handlePaymentSuccess)
                        }
                    }
                    // Cancelling clears the loading state, but only while the fragment is still
                    // attached.
                    Activity.RESULT_CANCELED -> {
                        activity?.runOnUiThread({
                            if (isAdded) {
                                binding?.doneButton?.removeLoading()
                            }
                        })
                    }
                    // Errors are only logged, and the loading state is left unchanged.
                    AutoResolveHelper.RESULT_ERROR -> {
                        AutoResolveHelper.getStatusFromIntent(data)?.let {
                            handleError(it.statusCode)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun trackingParams():HashMap<String,Any>? =
        viewModel.offer?.trackingParameters() ?: CartManager.cart.value?.trackingParameters()

    private fun manageCheckoutButton() {
        if (viewModel.isAvailableToPay(false)) {
            binding?.doneButton?.enable()
        } else {
            binding?.doneButton?.disable()
        }
    }

    private fun possiblyShowGooglePayButton() {
        // If the readiness request cannot be built, the Google Pay button keeps its current
        // visibility.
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
        gpayAvailable = available
        // The offer price takes precedence over the cart, and 0f is used when neither exists. An
        // unset payment type counts as CREDIT_CARD.
        val offerPrice:Float = viewModel.offer?.let {
            it.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD)
        } ?: run {
            viewModel.cart.value?.let {
                it.totalPriceToPay(viewModel.paymentType.value ?: PaymentType.CREDIT_CARD)
            } ?: 0f
        }
        // The button is shown only when Google Pay reports ready, the remote flag is on and the
        // price is nonzero. It is never hidden again here.
        if (available && UserManager.contentfulRemoteConfig?.activateGooglePay == true && offerPrice != 0f) {
            binding?.googlePay?.apply {
                if (isAdded) {
                    activity?.let {
                        it.runOnUiThread  {
                            // This runs on the UI thread, and only while the fragment is attached.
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
        // Converts the price to minor currency units, e.g. 19.99 becomes 1999; rounding absorbs
        // float error such as 1998.9999.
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
        val paymentInfo = paymentData.toJson() ?: return

        try {
            // Both info.billingAddress.name and tokenizationData.token must be present. Any
            // missing key throws JSONException, which is logged, and no payment is sent.
            val paymentMethodData = JSONObject(paymentInfo).getJSONObject("paymentMethodData")

            val includeGPay = paymentMethodData.getJSONObject("info")
                .getJSONObject("billingAddress").getString("name")
            Log.d("BillingName", includeGPay)

            val billingAddress = paymentMethodData.getJSONObject("tokenizationData")
            val billingToken = billingAddress.getString("token")

            viewModel.googlePay(billingToken) { pResponse, success ->
                if (success && pResponse is GooglePay && pResponse.id != null) {
                    // The payin id is stored before checkout runs on either path.
                    viewModel.payinId = pResponse.id ?: ""
                    val redirectUrl = pResponse.redirectUrl ?: ""
                    // With 3-D Secure, the payin is completed on the redirect page. Checkout runs
                    // 3200 ms after a "success" result; any other result only clears the button's
                    // loading state.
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
                    // An unsuccessful response, or one without an id, is reported as a failed
                    // checkout.
                    checkoutFailed(trackingParams())
                }
            }
        } catch (e: JSONException) {
            Log.e("handlePaymentSuccess", "Error: $e")
        }
    }

    /**
     * Logs the status code of a failed payment data request.
     *
     * @param statusCode status code taken from the result intent
     */
    private fun handleError(statusCode: Int) {
        Log.w("loadPaymentData failed", String.format("Error code: %d", statusCode))
    }

    companion object {
        /**
         * A single Slide from the end edge serves as both the enter and exit transition. Its
         * duration is in milliseconds.
         */
        fun newInstance(offer: Offer, oneClick: Boolean = false, duration: Int): CheckoutProductFragment {
            val fragment = CheckoutProductFragment()
            fragment.setOffer(offer)
            fragment.setOneClick(oneClick)
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }
}
