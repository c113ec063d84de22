/*
 * Shows the subscription offers from remote config as cards and runs a subscription purchase for
 * the card the user taps. onViewCreated builds the cards and opens the billing connection. A tap
 * stores selectedBundle, then queryProduct waits for the connected flag and fetches product
 * details. makePurchase launches the billing flow, and purchasesUpdatedListener hands each
 * returned purchase to completePurchase, which acknowledges it when needed and registers it with
 * the server through MarketplaceManager. Cancel and failure paths call setupViews, which rebuilds
 * the cards, and selectedBundle must be set before the billing callbacks read it.
 */
package com.galranex.mobile.ui.subscriptions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSubscriptionsBinding
import com.galranex.mobile.databinding.ViewClaimBinding
import com.galranex.mobile.databinding.ViewSubscriptionBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.Subscription
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.common.collect.ImmutableList

class SubscriptionsFragment : Fragment() {
    /**
     * Set in onCreateView; every use goes through ?., so calls that arrive while it is null do
     * nothing.
     */
    private var binding: FragmentSubscriptionsBinding? = null
    /**
     * Built in billingSetup on each view creation; makePurchase and completePurchase only run
     * after a product query or purchase update, and both of those follow billingSetup.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Holds the first product from the last non-empty query; an empty query leaves the previous
     * value in place.
     */
    private var productDetails: ProductDetails? = null
    /**
     * Holds the last purchase passed to completePurchase.
     */
    private var purchase: Purchase? = null
    /**
     * Becomes true only when setup returns OK; it stays true after onBillingServiceDisconnected,
     * which only logs an event.
     */
    private var connected = false
    /**
     * Counts the delayed retries queryProduct has made while waiting for the connection and is
     * never reset. The limit therefore covers all taps for the fragment's lifetime. Example:
     * values 0 to 3 give four 2000 ms waits, about 8 s; the call that sees 4 rebuilds the cards
     * instead.
     */
    private var nbco = 0
    /**
     * Records the bundle of the last tapped card; params reads its androidId for every event, and
     * the purchase listener passes it to completePurchase.
     */
    var selectedBundle: Subscription? = null

    companion object {
        /**
         * Uses one Slide from the end edge as both the enter and exit transition; duration is in
         * milliseconds.
         */
        fun newInstance(duration: Int): SubscriptionsFragment {
            val subscriptionsFragment = SubscriptionsFragment()
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            subscriptionsFragment.enterTransition = slide
            subscriptionsFragment.exitTransition = slide
            return subscriptionsFragment
        }
        const val TAG = "InAppPurchaseTag"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSubscriptionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The cards are built before billingSetup, so a tap that arrives before setup reports OK goes
     * into queryProduct's retry path.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackerManager.trackEvent("see_subscriptions", null)
        setupViews()
        manageEdgeToEdge()
        configActions()
        billingSetup()
        // Paints the status bar white while this screen is shown; onDestroy switches it to
        // colorGreen.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorWhite)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreen)
    }

    private fun manageEdgeToEdge() {
        // Pushes the header below the top system inset.
        binding?.header?.applyInsetsMargin(top = true)
    }

