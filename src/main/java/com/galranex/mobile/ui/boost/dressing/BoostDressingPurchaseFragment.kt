/*
 * Lets the user pick a boost bundle from the app config and pay for it either from their wallet or
 * through Google Play in-app billing. onViewCreated builds the bundle rows, wires the buttons and
 * opens an asynchronous billing connection. The done button either asks MarketplaceManager to
 * apply the boost paid from the wallet, or looks up the Play product, launches the billing flow
 * and, once a PURCHASED purchase arrives, applies the boost on the server and then consumes the
 * Play purchase. Both success paths store the boost on the user, close the screen, call didBoost
 * and show a congrats popup. The steps share selectedBundle, productDetails, purchase, the
 * connected flag and the retry counter.
 */
package com.galranex.mobile.ui.boost.dressing

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentBoostDressingPurchaseBinding
import com.galranex.mobile.databinding.ViewBundleBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.BoostBundle
import com.galranex.mobile.models.marketplace.GalranexPaidBoost
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BoostDressingPurchaseFragment : Fragment() {
    var binding: FragmentBoostDressingPurchaseBinding? = null

    /**
     * Stays null until setupViews picks the first configured bundle, then changes on each row tap;
     * params() and both payment paths read it.
     */
    var selectedBundle: BoostBundle? = null
    private var productDetails: ProductDetails? = null
    private var purchase: Purchase? = null
    /**
     * Assigned in billingSetup from onViewCreated, so it must not be read before the view is
     * created; queryProduct, makePurchase, consumption and onDestroy all use it.
     */
    lateinit var billingClient: BillingClient
    /**
     * Becomes true only when setup finishes with OK; queryProduct waits on it before querying
     * products.
     */
    private var connected = false
    /**
     * Counts delayed retries in queryProduct; once it reaches 4, queryProduct stops waiting and
     * removes the loading state.
     */
    private var nbco = 0
    /**
     * Called with the applied boost after either payment path succeeds, and also handed on to the
     * congrats popup.
     */
    var didBoost: (GalranexPaidBoost) -> Unit = { _ -> }
    /**
     * Set only by the first setupViews pass, when the wallet covers the first bundle's price; the
     * done button takes the wallet path only while it is true.
     */
    private var walletAvailable = false
    private var addToBackStack = true

    /**
     * Used only to launch consumeAsync; UI work from its callback is sent back through
     * runOnUiThread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        // Builds the fragment with its callback and one Slide-from-bottom transition, lasting
        // duration milliseconds, used as both the enter and the exit transition.
        fun newInstance(
            didBoost: (GalranexPaidBoost) -> Unit = {_ -> },
            addToBackStack: Boolean,
            duration: Int
        ): BoostDressingPurchaseFragment {
            val instance = BoostDressingPurchaseFragment()
                .apply {
                    this.didBoost = didBoost
                    this.addToBackStack = addToBackStack
                }
            val directions = Gravity.BOTTOM
            val transition = Slide(directions).apply {
                this.duration = duration.toLong()
            }
            instance.apply {
                enterTransition = transition
                exitTransition = transition
            }
            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBoostDressingPurchaseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * setupViews runs before configActions so the done button is already enabled or disabled;
     * billingSetup only starts the connection, and the result arrives later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        manageEdgeToEdge()
        configActions()
        billingSetup()
        TrackerManager.trackEvent("see_boost_dressing_purchase", null)
    }

    /**
     * Async billing and marketplace callbacks can outlive the view, which is why every later UI
     * access goes through binding?.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The client is ended only when it reports ready.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(false, true, true)
    }

    /**
     * Builds the tracking payload, with bundle_id as an empty string when no bundle is selected
     * and empty token and order id unless given.
     */
    private fun params(token: String = "", orderId: String = ""): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        hashMap["bundle_id"] = selectedBundle?.id.orEmpty()
        hashMap["token_purchase"] = token
        hashMap["orderid_pruchase"] = orderId
        return hashMap
    }

    private fun setupViews() {
        // Rows are rebuilt from scratch because each row tap calls setupViews again.
        binding?.bundles?.removeAllViews()
        // The wallet check runs only on the first pass. Example: a wallet of 5.0 against a first
        // bundle priced 3.99 passes, so the wallet block is shown with 5.0. With no bundles or no
        // wallet, both sides fall back to 0.0, and 0.0 >= 0.0 still sets walletAvailable.
        if (selectedBundle == null) {
            selectedBundle = UserManager.config?.boostDressing?.bundles?.firstOrNull()

            if ((UserManager.mainWallet()?.amount ?: 0.0) >= (selectedBundle?.boostPrice ?: 0.0)) {
                walletAvailable = true

                binding?.boostLayout?.visibility = View.VISIBLE
                binding?.boostPrice?.text = String.format(getString(R.string.boost_wallet_available), UserManager.mainWallet()?.amount ?: 0.0)
            }
        }

        UserManager.config?.boostDressing?.bundles?.forEach { bundle ->
            val binding = ViewBundleBinding.inflate((context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater), this.binding?.bundles, false)
            // Selecting a row makes it the selected bundle and redraws the list; walletAvailable
            // is not recomputed because selectedBundle is no longer null.
            binding.root.setSafeOnClickListener {
                selectedBundle = bundle
                activity?.runOnUiThread { setupViews() }
                TrackerManager.trackEvent("boost_dressing_purchase_selected", params())
            }
            binding.checkbox.setImageResource(if (selectedBundle?.id == bundle.id) R.drawable.checkv4 else R.drawable.uncheckv4)
            binding.boostTitle.text = bundle.title
            // Uses the default locale, so 3.5 shows as "3.50 €" where the decimal separator is a
            // dot.
            binding.boostPrice.text = String.format("%.2f €", bundle.boostPrice)
            binding.boostBest.visibility = if (bundle.bestOffer) View.VISIBLE else View.GONE
            this.binding?.bundles?.addView(binding.root)
        }
        // The done button is usable only once a bundle is selected.
        if (selectedBundle != null) binding?.doneButton?.enable() else binding?.doneButton?.disable()
    }

    private fun billingSetup() {
        // Purchase results reach purchasesUpdatedListener; pending purchases are allowed for
        // one-time products, and completePurchase turns away anything not yet PURCHASED.
        billingClient = BillingClient
            .newBuilder(App.instance.applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
        // On failure or disconnect the event is only tracked, and connected keeps its previous
        // value.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    TrackerManager.trackEvent("boost_dressing_purchase_billing_connected", params())
                    connected = true
                } else {
                    TrackerManager.trackEvent("boost_dressing_purchase_billing_failed", params())
                }
            }

            override fun onBillingServiceDisconnected() {
                TrackerManager.trackEvent("boost_dressing_purchase_billing_disconnected", params())
            }
        })
    }

    /**
     * When connected, queries one INAPP product and buys the first match. Otherwise it retries
     * every 2 s: the first call at 0 s and retries near 2, 4, 6 and 8 s raise nbco to 4, after
     * which the next call gives up.
     */
    private fun queryProduct(productId: String) {
        if (connected) {
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(
                    ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP).build()
                    )
                ).build()

            // Decides only on whether the returned list is empty; the first entry becomes
            // productDetails before makePurchase runs.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { _, productDetailsList ->
                if(productDetailsList.productDetailsList.isNotEmpty()) {
                    productDetails = productDetailsList.productDetailsList[0]
                    makePurchase()
                } else {
                    // The callback may run off the main thread, so the loading state is cleared on
                    // the UI thread and only while the fragment is attached.
                    activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
                    Log.i(TAG, "onProductDetailsResponse: No products")
                }

            }
        } else {
            // Billing not connected yet: retry a few times before giving up
            if (nbco < 4) {
                TrackerManager.trackEvent("boost_dressing_purchase_wait_connection", params())
                nbco++
                Handler().postDelayed({ queryProduct(productId) }, 2000)
            } else activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
        }
    }

    /**
     * billingResult is null when productDetails or the activity is missing; then the loading state
     * is cleared here. Otherwise the outcome arrives later in purchasesUpdatedListener.
     */
    fun makePurchase() {
        val billingResult = productDetails?.let {
            val productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(it).build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                productDetailsParamsList
            ).build()
            activity?.let { currentActivity -> billingClient.launchBillingFlow(currentActivity, billingFlowParams) }
        }
        if (billingResult != null) return
        TrackerManager.trackEvent("boost_dressing_purchase_no_product_details", params())
        activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
    }

    /**
     * OK with purchases hands each one to completePurchase; a user cancel and any other code both
     * clear loading and are tracked apart.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purch in purchases) {
                TrackerManager.trackEvent("boost_dressing_purchase_completed", params(purch.purchaseToken, purch.orderId ?: ""))
                // The bundle passed on is the current selection, not one read from the purchase.
                completePurchase(purch, selectedBundle)
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
            TrackerManager.trackEvent("boost_dressing_purchase_cancelled", params())
        } else {
            activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
            TrackerManager.trackEvent("boost_dressing_purchase_error", params())
        }
    }

    /**
     * Stores the purchase so consumePurchase can read its token; states other than PURCHASED, such
     * as pending, end the flow with loading cleared.
     */
    private fun completePurchase(item: Purchase?, selectedBundle: BoostBundle?) {
        purchase = item
        if (purchase != null && purchase?.purchaseState == Purchase.PurchaseState.PURCHASED) {
            consumePurchase(selectedBundle)
        } else {
            TrackerManager.trackEvent("boost_dressing_purchase_complete_error_bad_status", params(""))
            activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
        }
    }

    /**
     * Applies the boost on the server first with the wallet flag false, and consumes the Play
     * purchase only after the server confirms a GalranexPaidBoost with a status.
     */
    private fun consumePurchase(selectedBundle: BoostBundle?) {
        selectedBundle?.let {
            MarketplaceManager.boostDressing(it, false) { boost: Any?, success: Boolean ->
                if (boost is GalranexPaidBoost && success && boost.boostStatus != null) {
                    TrackerManager.trackEvent("boost_dressing_purchased", params())
                    // Falls back to an empty token when no purchase is stored.
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase?.purchaseToken ?: "")
                        .build()
                    coroutineScope.launch {
                        billingClient.consumeAsync(consumeParams) { billingResult, outToken ->
                            val responseCode = billingResult.responseCode
                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                TrackerManager.trackEvent("boost_dressing_purchase_consumed", params(outToken))
                                activity?.runOnUiThread {
                                    // Replaces the user's paid boosts with a one-element list
                                    // holding this boost.
                                    UserManager.galranexUser?.paidBoosts = listOf(boost)
                                    if (isAdded) binding?.doneButton?.removeLoading()
                                    // Closes this screen before running the callback, posting the
                                    // data update and showing the congrats popup for the bundle.
                                    activity?.onBackPressed()
                                    didBoost.invoke(boost)
                                    UserManager.userDataUpdated.postValue(true)
                                    NavigationManager.showBoostDressingCongratsPopup(activity as? GalranexActivity, it, didBoost)
                                }
                            } else {
                                TrackerManager.trackEvent("boost_dressing_purchase_consume_error", params(outToken))
                                activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
                            }
                        }
                    }
                } else {
                    TrackerManager.trackEvent("boost_dressing_purchase_api_error", params())
                    activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
                }
            }
        }
    }

    /**
     * Back and noBoost only close the screen. The done button takes the wallet path when the
     * switch is on, a bundle is selected and walletAvailable is true; otherwise it takes the Play
     * billing path.
     */
    private fun configActions() {
        binding?.back?.setSafeOnClickListener { activity?.onBackPressed() }
        binding?.noBoost?.setSafeOnClickListener { activity?.onBackPressed() }
        binding?.doneButton?.setSafeOnClickListener {
            if(binding?.boostSwitch?.isChecked == true && selectedBundle != null && walletAvailable) {
                binding?.doneButton?.startLoading()
                // The wallet flag true asks the server to charge the wallet, so no Play billing is
                // involved.
                MarketplaceManager.boostDressing(selectedBundle!!, true) { p0, success ->
                    if(p0 is GalranexPaidBoost && success && p0.boostStatus != null) {
                        // Refreshes the wallet balance with a callback that does nothing.
                        UserManager.retrieveWallet {}
                        TrackerManager.trackEvent("boost_dressing_purchased", params("wallet"))
                        activity?.runOnUiThread {
                            UserManager.galranexUser?.paidBoosts = listOf(p0)
                            if (isAdded) binding?.doneButton?.removeLoading()
                            activity?.onBackPressed()
                            didBoost.invoke(p0)
                            UserManager.userDataUpdated.postValue(true)
                            NavigationManager.showBoostDressingCongratsPopup(activity as? GalranexActivity, selectedBundle!!, didBoost)
                        }
                    } else {
                        TrackerManager.trackEvent("boost_dressing_purchase_api_error", params())
                        activity?.runOnUiThread { if (isAdded) binding?.doneButton?.removeLoading() }
                    }
                }
            } else if(selectedBundle != null) {
                binding?.doneButton?.startLoading()
                // A bundle without androidId queries an empty product id.
                val productId = selectedBundle?.androidId ?: ""
                queryProduct(productId)
            }
        }
    }

    /**
     * Tag used when logging that no product was found.
     */
    val TAG = "InAppPurchaseTag"
}
