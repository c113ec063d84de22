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

class CheckoutProductFragment : Fragment() {

    private var binding: FragmentCheckoutProductBinding? = null

    companion object {
        const val FRAGMENT_TAG = "CheckoutProductFragment"

        /**
         * Offer and oneClick are plain properties, not arguments, so a fragment recreated by the
         * system starts with them unset; the ids saved in onSaveInstanceState carry the state
         * instead.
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

    private val viewModel: CheckoutProductViewModel by viewModels()
    var offer: Offer? = null

    //Required for Google Pay
    private lateinit var paymentsClient: PaymentsClient
    var oneClick = false;

    var gpayAvailable = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCheckoutProductBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tManager = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        viewModel.countryCodeValue = tManager.networkCountryIso
        viewModel.offer = offer

        viewModel.initLastCarrier()
        viewModel.initDropoff()

        if (offer == null) {
            viewModel.checkCartEligibility()
        } else {
            //Single product checkout
            viewModel.checkOfferEligibility {
                // The eligibility callback may come back after the fragment is detached, so views
                // are rebuilt on the UI thread and only while it is still added.
                activity?.runOnUiThread {
                    if (isAdded) {
                        setupViews()
                    }
                }
            }
        }
        TrackerManager.trackEvent(
            "see_checkout",
            trackingParams().also { it?.set("country_code_galranex", viewModel.countryCodeValue) })
        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindObservers()

        // Saved ids are applied after setup, overwriting whatever the view model held.
        if (savedInstanceState != null) {
            viewModel.offerId = savedInstanceState.getString("offerId")
            viewModel.preAuthId = savedInstanceState.getString("preauthId")
            viewModel.payinId = savedInstanceState.getString("paypalPayinId")
            viewModel.authToken = savedInstanceState.getString("authToken")
            if (savedInstanceState.getString("paypalPayinId") != null) {
                TrackerManager.trackEvent(
                    "restore_paypal", null
                )
            }
        }

        // The status bar colour only takes effect while this flag is set.
        activity?.window?.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorWhite);

        // Initializes Google Pay dependencies
        activity?.apply {
            paymentsClient = PaymentsUtil.createPaymentsClient(this)
            possiblyShowGooglePayButton()
        }
    }


    /**
     * Puts back the green status bar that onViewCreated replaced with white.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGreen);
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed before the fragment, so the binding is dropped to avoid
        // holding a dead view.
        this.binding = null
    }

    override fun onPause() {
        super.onPause()
        closeKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A null or empty offerId falls back to the offer's own id, so a single-product checkout
        // always saves some id while an offer is set.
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
        // Same fallback for the pre-authorisation: an empty preAuthId is replaced by the id of the
        // loaded preAuth.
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
        // The PayPal payin id and auth token are stored only when non-empty, so on restore a
        // missing key reads back as null.
        viewModel.payinId?.let {
            if (it.isNotEmpty()) {
                outState.putString("paypalPayinId", it)
            }
        }
        viewModel.authToken?.let {
            if (it.isNotEmpty()) {
                outState.putString("authToken", it)
            }
        }
    }


    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 991


    private fun manageEdgeToEdge() {
        this.binding?.root?.applyInsetsPadding(bottom = true, keyboard = true)
    }
}