    /**
     * Builds the map sent with every tracked event. bundle_id is empty until a card is tapped, and
     * the key names are sent exactly as written. Token and orderId default to empty, so
     * params(token) sends an empty orderid_pruchase.
     */
    private fun params(token: String = "", orderId: String = ""): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["bundle_id"] = selectedBundle?.androidId ?: ""
        params["token_purchase"] = token
        params["orderid_pruchase"] = orderId
        return params
    }

    /**
     * Requests details for one SUBS product. A non-empty result goes to makePurchase, and an empty
     * result rebuilds the cards. UI work inside the callback is posted with runOnUiThread.
     */
    private fun queryProduct(productId: String) {
        if (connected) {
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        )
                    )
                    .build()
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, queryProductDetailsResult ->
                if (queryProductDetailsResult.productDetailsList.isNotEmpty()) {
                    // Only the first entry is used, and the request names a single product id.
                    productDetails = queryProductDetailsResult.productDetailsList[0]
                    makePurchase()
                } else {
                    activity?.runOnUiThread {
                        // The isAdded check matters because the callback can arrive after the
                        // fragment is detached, when requireContext in setupViews would throw.
                        if (isAdded) setupViews()
                    }
                    Log.i(TAG, "onProductDetailsResponse: No products")
                }
            }
        } else {
            // Billing connection not ready yet: retry a few times before giving up
            if (nbco < 4) {
                // Each wait is logged together with the selected bundle.
                TrackerManager.trackEvent("boost_purchase_wait_connection", params())
                nbco++
                Handler().postDelayed({
                    queryProduct(productId)
                }, 2000)
            } else {
                // After the waits run out, the cards are rebuilt, which removes the loading
                // button.
                activity?.runOnUiThread {
                    if (isAdded) setupViews()
                }
            }
        }
    }

    /**
     * Routes purchase results to purchasesUpdatedListener and enables pending purchases for
     * one-time products.
     */
    private fun billingSetup() {
        billingClient = BillingClient.newBuilder(App.instance.applicationContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK result sets connected; a failure is just logged, and queryProduct
                // then waits out its retries.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    TrackerManager.trackEvent("subscription_billing_connected", params())
                    connected = true
                } else {
                    TrackerManager.trackEvent("subscription_billing_failed", params())
                }
            }

            // This only logs; nothing here restarts the connection.
            override fun onBillingServiceDisconnected() {
                TrackerManager.trackEvent("subscription_billing_disconnected", params())
            }
        })
    }

    fun makePurchase() {
        productDetails?.let { details ->
            val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)

            val subscriptionOfferDetail: List<ProductDetails.SubscriptionOfferDetails>? = details.subscriptionOfferDetails
            // Takes the token of the first subscription offer, falling back to an empty token when
            // the product has no offers.
            val offerToken = subscriptionOfferDetail?.firstOrNull()?.offerToken ?: ""

            val productDetailsParamsList = listOf(paramsBuilder
                .setOfferToken(offerToken)
                .build())

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            // launchBillingFlow needs an Activity; with none attached, no flow starts and no event
            // is logged.
            activity?.let {
                billingClient.launchBillingFlow(it, billingFlowParams)
            }
        } ?: run {
            // This path runs when no product details have been loaded yet.
            TrackerManager.trackEvent("subscription_no_product_details", params())
            activity?.runOnUiThread {
                if (isAdded) setupViews()
            }
        }
    }

    /**
     * Receives the outcome of a launched billing flow. On OK with a list, each purchase is
     * completed with the same selectedBundle. A cancel and any other code both rebuild the cards
     * and differ only in the event they log.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult: BillingResult, list: List<Purchase>? ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (curPurchase in list) {
                TrackerManager.trackEvent("subscription_purchase_completed", params(curPurchase.purchaseToken, curPurchase.orderId ?: ""))
                completePurchase(curPurchase, selectedBundle)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            activity?.runOnUiThread {
                if (isAdded) setupViews()
            }
            TrackerManager.trackEvent("subscription_purchase_cancelled", params())
        } else {
            activity?.runOnUiThread {
                if (isAdded) setupViews()
            }
            TrackerManager.trackEvent("subscription_purchase_error", params())
        }
    }

    private fun completePurchase(item: Purchase, selectedBundle: Subscription?) {
        purchase = item
        // 1 = Purchase.PurchaseState.PURCHASED
        if (item.purchaseState == 1) {
            // A new purchase is acknowledged first, and the server is told only inside the
            // acknowledge callback. A purchase that is already acknowledged goes straight to the
            // server. That path skips updateGalranexUser and logs boost_ events.
            if (!item.isAcknowledged) {
                // The purchase token identifies which purchase is being acknowledged.
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(item.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                    // With no selectedBundle, nothing is sent to the server and the cards are not
                    // rebuilt.
                    selectedBundle?.let {
                        Log.d("orderid", item.orderId ?: "")

                        TrackerManager.trackEvent("subscription_complete_token", params(item.purchaseToken))
                        TrackerManager.trackEvent("subscription_complete_orderid", params(item.orderId ?: ""))

                        // Registers the purchase with the server using the token and the bundle's
                        // androidId; the callback's first argument is ignored.
                        MarketplaceManager.subscribe(item.purchaseToken, selectedBundle.androidId) { _, success ->
                            if (success) {
                                TrackerManager.trackEvent("subscription_purchased", params(item.purchaseToken))
                                activity?.runOnUiThread {
                                    // The screen closes and the success popup appears only after
                                    // updateGalranexUser calls back.
                                    UserManager.updateGalranexUser(true) {
                                        activity?.onBackPressed()
                                        NavigationManager.showSubscriptionSuccessPopup(selectedBundle, activity as? GalranexActivity)
                                    }
                                }
                            } else {
                                TrackerManager.trackEvent("subscription_api_error", params())
                                activity?.runOnUiThread {
                                    if (isAdded) setupViews()
                                }
                            }
                        }
                    }
                }
            } else {
                selectedBundle?.let {
                    Log.d("orderid", item.orderId ?: "")

                    TrackerManager.trackEvent("boost_complete_token", params(item.purchaseToken))
                    TrackerManager.trackEvent("boost_complete_orderid", params(item.orderId ?: ""))

                    MarketplaceManager.subscribe(item.purchaseToken, selectedBundle.androidId) { _, success ->
                        if (success) {
                            TrackerManager.trackEvent("boost_purchased", params(item.purchaseToken))
                            activity?.runOnUiThread {
                                // Unlike the acknowledge path, this closes the screen without
                                // calling updateGalranexUser first.
                                activity?.onBackPressed()
                                NavigationManager.showSubscriptionSuccessPopup(selectedBundle, activity as? GalranexActivity)
                            }
                        } else {
                            TrackerManager.trackEvent("subscription_api_error", params())
                            activity?.runOnUiThread {
                                if (isAdded) setupViews()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every card and calls removeAllViews first, so repeated calls after failures never
     * stack duplicate cards. A user without subscriptionKind sees all offers. A user with one sees
     * only the offer whose androidId equals it; for example, kind "x" shows just the card with
     * androidId "x".
     */
    private fun setupViews() {
        binding?.subscriptions?.removeAllViews()
        for (subscription: Subscription in UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.filter { it -> it.androidId == UserManager.galranexUser?.subscriptionKind || UserManager.galranexUser?.subscriptionKind == null }.orEmpty()) {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val viewSubscription = ViewSubscriptionBinding.inflate(layoutInflater, binding?.subscriptions, false)
            // Settings visibility and the header background set in this block are set again below
            // from subscriptionKind and subscriptionType, so only the crowns and space survive
            // from here.
            if (subscription.bestSubscription) {
                viewSubscription.crown1.visibility = View.VISIBLE
                viewSubscription.crown2.visibility = View.VISIBLE
                viewSubscription.settings.visibility = View.VISIBLE
                viewSubscription.space.visibility = View.VISIBLE
                viewSubscription.backgroundHeader.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.maxisellbackground)
            }
            // Formats with two decimals and a euro sign in the default locale; 9.9 becomes
            // "9.90€", or "9,90€" in locales that use a comma.
            viewSubscription.price.text = subscription.price.let {
                String.format("%.2f€", it)
            }
            // The free period shows only when the offer has one and the user has no subscription
            // yet.
            viewSubscription.freePeriodLayout.visibility = if (subscription.hasAFreePeriod && UserManager.galranexUser?.subscriptionKind == null) View.VISIBLE else View.GONE
            viewSubscription.freePeriod.visibility = if (subscription.hasAFreePeriod && UserManager.galranexUser?.subscriptionKind == null) View.VISIBLE else View.GONE
            viewSubscription.freePeriod.text = subscription.freePeriodWording
            // Subscribed users see the claims title and the settings button. Users without a
            // subscription see the follow button instead.
            viewSubscription.claimsTitle.visibility = if (UserManager.galranexUser?.subscriptionKind == null) View.GONE else View.VISIBLE
            viewSubscription.followButton.visibility = if (UserManager.galranexUser?.subscriptionKind == null) View.VISIBLE else View.GONE
            viewSubscription.settings.visibility = if (UserManager.galranexUser?.subscriptionKind == null) View.GONE else View.VISIBLE
            // Any type other than the two named ones gets the maximax background.
            viewSubscription.backgroundHeader.setBackgroundResource(
                if (subscription.subscriptionType == "maxisell") {
                    R.drawable.maxisellbackground
                } else if (subscription.subscriptionType == "maxibuy") {
                    R.drawable.maxibuybackground
                } else {
                    R.drawable.maximaxbackground
                }
            )

            context?.let {
                // Caches the image on disk for every strategy and skips Glide's fade-in.
                Glide.with(it)
                    .load(subscription.imageUrl().toString())
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                    .into(viewSubscription.subscriptionImage)
            }

            for (advantage: String in subscription.benefits) {
                // Adds one claim row per benefit inside the card; the parent is passed only for
                // layout params because attach is false.
                val viewClaim = ViewClaimBinding.inflate(inflater, binding?.subscriptions, false)
                viewClaim.explanation.text = advantage
                viewSubscription.claims.addView(viewClaim.root)
            }

            viewSubscription.followButton.setSafeOnClickListener { view ->
                viewSubscription.followButton.startLoading()
                // Stores the bundle before querying, because params and the purchase listener read
                // it later.
                selectedBundle = subscription
                queryProduct(subscription.androidId)

                TrackerManager.trackEvent("subscription_purchase_clicked", params())
            }

            viewSubscription.settings.setSafeOnClickListener { view ->
                TrackerManager.trackEvent("subscription_management_clicked", params())
                // Opens the store's subscription page for this product id. If no app handles the
                // link, the exception is caught and nothing happens.
                val url = "https://play.google.com/store/account/subscriptions?sku=${subscription.androidId}&package=com.galranex.mobile"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }

            binding?.subscriptions?.addView(viewSubscription.root)
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            // The back button behaves like the system back press.
            activity?.onBackPressed()
        }

        binding?.condition?.setSafeOnClickListener {
            TrackerManager.trackEvent("subscription_cgu_clicked", params())
            // Opens the terms page in the in-app web view.
            NavigationManager.showWebView(activity as? GalranexActivity, "https://www.shop.example/blog/cgu", true)
        }

        binding?.knowMore?.setSafeOnClickListener {
            TrackerManager.trackEvent("subscription_how_it_works_clicked", params())
            // Uses the FAQ link from remote config, passing an empty string when it is missing.
            NavigationManager.showWebView(activity as? GalranexActivity, UserManager.contentfulRemoteConfig?.subscriptions?.faqUrl ?: "", true)
        }
    }
}
