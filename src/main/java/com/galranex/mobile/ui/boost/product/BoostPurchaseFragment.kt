/*
 * Shows the boost options for one product and carries out the chosen boost, paid from the wallet,
 * with loyalty points, or through Google Play Billing. setupViews rebuilds the option list and
 * keeps selectedBundle, boostLoyaltySelected and walletAvailable in step, and the done button
 * reads those three to pick a payment path. The wallet and loyalty paths call
 * MarketplaceManager.boost directly. The Play path runs queryProduct, makePurchase,
 * purchasesUpdatedListener, completePurchase and consumePurchase in turn, and the backend boost is
 * registered before the Play purchase is consumed. Every failure branch removes the button's
 * loading state.
 */
package com.galranex.mobile.ui.boost.product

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
import com.galranex.mobile.databinding.FragmentBoostPurchaseBinding
import com.galranex.mobile.databinding.ViewBundleBinding
import com.galranex.mobile.databinding.ViewBundleLoyaltyBinding
import com.galranex.mobile.managers.LoyaltyManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.BoostBundle
import com.galranex.mobile.models.marketplace.GalranexPaidBoost
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BoostPurchaseFragment : Fragment() {

    /**
     * The product being boosted, set by newInstance. When null, no bundle rows are built and the
     * direct wallet and loyalty path is skipped.
     */
    var productToBoost: Product? = null
    /**
     * Called with the GalranexPaidBoost after a successful boost on either path. It is also handed
     * on to the congratulation screens.
     */
    var didBoost: (GalranexPaidBoost) -> Unit = { }

    /**
     * Chooses which congratulation screen follows a boost: the product screen when true, the
     * bundle popup when false.
     */
    private var fromListing = false
    /**
     * Only read when fromListing is true. True delays the congratulation screen by 600 ms and
     * shows it on App.instance.currentActivity; false shows it at once on this fragment's
     * activity.
     */
    private var addToBackStack = true
    /**
     * Nulled in onDestroyView, so every view access uses safe calls, since billing and backend
     * callbacks can arrive after the view is gone.
     */
    var binding: FragmentBoostPurchaseBinding? = null
    /**
     * Bundle used for wallet or Play payment. It is null while the loyalty row is chosen, because
     * the row click handlers clear one choice when setting the other.
     */
    var selectedBundle: BoostBundle? = null
    /**
     * Counts the retries made in queryProduct while billing is not connected. It is never reset,
     * so after four retries any later tap gives up at once unless the connection has come up.
     */
    private var nbco = 0

    var boostLoyaltySelected = false
    lateinit var billingClient: BillingClient

    private var purchase: Purchase? = null

    /**
     * Used only to launch consumeAsync.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Set true only when billing setup returns OK. The disconnect callback only tracks an event
     * and leaves this flag as it is.
     */
    private var connected = false
    /**
     * Set by setupViews. The wallet path of the done button requires it to be true.
     */
    private var walletAvailable = false

    /**
     * First product returned by the last successful query, read by makePurchase.
     */
    private var productDetails: ProductDetails? = null

    companion object {
        /**
         * Sets the fields before the fragment is shown. Nothing is put in the arguments Bundle, so
         * these values exist only on this instance.
         */
        fun newInstance(
            productToBoost: Product,
            fromListing: Boolean = false,
            didBoost: (GalranexPaidBoost) -> Unit = { },
            addToBackStack: Boolean,
            duration: Int
        ): BoostPurchaseFragment =
            BoostPurchaseFragment().apply {
                this.productToBoost = productToBoost
                this.didBoost = didBoost
                this.fromListing = fromListing
                this.addToBackStack = addToBackStack

                // A single Slide object serves as both the enter and the exit transition, with the
                // duration in milliseconds.
                val transition = Slide(Gravity.BOTTOM ).apply { this.duration = duration.toLong() }
                this.enterTransition = transition
                this.exitTransition = transition
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBoostPurchaseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are built before configActions wires the buttons. billingSetup starts connecting
        // here so the connection has time to come up before the user taps done.
        setupViews()
        manageEdgeToEdge()
        configActions()
        billingSetup()
        TrackerManager.trackEvent("see_boost_purchase")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Connection is only ended when the client reports it is ready.
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(bottom = true, right = true)
    }

    /**
     * Builds the tracking map from the product's tracking parameters, or from an empty map when
     * there is no product. It adds the selected bundle id, or an empty string. With one argument
     * the value goes into token_purchase: params("wallet") gives token_purchase = "wallet" and an
     * empty order id.
     */
    private fun params(
        token: String = "",
        orderId: String = ""
    ) = (productToBoost?.trackingParameters() ?: HashMap<String, Any?>()).apply {
        this["bundle_id"] = selectedBundle?.id ?: ""
        this["token_purchase"] = token
        this["orderid_pruchase"] = orderId
    }

    private fun setupViews() {
        // setupViews runs again after every selection, so the old rows are cleared before they are
        // rebuilt.
        binding?.bundles?.removeAllViews()
        val availablePoints = UserManager.galranexUser?.loyaltyPoints?.availablePoints ?: 0
        val boostPoints = LoyaltyManager.loyalty?.boostPoints ?: 0
        // Both values default to 0 when missing, so 0 >= 0 still shows the loyalty row. With 120
        // points and a cost of 100 the row is shown; with 80 it is not.
        if (availablePoints >= boostPoints) {
            // On the first build with no bundle chosen yet, loyalty becomes the default when it is
            // affordable. That also stops the automatic bundle pick below.
            if (selectedBundle == null) {
                boostLoyaltySelected = true
            }
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            ViewBundleLoyaltyBinding.inflate(inflater, binding?.bundles, false).apply {
                this.boostPoints.text = String.format(getString(R.string.loyaltyv2_boost_purchase), boostPoints)
                // Choosing loyalty clears the bundle and rebuilds the list so the checkboxes and
                // the wallet row update.
                this.root.setSafeOnClickListener {
                    selectedBundle = null
                    boostLoyaltySelected = true
                    activity?.runOnUiThread {
                        setupViews()
                    }
                    TrackerManager.trackEvent("boost_loyalty_purchase_selected", params())
                }
                this.checkbox.setImageResource(if (boostLoyaltySelected) R.drawable.checkv4 else R.drawable.uncheckv4)
                binding?.bundles?.addView(this.root)
            }
        }

        productToBoost?.let { product ->
            if (selectedBundle == null && !boostLoyaltySelected) {
                // Default bundle is the first configured bundle whose inclusive [minPrice,
                // maxPrice] range contains the price. A price of 20 with ranges [0,20] and [20,50]
                // picks the first.
                selectedBundle = UserManager.config?.boost?.bundles?.firstOrNull { product.price >= it.minPrice && product.price <= it.maxPrice }
            }

            // Wallet row is shown only when loyalty is not chosen and the wallet amount covers the
            // bundle price. A missing wallet counts as 0.0 and a missing bundle as 0.0, so with no
            // bundle this check passes. Wallet 5.0 and bundle 3.99 show the row.
            if (!boostLoyaltySelected && (UserManager.mainWallet()?.amount ?: 0.0) >= (selectedBundle?.boostPrice ?: 0.0)) {
                walletAvailable = true
                binding?.boostLayout?.visibility = View.VISIBLE
                // Text shows the wallet balance, not the bundle price.
                binding?.boostPrice?.text = String.format(getString(R.string.boost_wallet_available), UserManager.mainWallet()?.amount ?: 0.0)
            } else {
                walletAvailable = false
                binding?.boostLayout?.visibility = View.GONE
            }

            // One row per bundle, using the same inclusive price-range test as the default pick.
            UserManager.config?.boost?.bundles?.filter {  product.price >= it.minPrice && product.price <= it.maxPrice }?.forEach { bundle ->
                val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                ViewBundleBinding.inflate(inflater, binding?.bundles, false).apply {
                    this.root.setSafeOnClickListener {
                        boostLoyaltySelected = false
                        selectedBundle = bundle
                        activity?.runOnUiThread {
                            setupViews()
                        }
                        TrackerManager.trackEvent("boost_purchase_selected", params())
                    }
                    // Checked state is compared by bundle id.
                    this.checkbox.setImageResource(if (selectedBundle?.id == bundle.id) R.drawable.checkv4 else R.drawable.uncheckv4)
                    this.boostTitle.text = bundle.title
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma.
                    this.boostPrice.text = String.format("%.2f €", bundle.boostPrice)
                    this.boostBest.visibility = if (bundle.bestOffer) { View.VISIBLE } else { View.GONE }
                    binding?.bundles?.addView(this.root)
                }
            }
        }
        binding?.doneButton?.enable()
    }

    /**
     * Builds the client with purchasesUpdatedListener and pending one-time purchases enabled.
     * startConnection is asynchronous, so `connected` stays false until the callback below runs.
     */
    private fun billingSetup() {
        billingClient = BillingClient.newBuilder(App.instance.applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()

        billingClient.startConnection(object: BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A failed setup is only tracked, so queryProduct will retry and then give up.
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    TrackerManager.trackEvent("boost_purchase_billing_connected", params())
                    connected = true
                } else {
                    TrackerManager.trackEvent("boost_purchase_billing_failed", params())
                }
            }

            override fun onBillingServiceDisconnected() {
                TrackerManager.trackEvent("boost_purchase_billing_disconnected", params())
            }
        })
    }

    /**
     * Queries the INAPP product for the bundle's androidId when connected. Otherwise it retries
     * every 2000 ms up to four times, about 8 s, through a Handler on the calling thread's looper.
     */
    private fun queryProduct(productId: String) {
        if (connected) {
            val queryProductParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                )
                .build()

            billingClient.queryProductDetailsAsync(
                queryProductParams
            ) { _, productDetailsResult ->
                if (productDetailsResult.productDetailsList.isNotEmpty()) {
                    productDetails = productDetailsResult.productDetailsList[0]
                    makePurchase()
                } else {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding?.doneButton?.removeLoading()
                        }
                    }
                    Log.i(TAG, "onProductDetailsResponse: No products")
                }
            }
        } else if (nbco < 4) {
            // Billing not connected yet: retry a few times before giving up
            TrackerManager.trackEvent("boost_purchase_wait_connection", params())
            nbco += 1
            Handler().postDelayed({
                queryProduct(productId)
            }, 2000)
        } else {
            // Retries are used up: loading stops without a tracking event.
            activity?.runOnUiThread {
                if (isAdded) {
                    binding?.doneButton?.removeLoading()
                }
            }
        }
    }

    /**
     * Starts the Play purchase screen for the queried product. The result of launchBillingFlow is
     * not read, because the outcome arrives through purchasesUpdatedListener.
     */
    fun makePurchase() {
        productDetails?.let { product ->
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            activity?.let {
                billingClient.launchBillingFlow(it, billingFlowParams)
            }
        } ?: run {
            TrackerManager.trackEvent("boost_purchase_no_product_details", params())
            activity?.runOnUiThread {
                if (isAdded) {
                    binding?.doneButton?.removeLoading()
                }
            }
        }
    }

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Each returned purchase is completed with selectedBundle as it is when this callback
            // runs, not as it was when done was tapped.
            for (p in purchases) {
                TrackerManager.trackEvent("boost_purchase_completed", params(p.purchaseToken, p.orderId ?: ""))
                completePurchase(p, selectedBundle)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            activity?.runOnUiThread {
                if (isAdded) {
                    binding?.doneButton?.removeLoading()
                }
            }
            TrackerManager.trackEvent("boost_purchase_cancelled", params())
        } else {
            activity?.runOnUiThread {
                if (isAdded) {
                    binding?.doneButton?.removeLoading()
                }
            }
            TrackerManager.trackEvent("boost_purchase_error", params())
        }
    }

    /**
     * Keeps the purchase so consumePurchase can read its token. Only PURCHASED continues, so a
     * pending or unknown state stops loading.
     */
    private fun completePurchase(item: Purchase?, selectedBundle: BoostBundle?) {
        purchase = item

        if (item?.purchaseState == Purchase.PurchaseState.PURCHASED) {
            consumePurchase(selectedBundle)
        } else {
            TrackerManager.trackEvent("boost_purchase_complete_error_bad_status", params(""))
            activity?.runOnUiThread {
                if (isAdded) {
                    binding?.doneButton?.removeLoading()
                }
            }
        }
    }

    /**
     * Registers the boost with the backend first, passing false where the direct path passes true.
     * The Play purchase is consumed only when the backend returns a GalranexPaidBoost with success
     * and a non-null boostStatus. With no product or no bundle it returns without doing anything.
     */
    private fun consumePurchase(selectedBundle: BoostBundle?) {
        productToBoost?.let { product ->
            if (selectedBundle == null) return@let
            MarketplaceManager.boost(product, selectedBundle, false) { response, succes ->
                if (response is GalranexPaidBoost && succes && response.boostStatus != null) {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase?.purchaseToken ?: "")
                        .build()

                    coroutineScope.launch {
                        // consumeAsync reports on a background thread, so UI work below is posted
                        // with runOnUiThread.
                        billingClient.consumeAsync(consumeParams) { consumed, token ->
                            if (consumed.responseCode == BillingClient.BillingResponseCode.OK) {
                                TrackerManager.trackEvent("boost_purchase_consumed", params(token))
                                activity?.runOnUiThread {
                                    val boostPaid = response as? GalranexPaidBoost
                                    // Stores the new boost on the product object, so code holding
                                    // the same product sees it.
                                    boostPaid?.let { productToBoost?.paidBoosts = listOf(it) }
                                    productToBoost?.let { productBoosted ->
                                        if (isAdded) {
                                            binding?.doneButton?.removeLoading()
                                        }
                                        // Closes this screen, notifies the caller, then shows the
                                        // product congratulation screen, either after 600 ms on
                                        // the activity current at that moment or at once.
                                        if (fromListing) {
                                            activity?.onBackPressed()
                                            boostPaid?.let { didBoost(it) }
                                            if (addToBackStack) {
                                                Handler().postDelayed({
                                                    NavigationManager.showCongratsBoost(productBoosted, App.instance.currentActivity, didBoost)
                                                }, 600)
                                            } else {
                                                NavigationManager.showCongratsBoost(productBoosted, activity as? GalranexActivity, didBoost)
                                            }
                                        } else {
                                            activity?.onBackPressed()
                                            boostPaid?.let { didBoost(it) }
                                            // Outside a listing, the bundle popup is shown
                                            // instead.
                                            NavigationManager.showBoostCongratsPopup(activity as? GalranexActivity, selectedBundle, didBoost)
                                        }
                                    }
                                }
                            } else {
                                TrackerManager.trackEvent("boost_purchase_consume_error", params(token))
                                activity?.runOnUiThread {
                                    if (isAdded) {
                                        binding?.doneButton?.removeLoading()
                                    }
                                }
                            }
                        }
                    }
                    // Tracked as soon as the consume is launched, before its result is known.
                    TrackerManager.trackEvent("boost_purchased", params())
                } else {
                    TrackerManager.trackEvent("boost_purchase_api_error", params())
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding?.doneButton?.removeLoading()
                        }
                    }
                }
            }
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.knowMore?.setSafeOnClickListener {
            TrackerManager.trackEvent("boost_how_to")
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.marketplace.example/blog/boost-guide")
        }

        binding?.doneButton?.setSafeOnClickListener {
            // Wallet path: switch on, product, bundle and wallet funds. Loyalty path: product and
            // loyalty chosen. Example: loyalty not chosen, switch off, bundle chosen leads to the
            // Play path in the else branch.
            if ((binding?.boostSwitch?.isChecked == true && productToBoost != null && selectedBundle != null && walletAvailable) || (productToBoost != null && boostLoyaltySelected)) {
                binding?.doneButton?.startLoading()
                // On the loyalty path selectedBundle can be null. The last argument tells the
                // backend which payment source is used.
                MarketplaceManager.boost(productToBoost!!, selectedBundle, true, boostLoyaltySelected) { response, succes ->
                    if (response is GalranexPaidBoost && succes && response.boostStatus != null) {
                        // Refreshes the wallet after the spend. Its result is ignored.
                        UserManager.retrieveWallet { }
                        // real_price is the price of the first bundle matching the product's
                        // price, not necessarily the selected one, and 0.0f when none matches.
                        val params = params(if (boostLoyaltySelected) "loyalty_points" else "wallet").apply {
                            put("from_loyalty_points", boostLoyaltySelected)
                            productToBoost?.let { product ->
                                put("real_price", UserManager.config?.boost?.bundles?.firstOrNull { product.price >= it.minPrice && product.price <= it.maxPrice }?.boostPrice ?: 0.0f)
                            }
                        }
                        if (boostLoyaltySelected) {
                            // Loyalty actions are reloaded first, then the user, so the point
                            // balance refreshes.
                            LoyaltyManager.loyaltyActions {
                                UserManager.getMe { }
                            }
                        }
                        TrackerManager.trackEvent("boost_purchased", params)
                        activity?.runOnUiThread {
                            val boostPaid = response as? GalranexPaidBoost
                            boostPaid?.let { productToBoost?.paidBoosts = listOf(it) }
                            productToBoost?.let { productBoosted ->
                                if (isAdded) {
                                    binding?.doneButton?.removeLoading()
                                }
                                if (fromListing) {
                                    activity?.onBackPressed()
                                    boostPaid?.let { didBoost(it) }
                                    if (addToBackStack) {
                                        Handler().postDelayed({
                                            NavigationManager.showCongratsBoost(productBoosted, App.instance.currentActivity, didBoost)
                                        }, 600)
                                    } else {
                                        NavigationManager.showCongratsBoost(productBoosted, activity as? GalranexActivity, didBoost)
                                    }
                                } else {
                                    activity?.onBackPressed()
                                    boostPaid?.let { didBoost(it) }
                                    // With loyalty chosen selectedBundle is null, so the popup
                                    // falls back to the first matching bundle. If none matches, no
                                    // popup is shown.
                                    productToBoost?.let { product ->
                                        (selectedBundle ?: UserManager.config?.boost?.bundles?.firstOrNull { product.price >= it.minPrice && product.price <= it.maxPrice })?.let { bundle ->
                                            NavigationManager.showBoostCongratsPopup(activity as? GalranexActivity, bundle, didBoost)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        TrackerManager.trackEvent("boost_purchase_api_error", params())
                        activity?.runOnUiThread {
                            if (isAdded) {
                                binding?.doneButton?.removeLoading()
                            }
                        }
                    }
                }
            } else if (selectedBundle != null) {
                binding?.doneButton?.startLoading()
                queryProduct(selectedBundle?.androidId ?: "")
            }
        }

        binding?.noBoost?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Log tag for billing messages.
     */
    val TAG = "InAppPurchaseTag"
}
