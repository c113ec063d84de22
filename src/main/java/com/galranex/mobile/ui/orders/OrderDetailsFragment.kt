/*
 * Shows one marketplace order to whichever side of the sale the signed-in user is on, and runs the
 * actions that side can take. The order is set on the instance by newInstance and kept in a
 * mutable field. setupViews rereads it and rewrites the whole layout, so most callbacks that
 * change the order patch it locally, ask OrderDetailsViewModel to reload it, then re-render on the
 * UI thread after checking isAdded. The view model answers through a side-effect LiveData observed
 * in bindViewModel. When the remote flag is on, it also feeds a Compose screen through uiState.
 * Roles come from comparing the order's seller or buyer id with UserManager.user?.id.
 */
package com.galranex.mobile.ui.orders

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.transition.Slide
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cylemex.advertisementviews.base.listener.AdvertisementListener
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentOrderDetailsBinding
import com.galranex.mobile.databinding.ItemActivityReviewLightBinding
import com.galranex.mobile.databinding.ViewCartItemBinding
import com.galranex.mobile.enums.CancelOrigin
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.enums.ShippingStatus
import com.galranex.mobile.managers.ChatManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.chat.Chat
import com.galranex.mobile.models.chat.Message
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbarStyle
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.presentation.litigation.history.LitigationHistoryActivity
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.presentation.litigation.signalissue.SignalIssueActivity
import com.galranex.mobile.presentation.webview.WebViewActivity
import com.galranex.mobile.services.responses.galranex.GenerateLabelResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.checkphone.CheckPhoneFragment
import com.galranex.mobile.ui.createreview.CreateReviewPostActivity
import com.galranex.mobile.ui.orders.models.UiEvent
import com.galranex.mobile.ui.orders.models.UiState
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.formatTo
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewManagerFactory
import com.quarelix.utils.extensions.imageWidth
import java.util.Date
import java.util.TimeZone
import wlsbanners.magil.webloyalty.com.wlsbannerlib.ShowBannerFragment
import zendesk.support.CustomField
import zendesk.support.request.RequestActivity

/**
 * Keeps its state in plain fields: order, the popup flag and the banner ids are set on the
 * instance by newInstance or by callers. order is replaced whenever the view model emits UpdateUi
 * or a refetch returns a new copy. Every view access goes through the nullable binding, so work
 * that finishes after onDestroyView changes no views.
 */
class OrderDetailsFragment : Fragment() {

    companion object {

        /**
         * Creates a new instance of [OrderDetailsFragment] with the specified order details.
         *
         * @param order The [Order] object containing details of the order.
         * @param duration The duration of the enter and exit transition animations in milliseconds.
         * @param showHandDeliveryPopup Flag indicating whether to show a hand delivery popup.
         * @return A new instance of [OrderDetailsFragment] configured with the provided order details.
         */
        fun newInstance(order: Order?, duration: Int, showHandDeliveryPopup: Boolean): OrderDetailsFragment {
            // The values are applied through apply on the new instance. For example, a duration of
            // 300 becomes a 300L millisecond Slide entering from the end edge.
            return OrderDetailsFragment().apply {
                this.order = order
                this.showHandDeliveryPopup = showHandDeliveryPopup
                enterTransition = Slide(Gravity.END).apply {
                    this.duration = duration.toLong()
                }
                // Exit reuses the very same Slide object, so both directions share the end gravity
                // and the duration.
                exitTransition = enterTransition
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. All reads use safe calls, so code
     * running outside that window, such as a late network callback, changes no views.
     */
    private var binding: FragmentOrderDetailsBinding? = null
    
    /**
     * The order on screen. Null is tolerated throughout: texts fall back to zero or empty values,
     * and most branches are skipped. Callbacks mutate its status, shipping and updated fields in
     * place before re-rendering.
     */
    private var order: Order? = null
    var review: Review? = null
    var reviewLoaded: Boolean = false
    private var showBannerFragment: ShowBannerFragment? = null

    /**
     * When true, onViewCreated opens the hand-delivery popup after an 800 ms delay.
     */
    var showHandDeliveryPopup = false
    /**
     * Banner hash ids handed to ShowBannerFragment. A seller viewing an order that is no longer in
     * WAIT_SELLER_CONFIRM gets sellerHashId, and every other case gets hashId. keywords is passed
     * along unchanged.
     */
    var hashId: String = "YOUR_BANNER_HASH_ID"
    var sellerHashId: String = "YOUR_SELLER_BANNER_HASH_ID"
    var keywords = ""

    /**
     * Scoped to this fragment by viewModels, so it survives configuration changes together with
     * the fragment but not the fragment's removal.
     */
    val viewModel by viewModels<OrderDetailsViewModel>()

    private lateinit var signalIssueActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var historyActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var createReviewActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * The launchers are registered in the initializer because registerForActivityResult must be
     * called before the fragment reaches the CREATED state. Registering later, for example inside
     * a click handler, throws IllegalStateException.
     */
    init {
        // Registers a callback to be invoked when the issue activity returns.
        signalIssueActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK return triggers the reload. The true argument is the parameter
                // other call sites name shouldUpdateUi.
                viewModel.refreshLitigationOrderData(order?.id.toString(), true)
            }
        }

        // Registers a callback to be invoked when the history activity returns.
        historyActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A successful return from the litigation history chains straight into the review
                // composer.
                launchCreateReviewActivity()
            }
        }

        // Registers a callback to be invoked when the createReview activity returns.
        createReviewActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Unlike the other two launchers, this one ignores the result code, so the order is
            // reloaded whatever the user did in the review screen.
            viewModel.refreshLitigationOrderData(order?.id?.toString(), true)
        }
    }

    /**
     * Inflates the fragment's layout and sets up the UI components.
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object used to inflate the fragment's layout.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * The fragment should not add the view itself, but this can be used to generate the LayoutParams.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return The root view for the fragment's UI, or null if the fragment does not provide a UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToParent false because the fragment manager attaches the returned
        // root itself.
        binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)

        // The Compose litigation block is only populated when this remote flag is on; otherwise
        // composeLitigation stays empty. onViewCreated checks the same flag before feeding the
        // view model the order status.
        if (UserManager.remoteConfig.getBoolean("show_litigation")) {
            applyCompose()
        }

        return binding?.root
    }

    /**
     * Hosts OrderDetailsScreen inside the XML layout. The screen draws the view model's uiState
     * and sends user events straight back to viewModel.onEvent, so the Compose part never reads or
     * writes the order field.
     */
    private fun applyCompose() {
        binding?.composeLitigation?.apply {
            // Disposing with the view tree's lifecycle ties the composition to the fragment's view
            // rather than to the window. This matches a fragment view that is destroyed and
            // recreated while the fragment instance lives on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                // observeAsState starts from UiState.Idle until the LiveData delivers its first
                // value, so the screen always has a state to draw.
                val uiState by viewModel.uiState.observeAsState(UiState.Idle)

                GalranexTheme {
                    OrderDetailsScreen(
                        uiState = uiState,
                        onEvent = { viewModel.onEvent(it) }
                    )
                }
            }
        }
    }

    /**
     * The work runs in this order: screen tracking, the optional litigation status, a first render
     * with setupViews, insets, click listeners, then the side-effect observer before
     * viewModel.init. After that come the one-off dialogs, the status bar colour and the
     * advertising slot.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackerManager.trackEvent("see_order_details", order?.trackingParameters())

        if (UserManager.remoteConfig.getBoolean("show_litigation")) {
            // Seeds the Compose screen with the order's current status, mapped through
            // OrderStatus.from. With a null order nothing is sent.
            order?.let { viewModel.handleOrderStatus(it, OrderStatus.from(it.status)) }
        }

        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindViewModel()
        // init runs after bindViewModel has registered its observer, so side effects emitted from
        // then on reach this view.
        viewModel.init(order)

        if (showHandDeliveryPopup) {
            // The no-argument Handler binds to the current thread's looper, which here is the main
            // thread. The isAdded check matters because the user may leave the screen during the
            // 800 ms wait.
            Handler().postDelayed({
                activity?.runOnUiThread {
                    if (isAdded) {
                        // The first argument is the seller flag that other callers compute as
                        // order?.seller?.userId == UserManager.user?.id. Passing false opens the
                        // popup in its non-seller form.
                        NavigationManager.showHandDeliveryPopup(false, activity as? GalranexActivity)
                    }
                }
            }, 800)
        }

        UserManager.config?.let {
            if (it.shouldUpdate()) {
                val time = order?.created()?.time ?: 0L
                // A missing creation date becomes 0L, which makes the difference negative for any
                // later forceOrdersDate and skips the dialog. For example, an order created one
                // day after forceOrdersDate gives a positive difference of 86,400,000 ms and
                // forces the update prompt.
                if (time - it.forceOrdersDate.time > 0) {
                    AlertDialog.Builder(activity)
                        .setMessage("Vous devez mettre à jour votre application pour visualiser cette commande.")
                        .setPositiveButton("Mettre à jour") { dialog, _ ->
                            activity?.onBackPressed()
                            // The screen is popped before the store opens, so after the update
                            // prompt the user does not come back to this order. If no app handles
                            // the market scheme, ActivityNotFoundException falls back to the web
                            // page for the same package.
                            val appPackageName = activity?.getPackageName() ?: ""
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$appPackageName")
                                    )
                                )
                            } catch (anfe: android.content.ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(
                                            "https://play.google.com/store/apps/details?id="
                                                + appPackageName
                                        )
                                    )
                                )
                            }
                        }
                        .setOnCancelListener { activity?.onBackPressed() }
                        .show()
                }
            }
        }

        // Shown when the cached order list is null or empty and the user has never agreed to rate;
        // a null list counts as size 0. The positive button records hasRate so the prompt stops
        // for good, while Plus tard lets it come back.
        if ((MarketplaceManager.orders.value?.size ?: 0) == 0 && !SharedPrefsManager.hasRate) {
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle("Vous aimez l'appli Galranex ? ❤️")
                    .setMessage("Nous avons besoin de vous pour faire connaître galranex. Aidez-nous en notant l'application.")
                    .setPositiveButton("Donner mon avis") { dialog: DialogInterface, which: Int ->
                        SharedPrefsManager.setHasRate()
                        val uri = Uri.parse("market://details?id=com.galranex.mobile")
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        // NO_HISTORY keeps the store out of this task's back stack, and
                        // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task in
                        // recents.
                        val flags: Int =
                            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        goToMarket.addFlags(flags)
                        try {
                            startActivity(goToMarket)
                        } catch (e: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.galranex.mobile")
                                )
                            )
                        }
                    }
                    .setNegativeButton("Plus tard", null)
                    .show()
            }
        }

        // The status bar colour follows the header: lily while a hand-delivery code is shown or
        // expected, white otherwise. onDestroy restores green, and a successful hand-delivery
        // confirmation switches it to lily.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(
            App.getInstance().applicationContext,
            if (showCode() || showInputCode()) R.color.colorLily else R.color.colorWhite
        )

        // Exactly one advertising source is used. The smallBanner source wins over the loyalty
        // banner fragment, and with neither flag set the container is hidden. A null
        // contentfulRemoteConfig counts as both flags false.
        if (UserManager.contentfulRemoteConfig?.shopmakerActivated == true) {
            binding?.smallBanner?.visibility = View.VISIBLE
            binding?.adContainer?.visibility = View.GONE
            binding?.adContainerLoyaltyFrame?.visibility = View.GONE
            binding?.smallBanner?.setAdvertisementListener(object : AdvertisementListener {
                override fun adLoadingCompleted(tagID: Int) {}
                override fun adLoadingFailedWithError(tagID: Int, error: Error) {}
                override fun adWasClosed(tagID: Int) {}
                // Only clicks are handled here; an ad click opens its URI with ACTION_VIEW in
                // whichever app handles it.
                override fun adURLClicked(tagID: Int, uri: Uri) {
                    uri.let {
                        val intent = Intent(Intent.ACTION_VIEW, it)
                        activity?.startActivity(intent)
                    }
                }
            })
        } else if (UserManager.contentfulRemoteConfig?.showWebloyaltyOrder == true) {
            // Skipped on recreation because the fragment manager restores the previously added
            // banner fragment itself, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                // The transaction goes through the activity's fragment manager, which resolves
                // ad_container_loyalty_frame in the activity's view hierarchy. That is why the
                // frame must be findable there and not only in the binding.
                if (binding?.adContainerLoyaltyFrame != null && activity?.findViewById<FrameLayout?>(R.id.ad_container_loyalty_frame) != null) {
                    val currentHashId = if (order?.seller?.userId == UserManager.user?.id) {
                        if (order?.statusType == OrderStatus.WAIT_SELLER_CONFIRM) hashId else sellerHashId
                    } else hashId
                    showBannerFragment = ShowBannerFragment.newInstance(currentHashId, keywords)
                    showBannerFragment?.setContainerView(binding?.adContainer)
                    showBannerFragment?.let {
                        // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                        // throws once the activity has saved its state.
                        activity?.supportFragmentManager?.beginTransaction()?.add(
                            R.id.ad_container_loyalty_frame,
                            it as androidx.fragment.app.Fragment,
                            "showProductsBought",
                        )?.commitAllowingStateLoss()
                    }
                }
            }
        } else {
            // Covers the case where no banner source is configured.
            binding?.adContainer?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance may stay
        // alive on the back stack.
        binding = null
    }

    /**
     * Pads the root for the top and right system insets only; the bottom and left edges are left
     * to the layout.
     */
    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, right = true)
    }

    private fun bindViewModel() {
        // Each side effect maps to one UI action. UpdateUi is the path by which view-model reloads
        // reach the XML part: it swaps order and reruns setupViews. SignalIssue builds its data
        // from order with !!, so it requires a loaded order and throws NullPointerException
        // otherwise.
        viewModel.sideEffect.nonNullObserve(viewLifecycleOwner) {
            when (it) {
                is OrderDetailsViewModel.Emitters.UpdateUi -> {
                    order = it.order
                    setupViews()
                }
                is OrderDetailsViewModel.Emitters.ApproveOrder -> approvedOrder(it.action)
                is OrderDetailsViewModel.Emitters.ShowScreen.RateOrder -> launchCreateReviewActivity()
                is OrderDetailsViewModel.Emitters.ShowScreen.ShowChat ->
                    startActivity(WebViewActivity.newInstance(context, it.title, it.url, GalranexToolbarStyle.GREEN))
                // SeeDelivery is a singleton case, so it is matched without is.
                OrderDetailsViewModel.Emitters.ShowScreen.SeeDelivery -> seeTracking()
                is OrderDetailsViewModel.Emitters.ShowScreen.SignalIssue -> launchSignalIssueActivity(
                    LitigationCreationData(Date(), order!!)
                )
                is OrderDetailsViewModel.Emitters.ShowScreen.SignalDeliveryIssue -> launchSignalIssueActivity(it.litigationCreationData)
                is OrderDetailsViewModel.Emitters.ShowScreen.SeeHistory -> {
                    // The history screen's result comes back through historyActivityLauncher,
                    // whose RESULT_OK opens the review composer.
                    val intent = LitigationHistoryActivity.newInstance(
                        activity,
                        it.order,
                        it.litigationCategory
                    )
                    historyActivityLauncher.launch(intent)
                }
                is OrderDetailsViewModel.Emitters.ShowScreen.ShowAmicableSolution ->
                    launchAmicableSolutionBottomSheet(it.minAmount, it.maxAmount)
                OrderDetailsViewModel.Emitters.ShowScreen.ShowArrangementAcceptConfirmation ->
                    launchArrangementAcceptConfirmationDialog()
                is OrderDetailsViewModel.Emitters.ShowScreen.ShowArrangementRefusalBottomSheet ->
                    launchArrangementRefusalBottomSheet(it.sellerName)
                OrderDetailsViewModel.Emitters.ShowScreen.ShowEverythingFinallyOkDialog ->
                    launchEverythingFinallyOkDialog()
            }
        }
    }

    /**
     * The result comes back through signalIssueActivityLauncher, which reloads the order on
     * RESULT_OK.
     */
    private fun launchSignalIssueActivity(litigationCreationData: LitigationCreationData) {
        val intent = SignalIssueActivity.newInstance(activity, litigationCreationData)
        signalIssueActivityLauncher.launch(intent)
    }

    /**
     * Requests the Play in-app review flow and launches it only when the request task succeeded.
     * Whether a dialog actually appears is left to the library, and the empty completion listener
     * ignores the outcome. It is called after a buyer confirmation, a printed label, a return
     * approval, and on every render of a SELLER_PAID order.
     */
    fun review() {
        context?.let {
            val manager = ReviewManagerFactory.create(it)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    // The activity is read again inside the callback because the fragment may have
                    // been detached while the request was pending.
                    activity?.let {
                        val flow = manager.launchReviewFlow(it, reviewInfo)
                        flow.addOnCompleteListener { }
                    }
                }
            }
        }
    }

    /**
     * Runs when the fragment itself is destroyed, not just its view. It resets the status bar to
     * green regardless of how this screen coloured it.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(
            App.getInstance().applicationContext,
            R.color.colorGreen
        )
    }

    /**
     * Rendering again on every resume picks up changes made to order while another screen was on
     * top.
     */
    override fun onResume() {
        super.onResume()
        setupViews()
    }

    // Fills the order screen from the loaded order, depending on whether the current user is the seller or the buyer.
    fun setupViews() {
        // Renders the whole screen from order and the current user. It runs many times: on
        // creation, on every resume, on every UpdateUi and after most actions. Views hidden by one
        // state must therefore be reset here or in the shared block before the status switch.
        binding?.labelPrintedExplanationLayout?.visibility = View.GONE

        // Shows the product count in brackets, for example (3); a missing list reads (0).
        binding?.nbProducts?.text = "(${order?.products?.size ?: 0})"
        binding?.feesWording?.text = UserManager.config?.shortFeesWording ?: ""

        // The avatar and name are always the other party's: the seller sees the buyer, and anyone
        // else sees the seller. The same seller-id comparison decides every role split below, and
        // when both ids are null it counts as the seller.
        val image =
            if (order?.seller?.userId == UserManager.user?.id) order?.buyer?.image else order?.seller?.image

        // The fee rows belong to the buyer's price breakdown, so they are hidden for the seller.
        binding?.feesTitle?.visibility =
            if (order?.seller?.userId == UserManager.user?.id) View.GONE else View.VISIBLE
        binding?.feesSeparator?.visibility =
            if (order?.seller?.userId == UserManager.user?.id) View.GONE else View.VISIBLE
        binding?.feesSeparator2?.visibility =
            if (order?.seller?.userId == UserManager.user?.id) View.GONE else View.VISIBLE

        binding?.sellerName?.text =
            if (order?.seller?.userId == UserManager.user?.id) order?.buyer?.name()
            else order?.seller?.name()

        // The cancelled texts are set every time. orderCancelledExplainationLayout decides later
        // whether they are visible.
        binding?.cancelledMainTitle?.text = getString(R.string.order_cancelled_main_title)
        binding?.cancelledMainSubtitle?.text = getString(R.string.order_cancelled_main_subtitle)

        binding?.cancelledTitle1?.text = getString(R.string.order_cancelled_title_1)
        binding?.cancelledSubtitle1?.text = getString(R.string.order_cancelled_subtitle_1)

        binding?.cancelledTitle2?.text = getString(R.string.order_cancelled_title_2)
        binding?.cancelledSubtitle2?.text = getString(R.string.order_cancelled_subtitle_2)

        when {
            order?.seller?.userId != UserManager.user?.id -> {
                // Buyers see the seller's location taken from the first product. With a zip code
                // it reads like 69001 - Lyon; without one it is the city alone. A missing city
                // prints the text null because it is interpolated into a string template.
                if (!order?.products?.firstOrNull()?.zipCode.isNullOrEmpty()) {
                    binding?.sellerLocalization?.text =
                        "${order?.products?.firstOrNull()?.zipCode} - ${order?.products?.firstOrNull()?.city}"
                } else {
                    binding?.sellerLocalization?.text = "${order?.products?.firstOrNull()?.city}"
                }
            }
            else -> {
                binding?.sellerLocalization?.visibility = View.GONE
            }
        }

        // Local copies of binding and context keep the smart cast valid inside the block, since
        // the fields could change between checks.
        if (image != null) {
            val binding = binding
            val context = context
            if (binding != null && context != null) {
                Glide.with(context)
                    .load(image.imageWidth(150))
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(binding.profileImage)
            }
        }

        // Uses the singular label for exactly one product and the plural otherwise, which includes
        // zero and a null list.
        if (order?.products?.size == 1) {
            binding?.productPriceTv?.text = getString(R.string.cart_product_price)
        } else {
            binding?.productPriceTv?.text = getString(R.string.cart_products_price)
        }


        // Mapping the prices and checking isNotEmpty only tests that products is non-empty; the
        // amount shown comes from productsPrice(). String.format uses the default locale, so 12.5
        // prints as 12.50 € in English and 12,50 € in French.
        binding?.productPrice?.text = when {
            order?.products?.map { it.price }?.isNotEmpty() == true -> String.format(
                "%.2f €",
                order?.productsPrice() ?: 0f
            )
            else -> "0.0 €"
        }
        // Free shipping is decided from the shippingPrice property, while the amount comes from
        // shippingPrice(). A null property is unequal to 0F and falls to the formatted branch,
        // giving text such as +4.90 €.
        binding?.shippingPrice?.text = when (order?.shippingPrice == 0F) {
            true -> "Offert"
            else -> String.format("+%.2f €", order?.shippingPrice() ?: 0f)
        }

        binding?.subscriptionPrice?.text =
            String.format("-%.2f €", order?.subscriptionPrice() ?: 0f)

        // Fees are shown with a plus sign and pro-seller fees with a minus sign, for display only.
        // The total below is read from the order and is not summed here.
        val feesPrice = order?.feesPrice ?: 0f

        binding?.feesPrice?.text = String.format("+%.2f €", feesPrice)
        val proSellerFees = order?.proSellerFeesWithTaxes ?: 0f

        binding?.proSellerFees?.text = String.format("-%.2f €", proSellerFees)

        // The total depends on role: the seller sees totalPriceForSeller() and the buyer sees
        // totalPrice(). A null order shows 0.00.
        val totalPrice =
            if (UserManager.user?.id == order?.seller?.userId) {
                order?.totalPriceForSeller() ?: 0f
            } else {
                order?.totalPrice() ?: 0f
            }

        binding?.totalPrice?.text = String.format("%.2f €", totalPrice)

        // In the seller branch, the shipping and subscription rows are hidden, the pro-seller fees
        // row appears only when that amount is non-zero, and the drop-off rows follow the
        // carrier's pickup and delivery flags.
        if (order?.seller?.userId == UserManager.user?.id) {

            // For the seller, the drop-off card appears for pickup carriers without home delivery,
            // and the chooser appears for delivery carriers without pickup. For example, pickup
            // true with homeDelivery false shows dropoff, and delivery true with pickup false
            // shows chooseDropoff. A null carrier shows neither.
            binding?.dropoff?.visibility =
                if (carrier()?.pickup == true && carrier()?.homeDelivery == false)
                    View.VISIBLE
                else View.GONE

            binding?.chooseDropoff?.visibility =
                if (carrier()?.delivery == true && carrier()?.pickup == false)
                    View.VISIBLE
                else View.GONE

            binding?.arrow?.visibility = View.GONE

            binding?.totalTv?.text = getString(R.string.order_price_total_seller)
            binding?.knowFees?.visibility = View.GONE

            binding?.shippingLayout?.visibility = View.GONE

            binding?.subscriptionRow?.visibility = View.GONE

            binding?.proSellerFeesLayout?.visibility =
                if (order?.proSellerFeesWithTaxes == null || order?.proSellerFeesWithTaxes == 0f)
                    View.GONE
                else View.VISIBLE
        } else {
            // In the buyer branch, the drop-off card and its arrow appear together for delivery
            // carriers without home delivery. The chooser never appears, and the subscription row
            // follows hasSubsciption().
            binding?.proSellerFeesLayout?.visibility = View.GONE

            binding?.dropoff?.visibility =
                if (carrier()?.delivery == true && carrier()?.homeDelivery == false) View.VISIBLE
                else View.GONE
            binding?.arrow?.visibility =
                if (carrier()?.delivery == true && carrier()?.homeDelivery == false) View.VISIBLE
                else View.GONE
            binding?.chooseDropoff?.visibility = View.GONE

            binding?.totalTv?.text = getString(R.string.order_price_total)

            binding?.knowFees?.visibility = View.VISIBLE
            binding?.shippingLayout?.visibility = View.VISIBLE

            binding?.subscriptionRow?.visibility =
                if (order?.hasSubsciption() == true) View.VISIBLE else View.GONE
        }

        // Hand-delivery carriers (delivery false) have no shipping, so the shipping rows and
        // drop-off controls are hidden whatever the role branch set. A null carrier or a null flag
        // does not enter this block. Inside it, the chooser always ends up hidden.
        if (carrier()?.delivery == false) {
            binding?.shippingLayout?.visibility = View.GONE
            binding?.subscriptionRow?.visibility = View.GONE
            binding?.dropoff?.visibility = View.GONE
            binding?.arrow?.visibility = View.GONE
            binding?.chooseDropoff?.visibility =
                if (carrier()?.delivery == true) View.VISIBLE else View.GONE
        }

        // Fills in the outbound drop-off point, with a city line such as Lyon 69001. For OTHER
        // orders with return shipping, these fields are overwritten later with the return drop-off
        // point.
        order?.shipping?.dropOffPoint?.let {
            binding?.dropoffTitle?.text = it.name
            binding?.dropoffCity?.text = "${it.city} ${it.zip}"
            binding?.dropoffStreet?.text = it.street
        }

        // Because let is inline, the return here exits setupViews itself and skips every later
        // step when the fragment is not attached; getString below would otherwise throw
        // IllegalStateException. Orders without a shipping status skip this block but keep
        // rendering.
        order?.shipping?.statusType?.let { statusType ->
            if (!isAdded) return

            when (statusType) {
                // While the label waits to be printed, the seller gets a generic line and the
                // buyer a line naming the seller. With no seller name, the fallback format
                // receives statusType instead.
                ShippingStatus.WAIT_TO_PRINT -> {
                    binding?.tracking?.visibility = View.GONE
                    when (order?.seller?.userId == UserManager.user?.id) {
                        true ->
                            binding?.shippingStatus?.text =
                                getString(R.string.order_shipping_wait_to_confirm_seller)
                        else ->
                            binding?.shippingStatus?.text =
                                when (val name = order?.seller?.nameNoIcon()) {
                                    null ->
                                        String.format(
                                            getString(R.string.order_shipping_wait_to_confirm),
                                            statusType
                                        )
                                    else -> String.format(
                                        getString(R.string.order_shipping_wait_to_confirm_name),
                                        name
                                    )
                                }
                    }
                }
                // The transit states IN_TRANSIT, INFO_RECEIVED, OUT_OF_DELIVERY and
                // MISSED_DELIVERY show the tracking row, while DELIVERED and WAIT_TO_PRINT hide
                // it. Any other shipping status hides the shipping line itself.
                ShippingStatus.DELIVERED -> {
                    binding?.tracking?.visibility = View.GONE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_retrieved)
                }
                ShippingStatus.IN_TRANSIT -> {
                    binding?.tracking?.visibility = View.VISIBLE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_in_transit)
                }
                ShippingStatus.INFO_RECEIVED -> {
                    binding?.tracking?.visibility = View.VISIBLE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_wait_to_send)
                }
                ShippingStatus.OUT_OF_DELIVERY -> {
                    binding?.tracking?.visibility = View.VISIBLE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_in_dropoff)
                }
                ShippingStatus.MISSED_DELIVERY -> {
                    binding?.tracking?.visibility = View.VISIBLE
                    binding?.shippingStatus?.text =
                        getString(R.string.order_shipping_missed)
                }
                else -> {
                    binding?.shippingStatus?.visibility = View.GONE
                }
            }
        }

        // These views are reset before the status switch because only a few statuses show them,
        // and setupViews reruns after status changes. Without the reset, a cancelled or litigious
        // layout would stay on screen after the order moved on.
        binding?.orderCancelledExplainationLayout?.visibility = View.GONE

        binding?.cancelReason?.visibility = View.GONE
        binding?.shippingReturnLayout?.visibility = View.GONE
        binding?.cancelLitigationButton?.visibility = View.GONE

        // Each branch sets the status text, its deadline, and which action layouts are visible for
        // the current role. Statuses without a branch, and a null order, leave the views as the
        // earlier steps set them.
        when (order?.statusType) {
            // While the order waits for the seller, both sides can cancel, only the seller sees
            // the label block, and the buyer sees a waiting message. The deadline passed to
            // timeBefore is 2 * 24 * 3600 = 172,800, the number of seconds in two days.
            OrderStatus.WAIT_SELLER_CONFIRM -> {
                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.bottomHelpLayout?.visibility = View.GONE
                    binding?.orderStatus?.visibility = View.GONE

                    binding?.cancelLayout?.visibility = View.VISIBLE
                    binding?.cancelInfo?.text = getString(R.string.order_cancel_info_seller)

                    binding?.labelLayout?.visibility = View.VISIBLE
                    // The instructions differ between delivery carriers, which need a printed
                    // label, and hand delivery. A null carrier gets the hand-delivery text.
                    binding?.labelInfo?.text = if (carrier()?.delivery == true)
                        String.format(
                            getString(R.string.order_label_info),
                            order?.timeBefore(2 * 24 * 3600)
                        )
                    else
                        String.format(
                            getString(R.string.order_hand_info),
                            order?.timeBefore(2 * 24 * 3600)
                        )
                } else {
                    binding?.bottomHelpLayout?.visibility = View.VISIBLE

                    binding?.cancelLayout?.visibility = View.VISIBLE
                    binding?.cancelInfo?.text =
                        getString(R.string.order_cancel_info_buyer)

                    binding?.labelLayout?.visibility = View.GONE
                    binding?.orderStatus?.visibility = View.GONE

                    binding?.orderStatus?.visibility = View.VISIBLE
                    binding?.orderStatus?.text = String.format(
                        getString(R.string.order_wait_confirmation),
                        order?.timeBefore(2 * 24 * 3600)
                    )
                }
            }
            // After confirmation or label printing, the seller can still cancel (without the info
            // line) and gets a deposit deadline. The buyer instead sees the label-printed
            // explanation and no cancel option.
            OrderStatus.LABEL_PRINTED, OrderStatus.CONFIRMED_BY_SELLER -> {
                binding?.bottomHelpLayout?.visibility = View.VISIBLE
                binding?.orderStatus?.visibility = View.VISIBLE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                binding?.labelPrintedExplanationLayout?.visibility = View.GONE

                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.shippingHow?.visibility =
                        if (carrier()?.delivery == true) View.VISIBLE else View.GONE
                    binding?.cancelLayout?.visibility = View.VISIBLE
                    binding?.cancelInfo?.visibility = View.GONE

                    binding?.labelLayout?.visibility = View.GONE
                    if (carrier()?.delivery == true) {
                        // For the carrier id that carrier() also uses as its default, a drop-off
                        // point whose name contains locker, in any case, gives 5 days (432,000
                        // seconds). Every other delivery gets 6 days (518,400 seconds). The buyer
                        // branch below applies the same rule.
                        if (carrier()?.id == "3t2zzoKB5G3LrYlVdXa9p4" && order?.shipping?.dropOffPoint?.name?.lowercase()
                                ?.contains("locker") == true
                        ) {
                            binding?.orderStatus?.text = String.format(
                                getString(R.string.order_wait_dropoff_seller),
                                order?.timeBefore(5 * 24 * 3600)
                            )
                        } else {
                            binding?.orderStatus?.text = String.format(
                                getString(R.string.order_wait_dropoff_seller),
                                order?.timeBefore(6 * 24 * 3600)
                            )
                        }
                    } else {
                        // Hand delivery gets 30 days: 30 * 24 * 3600 = 2,592,000 seconds.
                        binding?.orderStatus?.text = String.format(
                            getString(R.string.order_wait_hand_delivery_seller),
                            order?.timeBefore(30 * 24 * 3600)
                        )
                    }
                } else {
                    binding?.labelPrintedExplanationLayout?.visibility = View.VISIBLE
                    binding?.cancelLayout?.visibility = View.GONE

                    binding?.labelLayout?.visibility = View.GONE

                    if (carrier()?.delivery == true) {
                        if (carrier()?.id == "3t2zzoKB5G3LrYlVdXa9p4" && order?.shipping?.dropOffPoint?.name?.lowercase()
                                ?.contains("locker") == true
                        ) {
                            binding?.orderStatus?.text = String.format(
                                getString(R.string.order_wait_dropoff_buyer),
                                order?.timeBefore(5 * 24 * 3600)
                            )
                        } else {
                            binding?.orderStatus?.text = String.format(
                                getString(R.string.order_wait_dropoff_buyer),
                                order?.timeBefore(6 * 24 * 3600)
                            )
                        }
                    } else {
                        binding?.orderStatus?.text = String.format(
                            getString(R.string.order_wait_hand_delivery_buyer),
                            order?.timeBefore(30 * 24 * 3600)
                        )
                    }
                }
            }
            // In delivery, there is no cancel or label action. The seller gets a transit message.
            // The buyer gets one too and, once the order has gone unchanged long enough, the
            // retrieve-in-delivery action.
            OrderStatus.IN_DELIVERY -> {
                binding?.bottomHelpLayout?.visibility = View.VISIBLE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE

                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.chooseDropoff?.visibility = View.GONE
                }

                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.orderStatus?.text =
                        getString(R.string.order_transit_seller)
                } else {
                    // The threshold is 10 * 24 * 3600 * 1000 = 864,000,000 ms, which is ten days
                    // and still fits in an Int. A missing updated date counts as 0L, so the
                    // elapsed time is huge and the action appears.
                    if (Date().time - (order?.updated()?.time ?: 0L) > 10 * 24 * 3600 * 1000) {
                        binding?.retrieveInDeliveryLayout?.visibility = View.VISIBLE
                    }
                    binding?.orderStatus?.text = getString(R.string.order_transit_buyer)
                }
            }
            // Once the parcel is delivered to the pickup point, the seller sees an 8-day deadline.
            // The buyer sees the retrieve action plus a deadline for automatic confirmation.
            OrderStatus.DELIVERED -> {
                binding?.bottomHelpLayout?.visibility = View.VISIBLE
                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.orderStatus?.visibility = View.VISIBLE
                    binding?.orderStatus?.text = String.format(
                        getString(R.string.order_in_dropoff_seller),
                        order?.timeBefore(8 * 24 * 3600)
                    )

                    binding?.cancelLayout?.visibility = View.GONE
                    binding?.labelLayout?.visibility = View.GONE
                    binding?.chooseDropoff?.visibility = View.GONE

                    binding?.retrieveLayout?.visibility = View.GONE
                    binding?.retrieveInDeliveryLayout?.visibility = View.GONE
                } else {
                    // A drop-off point whose carrierName equals the literal compared here exactly
                    // gives 5 days, or 432,000 seconds. Any other carrier name, or none, gives 8
                    // days, or 691,200 seconds.
                    val daysBeforeAutomaticConfirmation = if (order?.shipping?.dropOffPoint?.carrierName == "MondialRelay") 5 else 8
                    binding?.orderStatus?.text = String.format(
                        getString(R.string.order_in_dropoff_buyer),
                        order?.timeBefore(daysBeforeAutomaticConfirmation * 24 * 3600)
                    )
                    binding?.orderStatus?.visibility = View.VISIBLE

                    binding?.cancelLayout?.visibility = View.GONE
                    binding?.labelLayout?.visibility = View.GONE

                    binding?.retrieveLayout?.visibility = View.VISIBLE
                    binding?.retrieveInDeliveryLayout?.visibility = View.GONE
                }
            }
            // Once the buyer has confirmed pickup, the shipping rows disappear for both sides.
            // Only the seller keeps a status line with a two-day deadline and the help block.
            OrderStatus.RETRIEVED_BY_BUYER -> {
                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.bottomHelpLayout?.visibility = View.VISIBLE
                    binding?.orderStatus?.visibility = View.VISIBLE
                    binding?.orderStatus?.text = String.format(
                        getString(R.string.order_retrieved_wait_seller),
                        order?.timeBefore(2 * 24 * 3600)
                    )

                    binding?.cancelLayout?.visibility = View.GONE
                    binding?.labelLayout?.visibility = View.GONE
                    binding?.chooseDropoff?.visibility = View.GONE
                } else {
                    binding?.bottomHelpLayout?.visibility = View.GONE
                    binding?.orderStatus?.visibility = View.GONE

                    binding?.cancelLayout?.visibility = View.GONE
                    binding?.labelLayout?.visibility = View.GONE
                }
            }
            // After the buyer approves, the rate-the-app card replaces the rating layout for both
            // sides, shipping details go away, and the status text depends on role.
            OrderStatus.APPROVED_BY_BUYER -> {
                binding?.rateLayout?.visibility = View.GONE
                binding?.reviewApp?.visibility = View.VISIBLE

                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE
                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.tracking?.visibility = View.GONE
                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.bottomHelpLayout?.visibility = View.VISIBLE
                    binding?.orderStatus?.text =
                        context?.getString(R.string.order_approved_paying)
                } else {
                    binding?.bottomHelpLayout?.visibility = View.GONE
                    binding?.orderStatus?.text = context?.getString(R.string.order_done_buyer)
                }
                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            // In litigation, the return-tracking card appears as soon as the return shipment has a
            // tracking URL.
            OrderStatus.LITIGATION -> {
                binding?.shippingReturnLayout?.visibility =
                    if (order?.shippingReturn?.trackingUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                // The buyer may withdraw the dispute only until a return tracking URL exists, and
                // the seller never sees this button. The role test here uses the buyer id, while
                // most checks in this method use the seller id.
                binding?.cancelLitigationButton?.visibility =
                    if (!order?.shippingReturn?.trackingUrl.isNullOrEmpty()) View.GONE else if (
                        order?.buyer?.userId == UserManager.user?.id
                    ) View.VISIBLE else View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_litigious)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE

                binding?.chooseDropoff?.visibility = View.GONE

                binding?.shippingStatus?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            // When cancelled, every action is hidden, the drop-off rows go too, and cancelReason
            // explains who cancelled.
            OrderStatus.CANCELED -> {
                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_canceled)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE

                binding?.chooseDropoff?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE
                binding?.dropoff?.visibility = View.GONE
                binding?.arrow?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                // Only the buyer gets the refund explanation block.
                if (order?.buyer?.userId == UserManager.user?.id) {
                    binding?.orderCancelledExplainationLayout?.visibility = View.VISIBLE
                }

                binding?.cancelReason?.visibility = View.VISIBLE
                // The reason is worded from the viewer's side. With SELLER origin, the buyer reads
                // the seller's name followed by a annulé la commande dans le délai de 48h, while
                // the seller reads the first-person sentence. CANCEL48 and CANCEL_EXPEDIT describe
                // the seller's missed deadlines the same way, and unknown origins fall back to a
                // generic line.
                order?.let { order ->
                    binding?.cancelReason?.text = when (order.cancelOriginType) {
                        CancelOrigin.SELLER ->
                            if (order.buyer?.userId == UserManager.user?.id) {
                                (order.seller?.nameNoIcon() ?: "") +
                                    " a annulé la commande dans le délai de 48h"
                            } else "Vous avez annulé la commande dans le délai de 48h"
                        CancelOrigin.BUYER ->
                            if (order.buyer?.userId == UserManager.user?.id) {
                                "Vous avez annulé la commande dans le délai de 48h"
                            } else {
                                (order.buyer?.nameNoIcon() ?: "") +
                                    " a annulé la commande dans le délai de 48h"
                            }
                        CancelOrigin.CANCEL48 ->
                            if (order.buyer?.userId == UserManager.user?.id) {
                                (order.seller?.nameNoIcon() ?: "") +
                                    " n'a pas validé la commande en générant le bordereau dans le délai de 48h."
                            } else "Vous n'avez pas validé la commande en générant le bordereau dans le délai de 48h."
                        CancelOrigin.CANCEL_EXPEDIT ->
                            if (order.buyer?.userId == UserManager.user?.id) {
                                (order.seller?.nameNoIcon() ?: "") +
                                    " n'a pas déposé le colis au point relais dans le délai de 6 jours."
                            } else "Vous n'avez pas déposé le colis au point relais dans le délai de 6 jours."
                        else -> "La commande est annulée"
                    }
                }
            }
            // After a missed delivery, only the status line and the help block remain.
            OrderStatus.MISSED -> {
                binding?.bottomHelpLayout?.visibility = View.VISIBLE
                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_missed)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE

                binding?.chooseDropoff?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            // SELLER_PAID requests the in-app review on every render of this state, which includes
            // each resume.
            OrderStatus.SELLER_PAID -> {
                review()
                binding?.rateLayout?.visibility = View.GONE
                binding?.reviewApp?.visibility = View.VISIBLE

                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.tracking?.visibility = View.GONE
                binding?.bottomHelpLayout?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE
                binding?.orderStatus?.visibility = View.VISIBLE
                if (order?.seller?.userId == UserManager.user?.id) {
                    binding?.orderStatus?.text =
                        context?.getString(R.string.order_done_seller_payed)
                } else {
                    binding?.orderStatus?.text = context?.getString(R.string.order_done_buyer)
                }
                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            // A resolved litigation shows only a status line; shipping, tracking, help and every
            // action are hidden.
            OrderStatus.LITIGATION_RESOLVED -> {
                binding?.rateLayout?.visibility = View.GONE

                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.tracking?.visibility = View.GONE
                binding?.bottomHelpLayout?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_litigation_resolved)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            // Uses the same layout as LITIGATION_RESOLVED, with its own message.
            OrderStatus.MISSED_DELIVERY_REFUND -> {
                binding?.rateLayout?.visibility = View.GONE

                binding?.shipping?.visibility = View.GONE
                binding?.tvShipping?.visibility = View.GONE
                binding?.tracking?.visibility = View.GONE
                binding?.bottomHelpLayout?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.orderStatus?.text = getString(R.string.order_missed_refund)

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE
            }
            // OTHER takes its wording from orderStatusContentful: the buyer gets the buyer
            // description and explanation, and anyone else gets the seller's. A missing contentful
            // entry leaves both texts empty.
            OrderStatus.OTHER -> {
                binding?.rateLayout?.visibility = View.GONE
                binding?.tracking?.visibility = View.GONE
                binding?.bottomHelpLayout?.visibility = View.GONE
                binding?.shippingStatus?.visibility = View.GONE

                binding?.orderStatus?.visibility = View.VISIBLE
                binding?.statusExplanation?.visibility = View.VISIBLE

                binding?.orderStatus?.text =
                    if (order?.buyer?.userId == UserManager.user?.id)
                        order?.orderStatusContentful?.descriptionBuyer ?: ""
                    else
                        order?.orderStatusContentful?.descriptionSeller ?: ""

                binding?.statusExplanation?.text =
                    if (order?.buyer?.userId == UserManager.user?.id)
                        order?.orderStatusContentful?.statusExplanationBuyer ?: ""
                    else
                        order?.orderStatusContentful?.statusExplanationSeller ?: ""

                binding?.cancelLayout?.visibility = View.GONE
                binding?.labelLayout?.visibility = View.GONE
                binding?.chooseDropoff?.visibility = View.GONE

                binding?.retrieveLayout?.visibility = View.GONE
                binding?.retrieveInDeliveryLayout?.visibility = View.GONE

                // The contentful entry also says whether this state involves a return shipment,
                // which drives the rest of the block.
                order?.orderStatusContentful?.let { orderStatusContentful ->
                    binding?.productReturnApprovedButton?.visibility = if (orderStatusContentful.toApprove && orderStatusContentful.returnShipping) {
                        if (order?.seller?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
                    } else View.GONE

                    // The return tracking card needs both a return shipment and a tracking URL.
                    // The shipping and drop-off rows follow returnShipping alone.
                    binding?.shippingReturnLayout?.visibility =
                        if (orderStatusContentful.returnShipping && !order?.shippingReturn?.trackingUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                    binding?.shipping?.visibility =
                        if (orderStatusContentful.returnShipping) View.VISIBLE else View.GONE
                    binding?.tvShipping?.visibility =
                        if (orderStatusContentful.returnShipping) View.VISIBLE else View.GONE
                    binding?.dropoff?.visibility =
                        if (orderStatusContentful.returnShipping) View.VISIBLE else View.GONE

                    binding?.chooseDropoff?.visibility = View.GONE
                    // The drop-off card now shows the return point, which is why its click handler
                    // also checks returnShipping for OTHER orders.
                    if (orderStatusContentful.returnShipping) {
                        order?.shippingReturn?.dropOffPoint?.let {
                            binding?.dropoffTitle?.text = it.name
                            binding?.dropoffCity?.text = "${it.city} ${it.zip}"
                            binding?.dropoffStreet?.text = it.street
                        }
                    }
                }
                binding?.cancelLitigationButton?.visibility = View.GONE
            }
            else -> { }
        }

        // The label link is shown only to the seller of a LABEL_PRINTED order with a non-empty
        // labelUrl; every other case hides it.
        if (order?.seller?.userId == UserManager.user?.id && order?.shipping?.labelUrl.isNullOrEmpty()
                .not() && order?.statusType == OrderStatus.LABEL_PRINTED
        ) {
            binding?.label?.visibility = View.VISIBLE
        } else {
            binding?.label?.visibility = View.GONE
        }

        // A tracking id is shown after n°, for example n°ABC123. Without one, the tracking row is
        // hidden whatever the status branches chose.
        order?.shipping?.trackingId?.let { trackingId ->
            binding?.tvSelectedTracking?.text = "n°$trackingId"
        } ?: kotlin.run {
            binding?.tracking?.visibility = View.GONE
        }

        // A null order reads Commande n°null because the id is interpolated as it is.
        binding?.orderId?.text = "Commande n°${order?.id}"

        // Only an empty list hides the products block; a null list leaves it as it was.
        if (order?.products?.isEmpty() == true) {
            binding?.products?.visibility = View.GONE
        }

        // Rows are cleared first so that repeated renders do not append duplicates.
        binding?.cartItems?.removeAllViews()

        // Each product gets its own inflated cart row. The inflater is taken from the context with
        // !!, so this loop throws if the fragment has no context. Inside the loop the local
        // binding shadows the fragment's, hence this.binding when the row is added.
        order?.products?.forEach { orderProduct ->
            val binding =
                ViewCartItemBinding.inflate(
                    context?.getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE)!! as LayoutInflater,
                    binding?.cartItems,
                    false
                )

            binding.productTv.text = orderProduct.title
            // Row prices use the same locale-dependent %.2f format, so 9.9 gives 9.90 €.
            binding.priceTv.text = String.format("%.2f €", orderProduct.price)

            // Loads the first small image. When there is none, firstOrNull().toString() passes the
            // text null to Glide.
            context?.let {
                Glide.with(it)
                    .load(orderProduct.smallImages().firstOrNull().toString())
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(binding.productImage)
            }

            // Before opening the details, the product is given the order's seller as its user,
            // which mutates the product object held by the order.
            binding.root.setSafeOnClickListener {
                TrackerManager.trackEvent(
                    "see_product_from_order",
                    order?.trackingParameters()
                )
                orderProduct.user = order?.seller
                NavigationManager.showProductDetails(
                    activity as? GalranexActivity,
                    orderProduct,
                    true,
                    false
                )
            }

            binding.trash.visibility = View.GONE

            // == compares with equals against the last product, so the separator is hidden on the
            // last row and on any row equal to it.
            if (orderProduct == order?.products?.last()) {
                binding.separator.visibility = View.GONE
            }

            this.binding?.cartItems?.addView(binding.root)
        }

        // The carrier logo and name come from carrier(), so an order with an unknown carrier id
        // shows the default carrier.
        binding?.let {
            Glide.with(this@OrderDetailsFragment)
                .load(carrier()?.imageUrl() ?: "")
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(it.ivMondial)
        }


        binding?.mondialRelayTitle?.text = carrier()?.title ?: ""

        // The payment lines describe how the buyer paid, so they appear only for the buyer and
        // only if wallet or coupon money was used.
        order?.let { order ->
            binding?.paymentSection?.visibility = if ((order.walletAmount() > 0 || order.couponAmount() > 0.0) && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
            binding?.paymentSeparator?.visibility = if ((order.walletAmount() > 0 || order.couponAmount() > 0.0) && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
            binding?.paymentSeparator2?.visibility = if ((order.walletAmount() > 0 || order.couponAmount() > 0.0) && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE

            // The discount rows appear for anyone when discountAmount is positive, and otherwise
            // for the buyer when a subscription price was deducted. For example, a discount of 0
            // with a subscription of 2.0 shows them to the buyer only.
            binding?.discountSection?.visibility = if ((order.discountAmount ?: 0f) > 0 ) View.VISIBLE else if (order.subscriptionPrice() > 0 && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
            binding?.discountSeparator?.visibility = if ((order.discountAmount ?: 0f) > 0 ) View.VISIBLE else if (order.subscriptionPrice() > 0 && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
            binding?.discountSeparator2?.visibility = if ((order.discountAmount ?: 0f) > 0 ) View.VISIBLE else if (order.subscriptionPrice() > 0 && order.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE

            // The coupon line reads like -5.00€, with no space before the euro sign, unlike the
            // price rows above.
            if (order.couponAmount() > 0.0 && order.buyer?.userId == UserManager.user?.id) {
                binding?.orderCouponCodeLayout?.visibility = View.VISIBLE
                binding?.orderCouponCodePrice?.text =
                    String.format("-%.2f€", order.couponAmount())
            } else {
                binding?.orderCouponCodeLayout?.visibility = View.GONE
            }
        }

        order?.let { order ->
            if (order.walletAmount() > 0 && order.buyer?.userId == UserManager.user?.id) {
                binding?.orderWallet?.visibility = View.VISIBLE
                binding?.orderWalletPrice?.text =
                    String.format("-%.2f€", order.walletAmount())
            } else {
                binding?.orderWallet?.visibility = View.GONE
            }
        }
        // The row's visibility and text are set independently, so the text is written even when
        // the row is hidden.
        binding?.discountLl?.visibility = if ((order?.discountAmount ?: 0f) > 0) View.VISIBLE else View.GONE
        binding?.discountPrice?.text =
            String.format("-%.2f€", order?.discountAmount ?: 0f)

        // Overtime and PayPal fees are extra buyer charges, shown only to the buyer and only when
        // positive.
        binding?.overtimeFees?.visibility =
            if ((order?.overTimeFeesPrice ?: 0f) > 0 && order?.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
        binding?.overtimeFeesPrice?.text =
            String.format("+%.2f €", order?.overTimeFeesPrice ?: 0f)

        binding?.paypalFees?.visibility =
            if ((order?.paypalFeesPrice ?: 0f) > 0 && order?.buyer?.userId == UserManager.user?.id) View.VISIBLE else View.GONE
        binding?.paypalFeesPrice?.text =
            String.format("+%.2f €", order?.paypalFeesPrice ?: 0f)

        // The code appears in two places, top and bottom, both driven by showCode(). The input
        // block and its button follow showInputCode().
        binding?.handDeliveryCodeLayout?.visibility = if (showCode()) View.VISIBLE else View.GONE
        binding?.handDeliveryCode?.text = order?.handDeliveryCode ?: ""

        binding?.handDeliveryCodeLayoutTop?.visibility = if (showCode()) View.VISIBLE else View.GONE
        binding?.handDeliveryCodeTop?.text = order?.handDeliveryCode ?: ""

        binding?.handDeliveryCodeInputLayoutTop?.visibility =
            if (showInputCode()) View.VISIBLE else View.GONE
        binding?.setupCodeButton?.visibility =
            if (showInputCode()) View.VISIBLE else View.GONE

        // The header, back arrow and order id switch to a lily background with white icon and text
        // in the same two code states that colour the status bar.
        binding?.headerLayout?.setBackgroundColor(ContextCompat.getColor(
            App.instance.applicationContext,
            if (showCode() || showInputCode()) R.color.colorLily else R.color.colorWhite
        ))

        binding?.back?.setColorFilter(ContextCompat.getColor(
            App.instance.applicationContext,
            if (showCode() || showInputCode()) R.color.colorWhite else R.color.colorDark
        ))

        binding?.orderId?.setTextColor(ContextCompat.getColor(
            App.instance.applicationContext,
            if (showCode() || showInputCode()) R.color.colorWhite else R.color.colorDark
        ))

        // This last assignment decides the shipping status line: it is visible only for delivery
        // carriers in WAIT_SELLER_CONFIRM, overriding what the status branches set.
        binding?.shippingStatus?.visibility =
            if (carrier()?.delivery == true && order?.statusType == OrderStatus.WAIT_SELLER_CONFIRM) View.VISIBLE else View.GONE

        // requireContext throws if the fragment is detached. The earlier isAdded return only
        // protects orders that have a shipping status.
        binding?.handDeliveryExplanation?.setBold(
            requireContext(),
            R.string.hand_delivery_code_explanation,
            R.string.hand_delivery_code_explanation_bold
        )

        // Delivery carriers get the label wording, while hand delivery and a null carrier get the
        // confirm wording; the click handler branches the same way.
        val buttonLabel = getString(
            when (carrier()?.delivery) {
                true -> R.string.order_label_button
                else -> R.string.order_confirm_button
            }
        )

        binding?.labelButton?.setLabel(buttonLabel)

        // These extra actions are for a seller whose label is printed. Outside this case, neither
        // button's visibility is changed here.
        if (order?.seller?.userId ==  UserManager.user?.id && order?.statusType == OrderStatus.LABEL_PRINTED) {
            // Extra time can be requested only while no ADD_ADDITIONNAL_DEPOSITING_TIME event
            // exists and more than 4 * 24 * 3600 * 1000 = 345,600,000 ms, four days, have passed
            // since the last update. A null events list hides the button.
            if (order?.events
                    ?.filter {
                        it.name == "ADD_ADDITIONNAL_DEPOSITING_TIME"
                    }
                    ?.isEmpty() == true &&
                ((Date().time) - (order?.updated()?.time ?: 0)) > 4 * 24 * 3600 * 1000
            ) {
                binding?.addtimeButton?.visibility = View.VISIBLE
            } else {
                binding?.addtimeButton?.visibility = View.GONE
            }
            // The in-delivery shortcut appears once three days, 259,200,000 ms, have passed since
            // the last update.
            if ((Date().time) - (order?.updated()?.time ?: 0) > 3 * 24 * 3600 * 1000) {
                binding?.indeliveryButton?.visibility = View.VISIBLE
            } else {
                binding?.indeliveryButton?.visibility = View.GONE
            }
        }
    }

    /**
     * True only for the buyer of an order carrying a non-empty hand-delivery code. A null or empty
     * code gives false for everyone.
     */
    fun showCode(): Boolean {
        return if (order?.handDeliveryCode == null || order?.handDeliveryCode!!.isEmpty()) {
            false
        } else {
            order?.buyer?.userId == UserManager.user?.id
        }
    }

    /**
     * True only for the seller of a CONFIRMED_BY_SELLER order whose carrier does hand delivery
     * (delivery false). A null carrier, or a delivery flag that is null or true, gives false.
     */
    fun showInputCode(): Boolean {
        if (carrier() != null && carrier()?.delivery == false) {
            if (order?.statusType == OrderStatus.CONFIRMED_BY_SELLER) {
                if (order?.seller?.userId == UserManager.user?.id) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Appends one review card to activityLayout on each call, and earlier cards are not removed.
     * The context result is cast with as, so a detached fragment throws here instead of skipping.
     */
    fun config(review: Review, limitHeight: Boolean, showFeed: Boolean = false) {
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bindingFooter = ItemActivityReviewLightBinding.inflate(layoutInflater, binding?.activityLayout, false)

        review.message?.let {
            if (it.isNotEmpty()) {
                // Long messages are cut only when limitHeight is set. For example, a 300-character
                // message keeps its first 270 characters and gains the suffix, giving 291
                // characters with the colour span covering 270 to 291.
                if (limitHeight && it.length > 270) {
                    val newText = it.substring(0, 270) + "... Afficher la suite"

                    // Colours the trailing "... Afficher la suite" (21 characters)
                    val ss = SpannableString(newText)
                    val blue = ContextCompat.getColor(App.instance.applicationContext, R.color.colorBlue)
                    val foregroundSpan = ForegroundColorSpan(blue)
                    ss.setSpan(foregroundSpan, ss.length - 21, ss.length, 0)
                    bindingFooter.tvPost.text = ss
                } else {
                    bindingFooter.tvPost.text = it
                }
            } else {
                // An empty or missing message falls back to a canned text: evaluation 1 picks
                // review_good, and any other value picks review_bad.
                bindingFooter.tvPost.text = getString(if (review.evaluation == 1) R.string.review_good else R.string.review_bad)
            }
        } ?: run {
            bindingFooter.tvPost.text = getString(if (review.evaluation == 1) R.string.review_good else R.string.review_bad)
        }

        // The evaluation view is nullable in the binding, hence the safe call. It always becomes
        // visible and shows one of two emoji built from code points: the first for evaluation 1,
        // the second for anything else.
        bindingFooter.evaluation?.run {
            val evaluation = review.evaluation
            visibility = View.VISIBLE

            if (evaluation == 1) {
                val mouth = String(Character.toChars(0x1F44D))
                text = mouth
            } else {
                val mouth = String(Character.toChars(0x1F44E))
                text = mouth
            }
        }

        binding?.activityLayout?.addView(bindingFooter.root)
    }

    /**
     * Opens the code entry flow. Its callback marks the order APPROVED_BY_BUYER locally and asks
     * for a reload. Then, on the UI thread and only if still attached, it shows a confirmation
     * dialog and re-renders.
     */
    private fun validateHandCode() {
        TrackerManager.trackEvent("show_hand_delivery_validation", order?.trackingParameters())

        order?.let {
            NavigationManager.showHandDeliveryCodeValidation(activity as? GalranexActivity, it, onCodeValidation = {
                TrackerManager.trackEvent("hand_delivery_validated", order?.trackingParameters())
                order?.status = OrderStatus.APPROVED_BY_BUYER.toString()
                val orderId = order?.id
                if (order != null && orderId != null) {
                    // The null branch only covers a missing id; in that case the whole order list
                    // is refreshed instead.
                    viewModel.refreshLitigationOrderData(orderId.toString(), shouldUpdateUi = true)
                } else {
                    MarketplaceManager.getOrders()
                }
                activity?.let { activity ->
                    activity.runOnUiThread {
                        if (isAdded) {
                            val builder = AlertDialog.Builder(this.activity)
                            builder.setMessage("Votre code a bien été validé")
                                .setPositiveButton("Continuer", null)
                                .show()

                            setupViews()
                        }
                    }
                }
            })
        }
    }

    /**
     * Wires every click handler once per view creation. Most handlers follow the same pattern:
     * confirm, start the button's loading state, call MarketplaceManager, then, on the UI thread
     * and only if still attached, patch order, re-render and stop loading.
     */
    private fun setupActions() {
        // The order list is refetched whatever the deposit-time response says.
        binding?.addtimeButton?.setSafeOnClickListener {
            this.binding?.addtimeButton?.startLoading()
            order?.let { xOrder ->
                MarketplaceManager.additionalDepositingTime(xOrder) { _, success ->
                    MarketplaceManager.getOrders { result, orders ->
                        if (isAdded) {
                            activity?.runOnUiThread {
                                // The displayed order is replaced by the refetched copy with the
                                // same id. If the list lacks it or is null, order becomes null and
                                // the screen renders empty values.
                                this.order = orders?.firstOrNull { it.id == order?.id }
                                setupViews()
                                this.binding?.addtimeButton?.visibility = View.GONE
                                this.binding?.addtimeButton?.removeLoading()
                            }
                        }
                    }
                }
            }
        }

        // After the popup confirms, the status is switched to IN_DELIVERY locally without a
        // reload, so setupViews shows the in-delivery layout straight away.
        binding?.indeliveryButton?.setSafeOnClickListener {
            order?.let {
                NavigationManager.showInDeliveryPopup(activity as? GalranexActivity,it, onValidated = {
                    if (isAdded) {
                        activity?.runOnUiThread {
                            order?.status = OrderStatus.IN_DELIVERY.value
                            setupViews()
                            this.binding?.indeliveryButton?.visibility = View.GONE
                        }
                    }
                })
            }
        }

        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        // Declining only hides the card; nothing is stored, so the card comes back on the next
        // render of an approved or paid order.
        binding?.reviewNo?.setSafeOnClickListener {
            TrackerManager.trackEvent("order_rate_app_no", order?.trackingParameters())
            MessageManager.displayLongMessage("Merci pour votre retour.", false, App.instance.applicationContext)
            binding?.reviewApp?.visibility = View.GONE
        }

        // Opens the store listing for the fixed package id, falling back to the http store URL
        // when no market handler exists. Unlike the dialog prompts, this does not set hasRate.
        binding?.reviewYes?.setSafeOnClickListener {
            TrackerManager.trackEvent("order_rate_app_yes", order?.trackingParameters())
            val appPackageName = "com.galranex.mobile"
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }

        binding?.setupCodeButton?.setSafeOnClickListener { validateHandCode() }

        binding?.setupCodeButtonTop?.setSafeOnClickListener { validateHandCode() }

        // The clipboard service is cast with as, so a null activity throws instead of skipping.
        binding?.handDeliveryCopyCard?.setSafeOnClickListener {
            val clipboard: ClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // With no hand-delivery code, an empty string is copied and the toast still shows.
            val clip: ClipData = ClipData.newPlainText("Code d'invitation", order?.handDeliveryCode ?: "")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, "Votre code a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
        }

        // Copies the same code from the card in the header.
        binding?.handDeliveryCopyCardTop?.setSafeOnClickListener {
            val clipboard: ClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("Code d'invitation", order?.handDeliveryCode ?: "")
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, "Votre code a été copié dans le presse-papiers", Toast.LENGTH_SHORT).show()
        }

        // The name and the avatar both open the other party's profile.
        binding?.sellerName?.setSafeOnClickListener { profile() }
        binding?.profileImage?.setSafeOnClickListener { profile() }

        binding?.knowFees?.setSafeOnClickListener {
            TrackerManager.trackEvent("fees_faq", order?.trackingParameters())
            NavigationManager.showWebView(activity as? GalranexActivity,"https://marketplace.example/blog/paiement")
        }

        // Delivery carriers open their information URL, or the delivery article when none is set.
        // Hand delivery opens the popup in its seller or buyer form.
        binding?.mondialKnowMore?.setSafeOnClickListener {
            if (carrier()?.delivery == true) {
                TrackerManager.trackEvent("mondial_faq", order?.trackingParameters())
                NavigationManager.showWebView(
                    activity as? GalranexActivity,
                    carrier()?.informationUrl ?: "https://marketplace.example/blog/livraison"
                )
            } else {
                NavigationManager.showHandDeliveryPopup(order?.seller?.userId == UserManager.user?.id, activity as? GalranexActivity)
            }
        }

        binding?.cancelledReadMore?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity,"https://sos.marketplace.example/hc/fr/articles/4425844475538-Comment-suis-je-rembours%C3%A9-e-en-cas-d-annulation-de-ma-commande")
        }

        binding?.knowMoreHand?.setSafeOnClickListener {
            NavigationManager.showHandDeliveryPopup(order?.seller?.userId == UserManager.user?.id, activity as? GalranexActivity)
        }

        binding?.knowMoreHand2?.setSafeOnClickListener {
            NavigationManager.showHandDeliveryPopup(order?.seller?.userId == UserManager.user?.id, activity as? GalranexActivity)
        }

        // The selector gets the order's total weight, 0 when unknown, and an empty completion, so
        // the choice made there is not applied on this screen.
        binding?.chooseDropoff?.setSafeOnClickListener {
            NavigationManager.showSelectDropOffPoint(activity as? GalranexActivity, carrier(), true, order?.totalWeight() ?: 0) { }
        }

        // Both chat entry points do nothing for a signed-out user.
        binding?.chatButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("chat_order", order?.trackingParameters())
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            if (UserManager.user != null) {
                chat()
            }
        }

        binding?.contactOtherUser?.setSafeOnClickListener {
            if (UserManager.user != null) {
                chat()
            }
        }

        // Opens the label in whichever app handles the URL; an order without a labelUrl does
        // nothing.
        binding?.label?.setSafeOnClickListener {
            TrackerManager.trackEvent("see_label", order?.trackingParameters())
            order?.shipping?.labelUrl?.let { urlStr ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)))
            }
        }

        binding?.tracking?.setSafeOnClickListener {
            seeTracking()
        }

        // The return tracking URL is built from the seller's country. An order without a return
        // shipment or a URL does nothing.
        binding?.shippingReturnButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("see_tracking_return", order?.trackingParameters())
            order?.shippingReturn?.let {
                val tracking = it.trackingUrl(order?.seller?.country ?: "")
                tracking?.let {
                    NavigationManager.showWebView(activity as? GalranexActivity,tracking)
                }
            }
        }

        // Withdrawing a dispute; the dialog warns that the seller will then be paid.
        binding?.cancelLitigationButton?.setSafeOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage("Vous souhaitez annuler votre litige. En cliquant sur \"Confirmer\", le paiement du vendeur sera effectué.")
                .setPositiveButton("Confirmer") { _, _ ->
                    this.binding?.cancelLitigationButton?.startLoading()
                    // Tracking and the reload run on every response, successful or not.
                    order?.let { xOrder ->
                        MarketplaceManager.cancelOrderLitigation(xOrder) { _, success ->
                            TrackerManager.trackEvent("cancel_order_litigation", order?.trackingParameters())
                            order?.id?.let {
                                viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                            } ?: run {
                                MarketplaceManager.getOrders()
                            }
                            // The local status is set only when the call succeeded, so a failed
                            // call leaves the view in its current state.
                            if (success) order?.status = OrderStatus.LITIGATION_RESOLVED.value
                            if (isAdded) {
                                activity?.runOnUiThread {
                                    setupViews()
                                    this.binding?.cancelLitigationButton?.removeLoading()
                                }
                            }
                        }
                    }
                }
                .setNegativeButton("Retour", null)
                .show()
        }

        // The reason list depends on role and status: buyers get five choices, a seller of a
        // LABEL_PRINTED order gets seven, and any other seller gets a different seven. The chosen
        // index picks the reason passed to cancel or cancelPostLabelPrinted.
        binding?.cancelButton?.setSafeOnClickListener {
            activity?.let {
                val builder = androidx.appcompat.app.AlertDialog.Builder(it)
                builder.setTitle("Pourquoi voulez-vous annuler votre commande ?")

                val arr = if (order?.buyer?.userId == UserManager.user?.id) {
                    arrayOf(
                        "Je souhaite modifier ma commande",
                        "J'ai changé d'avis",
                        "J'ai trouvé ce que je cherchais ailleurs",
                        "La vendeuse ou le vendeur me l'a demandé",
                        "Je n’ai plus de nouvelle du vendeur, je suis inquiet(e) je préfère annuler."
                    )
                } else {
                    if (order?.statusType == OrderStatus.LABEL_PRINTED) {
                        arrayOf(
                            "Un ou plusieurs articles ne sont plus disponibles.",
                            "L’un des articles n’est plus en état de vente.",
                            "L’acheteur·euse souhaite modifier la commande.",
                            "L’acheteur·euse souhaite utiliser un code de réduction.",
                            "Un problème avec la livraison, le poids, le point relais ou le bordereau.",
                            "L’acheteur·euse a changé d’avis.",
                            "Autre"
                        )
                    } else {
                        arrayOf(
                            "Je souhaite modifier ma vente",
                            "J'ai changé d'avis",
                            "Je n'ai plus cet article",
                            "Le produit n’est plus dans l’état annoncé",
                            "Je ne peux pas imprimer mon bordereau",
                            "L'acheteuse ou l'acheteur me l'a demandé",
                            "Je n’ai plus de nouvelle de l'acheteur, je suis inquiet(e), je préfère annuler"
                        )
                    }
                }

                // Indices must stay aligned with arr. The reason sent does not always match the
                // visible text: for example, index 1 sends J'ai changé d'avis - buyer, which lets
                // tracking tell the two roles apart.
                if (order?.buyer?.userId == UserManager.user?.id) {
                    builder.setItems(arr) { _, which ->
                        when (which) {
                            0 -> cancel("Je souhaite modifier ma commande")
                            1 -> cancel("J'ai changé d'avis - buyer")
                            2 -> cancel("J'ai trouvé ce que je cherchais ailleurs")
                            3 -> cancel("La vendeuse ou le vendeur me l'a demandé")
                            4 -> cancel("Je n’ai plus de nouvelle du vendeur, je suis inquiet(e) je préfère annuler.")
                        }
                    }
                } else {
                    // Only a seller of a LABEL_PRINTED order goes through cancelPostLabelPrinted.
                    // A buyer always uses cancel, whatever the status.
                    when (order?.statusType) {
                        OrderStatus.LABEL_PRINTED -> {
                            builder.setItems(arr) { _, which ->
                                when (which) {
                                    0 -> cancelPostLabelPrinted("Un ou plusieurs articles ne sont plus disponibles")
                                    1 -> cancelPostLabelPrinted("L’un des articles n’est plus en état de vente")
                                    2 -> cancelPostLabelPrinted("L'acheteuse ou l'acheteur souhaite modifier la commande")
                                    3 -> cancelPostLabelPrinted("L'acheteuse ou l'acheteur souhaite utiliser un code de réduction")
                                    4 -> cancelPostLabelPrinted("Un problème avec la livraison, le poids, le point relais ou le bordereau")
                                    5 -> cancelPostLabelPrinted("L'acheteuse ou l'acheteur me l'a demandé")
                                    6 -> cancelPostLabelPrinted("Autre")
                                }
                            }
                        }
                        else -> {
                            builder.setItems(arr) { _, which ->
                                when (which) {
                                    0 -> cancel("Je souhaite modifier ma vente")
                                    1 -> cancel("J'ai changé d'avis - seller")
                                    2 -> cancel("Je n'ai plus cet article")
                                    3 -> cancel("Le produit n’est plus dans l’état annoncé")
                                    4 -> cancel("Je ne peux pas imprimer mon bordereau")
                                    5 -> cancel("L'acheteuse ou l'acheteur me l'a demandé")
                                    6 -> cancel("Je n’ai plus de nouvelle de l'acheteur, je suis inquiet(e), je préfère annuler")
                                }
                            }
                        }
                    }
                }
                val dialog = builder.create()
                dialog.show()
            }
        }

        // Confirms that the buyer picked up a delivered parcel. On success, the order is reloaded
        // and also patched locally, so the next render already shows RETRIEVED_BY_BUYER.
        binding?.retrieveButton?.setSafeOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage(getString(R.string.order_retrieve_alert_message))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    this.binding?.retrieveButton?.startLoading()
                    order?.let { xOrder ->
                        MarketplaceManager.retrieveOrder(xOrder) { _, success ->
                            if (isAdded) {
                                activity?.runOnUiThread {
                                    TrackerManager.trackEvent("retrieve_order", xOrder.trackingParameters())
                                    // binding here is the fragment field, read again inside the
                                    // callback, so a destroyed view makes this a no-op.
                                    binding?.retrieveButton?.removeLoading()
                                    if (success) {
                                        order?.id?.let {
                                            viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                                        } ?: run {
                                            MarketplaceManager.getOrders()
                                        }
                                        order?.status = OrderStatus.RETRIEVED_BY_BUYER.value
                                        // updated is written as an ISO-8601 UTC string because
                                        // setupViews measures elapsed days from updated(); this
                                        // resets those timers to now.
                                        order?.updated = Date().formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                            TimeZone.getTimeZone("UTC")
                                        )
                                        setupViews()
                                    }
                                }
                            }
                        }
                    }
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }

        // Same flow as the retrieve button, for a parcel still marked as in delivery.
        binding?.retrieveInDeliveryButton?.setSafeOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage(getString(R.string.order_retrieve_alert_message))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    this.binding?.retrieveInDeliveryButton?.startLoading()
                    order?.let { xOrder ->
                        MarketplaceManager.retrieveOrderInDelivery(xOrder) { _, success ->
                            if (isAdded) {
                                activity?.runOnUiThread {
                                    TrackerManager.trackEvent("retrieve_order_in_delivery", xOrder.trackingParameters())
                                    binding?.retrieveInDeliveryButton?.removeLoading()
                                    if (success) {
                                        order?.id?.let {
                                            viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                                        } ?: run {
                                            MarketplaceManager.getOrders()
                                        }
                                        order?.status = OrderStatus.RETRIEVED_BY_BUYER.value
                                        order?.updated = Date().formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                            TimeZone.getTimeZone("UTC")
                                        )
                                        setupViews()
                                    }
                                }
                            }
                        }
                    }
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }

        // The seller confirms a returned item. On success, the in-app review is requested, the
        // order is reloaded and its status is set to the raw string
        // LITIGATION_RETURN_APPROVED_BY_SELLER. On failure, only the loading state is undone.
        binding?.productReturnApprovedButton?.setSafeOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage("Êtes-vous sûr de vouloir valider le retour ?")
                .setPositiveButton("Confirmer") { _, _ ->
                    this.binding?.productReturnApprovedButton?.startLoading()
                    order?.let { xOrder ->
                        MarketplaceManager.confirmOrderReturn(xOrder) { _, success ->
                            TrackerManager.trackEvent("approved_return_product", order?.trackingParameters())

                            if (success) {
                                review()
                                order?.id?.let {
                                    viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                                } ?: run {
                                    MarketplaceManager.getOrders()
                                }
                                order?.status = "LITIGATION_RETURN_APPROVED_BY_SELLER"
                                if (isAdded) {
                                    activity?.runOnUiThread {
                                        setupViews()
                                        this.binding?.productReturnApprovedButton?.removeLoading()
                                    }
                                }
                            } else if (isAdded) {
                                activity?.runOnUiThread {
                                    this.binding?.productReturnApprovedButton?.removeLoading()
                                }
                            }
                        }
                    }
                }
                .setNegativeButton("Annuler", null)
                .show()
        }

        // The label button confirms the order. Delivery carriers go to the label screen, after a
        // phone check when UserManager requires one. Hand delivery confirms directly through
        // generateLabel.
        binding?.labelButton?.setSafeOnClickListener {
            if (carrier()?.delivery == true) {
                if (UserManager.needToCheckPhone()) {
                    // The label screen opens only when the phone screen completes with a non-null
                    // result.
                    NavigationManager.showPhoneScreen(CheckPhoneFragment.Companion.PhoneVerificationContext.DELIVERY, true, activity as? GalranexActivity, onCompletion = {
                        it?.let {
                            navigateToPrintLabel()
                        }
                    })
                } else {
                    navigateToPrintLabel()
                }
            } else {
                // A click handler already runs on the UI thread, so runOnUiThread runs this at
                // once.
                activity?.runOnUiThread {
                    if (isAdded) {
                        this.binding?.labelButton?.startLoading()
                    }
                }

                // A success needs a GenerateLabelResponse with a true flag and non-null data. With
                // a null data payload nothing happens, and any other response only undoes the
                // loading state.
                order?.let { xOrder ->
                    MarketplaceManager.generateLabel(xOrder) { response, success ->
                        if (response is GenerateLabelResponse && success) {
                            response.data?.let { shippingInfo ->
                                TrackerManager.trackEvent("order_confirmed", xOrder.trackingParameters())
                                // Setting CONFIRMED_BY_SELLER on a hand-delivery order makes
                                // showInputCode() true for this seller, which is why the status
                                // bar turns lily afterwards.
                                order?.status = OrderStatus.CONFIRMED_BY_SELLER.value
                                order?.shipping?.status = shippingInfo.status.toString()
                                order?.shipping?.labelUrl = shippingInfo.label ?: ""

                                xOrder.id?.let {
                                    viewModel.refreshLitigationOrderData((it).toInt().toString(), true)
                                } ?: run {
                                    MarketplaceManager.getOrders()
                                }

                                activity?.runOnUiThread {
                                    if (isAdded) {
                                        this.binding?.labelButton?.removeLoading()
                                        setupViews()

                                        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext,
                                            R.color.colorLily)
                                    }
                                }
                            }
                        } else {
                            activity?.runOnUiThread {
                                if (isAdded) {
                                    this.binding?.labelButton?.removeLoading()
                                }
                            }
                        }
                    }
                }
            }
        }

        // For OTHER orders with return shipping the card shows the return drop-off point, so that
        // point's details open; otherwise the outbound one opens. The empty onValidated ignores
        // any choice.
        binding?.dropoff?.setSafeOnClickListener {
            if (order != null && order?.orderStatusContentful?.returnShipping == true && order?.statusType == OrderStatus.OTHER) {
                order?.shippingReturn?.let {
                    it.dropOffPoint?.let {
                        NavigationManager.showDropOffDetails(activity as? GalranexActivity,dropoffPoint = it, withButton = true, onValidated = { })
                    }
                }
            } else {
                order?.shipping?.let {
                    it.dropOffPoint?.let {
                        NavigationManager.showDropOffDetails(activity as? GalranexActivity,dropoffPoint = it, withButton = true, onValidated = { })
                    }
                }
            }
        }

        // Builds the support context: the role as seller or buyer, and a carrier name looked up
        // from the carrier id, with xx for ids not in the list.
        binding?.contactButton?.setSafeOnClickListener {
            val member = if (order?.seller?.userId == UserManager.user?.id) {
                "seller"
            } else {
                "buyer"
            }
            val carrier = if (order?.carrierId == "3t2zzoKB5G3LrYlVdXa9p4") {
                "Mondial Relay"
            } else if (order?.carrierId == "3uF6wl1aNBSpcERTGRzxuE") {
                "Colis Privé"
            } else if (order?.carrierId == "7ikZQ19rGLAK3KSjv3e7qF") {
                "Chronopost"
            } else if (order?.carrierId == "4aLGyUj1UfcDMEnF79vdbO") {
                "Relais Colis"
            } else {
                "xx"
            }

            // Orders outside these statuses open a support request; the others open the chat widget
            if (order?.statusType != OrderStatus.WAIT_SELLER_CONFIRM && order?.statusType != OrderStatus.LABEL_PRINTED && order?.statusType != OrderStatus.CANCELED
                    && order?.statusType != OrderStatus.RETRIEVED_BY_BUYER && order?.statusType != OrderStatus.DELIVERED && order?.statusType != OrderStatus.IN_DELIVERY) {
                // The support request carries order, shipping, user, discount, total and
                // app-version values as custom fields keyed by numeric ids. The total follows the
                // same role rule as setupViews.
                try {
                    activity?.let {
                        RequestActivity.builder()
                            .withCustomFields(listOf(
                                CustomField(6396081570588L, order?.id?.toString() ?: ""),
                                CustomField(360016810959L, order?.shipping?.trackingId ?: ""),
                                CustomField(6387944601756L, order?.status?.lowercase() ?: ""),
                                CustomField(360016851940L, order?.shipping?.status ?: ""),
                                CustomField(360016850240L, UserManager.user?.id ?: ""),
                                CustomField(360016850260L, UserManager.user?.phone ?: ""),
                                CustomField(6396110617244L, member),
                                CustomField(360016810979L, UserManager.galranexUser?.email ?: ""),
                                CustomField(10730595226268L, ((order?.discountAmount ?: 0F) > 0).toString()),
                                CustomField(10730649629212L, "Android"),
                                CustomField(10730688726684L, ((if (UserManager.user?.id == order?.seller?.userId) order?.totalPriceForSeller() ?: 0F else order?.totalPrice() ?: 0F)).toString()),
                                CustomField(10730601863452L, App.instance.applicationContext.packageManager
                                    .getPackageInfo(App.instance.applicationContext.packageName, 0).versionName)
                            ))
                            .show(it)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // getPackageInfo declares NameNotFoundException, which is caught here; in that
                    // case no request screen opens.
                    e.printStackTrace()
                }
            } else {
                // The help page receives the user's details as URL-encoded query parameters, plus
                // a JSON array of key and value pairs in customData that describes the carrier,
                // order, role and statuses. It opens full screen.
                NavigationManager.showWebView(activity as? GalranexActivity,"${getString(R.string.faqURL)}?accountToken=YOUR_BOTMIND_ACCOUNT_TOKEN&language=fr&app=true&visitorEmail=${Uri.encode(UserManager.user?.email ?: "")}&visitorFirstName=${Uri.encode(UserManager.user?.firstName ?: "")}&visitorLastName=${Uri.encode(UserManager.user?.lastName ?: "")}&userId=${Uri.encode(UserManager.user?.id ?: "")}&phone=${Uri.encode(UserManager.user?.phone ?: "")}&customData=[{\"key\":\"carrier\",\"value\":\"${carrier}\"},{\"key\":\"orderId\",\"value\":\"${order?.id}\"},{\"key\":\"page\",\"value\":\"page1\"},{\"key\":\"trackingId\",\"value\":\"${order?.shipping?.trackingId}\"},{\"key\":\"role\",\"value\":\"${member}\"},{\"key\":\"status\",\"value\":\"${order?.status?.uppercase()}\"},{\"key\":\"shippingStatus\",\"value\":\"${order?.shipping?.status}\"}]", fullScreen = true)
            }

            // Tracked after either path has run.
            TrackerManager.trackEvent("contact_order", order?.trackingParameters())
        }

        binding?.faqButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("faq_order", order?.trackingParameters())
            viewModel.showChat(order)
        }

        binding?.shippingHow?.setSafeOnClickListener {
            NavigationManager.showWebView(activity as? GalranexActivity,"https://marketplace.example/blog/emballer-mon-colis/")
        }

        binding?.rateButton?.setSafeOnClickListener {
            val appPackageName = "com.galranex.mobile"
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
    }

    /**
     * Opens the label screen. The callback acts only when the payload has data, and then mirrors
     * the printed label on the local order.
     */
    private fun navigateToPrintLabel() {
        TrackerManager.trackEvent("show_print_label", order?.trackingParameters())
        order?.let {
            NavigationManager.showPrintLabel(activity as? GalranexActivity, it) { payload ->
                payload?.data?.let { shippingInfo ->
                    val ordersCorrespondingProfile = MarketplaceManager.orders.value?.filter {
                        order -> order.seller?.userId == UserManager.user?.id && order.getStatusType() == OrderStatus.SELLER_PAID
                    }
                    // Tracks the seller's very first printed label only once
                    if (ordersCorrespondingProfile?.isEmpty() == true && SharedPrefsManager.getStringPersistent("first_label_printed") != "done") {
                        TrackerManager.trackEvent("label_printed_first", order?.trackingParameters())
                        SharedPrefsManager.setStringPersistent("first_label_printed", "done")
                    }
                    TrackerManager.trackEvent("label_printed", order?.trackingParameters())
                    TrackerManager.trackEvent("order_confirmed", order?.trackingParameters())
                    // Patched locally so that the LABEL_PRINTED layout shows before the reload
                    // arrives.
                    order?.status = OrderStatus.LABEL_PRINTED.value
                    order?.shipping?.status = shippingInfo.status.toString()
                    order?.shipping?.labelUrl = shippingInfo.label ?: ""
                    order?.id?.let { orderId -> viewModel.refreshLitigationOrderData(orderId.toString(), shouldUpdateUi = true)
                    } ?: run { MarketplaceManager.getOrders() }
                    // The dialog's Continuer button leads into the in-app review request.
                    activity?.runOnUiThread {
                        if (isAdded) {
                            AlertDialog.Builder(activity as? Context)
                                .setMessage("Votre bordereau a bien été généré")
                                .setPositiveButton("Continuer") { _, _ -> review() }
                                .show()
                            setupViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the order through MarketplaceManager.cancelOrder after a confirmation dialog. The
     * wallet is refreshed and the event tracked on every response; only success patches the status
     * to CANCELED and re-renders.
     */
    private fun cancel(reason: String) {
        AlertDialog.Builder(activity as? Context)
            .setMessage("Êtes-vous sûr(e) de vouloir annuler votre commande ?")
            .setPositiveButton("Confirmer") { _, _ ->
                binding?.cancelButton?.startLoading()
                order?.let { MarketplaceManager.cancelOrder(it) { _, isSuccess ->
                    UserManager.retrieveWallet {}
                    // The reason is added to the map returned by trackingParameters(). With a null
                    // order there is no map, and the reason is dropped.
                    val trackingParameters = order?.trackingParameters()
                    trackingParameters?.put("reason", reason)
                    TrackerManager.trackEvent("cancel_order", trackingParameters)
                    if (isSuccess) {
                        order?.id?.let { orderId -> viewModel.refreshLitigationOrderData(orderId.toString(), shouldUpdateUi = true)
                        } ?: run { MarketplaceManager.getOrders() }
                        order?.status = OrderStatus.CANCELED.value
                        if (isAdded) {
                            activity?.runOnUiThread {
                                setupViews()
                                binding?.cancelButton?.removeLoading()
                            }
                        }
                    } else if (isAdded) {
                        activity?.runOnUiThread {
                            binding?.cancelButton?.removeLoading()
                        }
                    }
                } }
            }
            .setNegativeButton("Annuler", null)
            .show()
    }

    /**
     * Same flow as cancel, for a seller of a LABEL_PRINTED order; only the MarketplaceManager call
     * and the tracking event name differ.
     */
    private fun cancelPostLabelPrinted(reason: String) {
        AlertDialog.Builder(activity as? Context)
            .setMessage("Êtes-vous sûr(e) de vouloir annuler votre commande ?")
            .setPositiveButton("Confirmer") { _, _ ->
                binding?.cancelButton?.startLoading()
                order?.let { MarketplaceManager.cancelOrderPostLabelPrinted(it) { _, isSuccess ->
                    UserManager.retrieveWallet {}
                    val trackingParameters = order?.trackingParameters()
                    trackingParameters?.put("reason", reason)
                    TrackerManager.trackEvent("cancel_order_after_label_printed_v2", trackingParameters)
                    if (isSuccess) {
                        order?.id?.let { orderId -> viewModel.refreshLitigationOrderData(orderId.toString(), shouldUpdateUi = true)
                        } ?: run { MarketplaceManager.getOrders() }
                        order?.status = OrderStatus.CANCELED.value
                        if (isAdded) {
                            activity?.runOnUiThread {
                                setupViews()
                                binding?.cancelButton?.removeLoading()
                            }
                        }
                    } else if (isAdded) {
                        activity?.runOnUiThread {
                            binding?.cancelButton?.removeLoading()
                        }
                    }
                } }
            }
            .setNegativeButton("Annuler", null)
            .show()
    }

    /**
     * Opens the other party's profile and marks the navigation as coming from a product. The host
     * activity is cast with as, so a host that is not a GalranexActivity throws.
     */
    private fun profile() {
        val profileUser = if (order?.seller?.userId == UserManager.user?.id)
            order?.buyer else order?.seller

        profileUser?.let {
            NavigationManager.setFromProduct(true)
            // Hard cast, so the host activity must be a GalranexActivity.
            activity?.let { NavigationManager.showProfile(profileUser, it as GalranexActivity, profileUser) }
        }
    }

    /**
     * Opens a conversation with the other party, but only for orders with at least one product.
     * With activateChat on, an existing chat to that user is reused or a new empty one is created.
     * Otherwise the single-chat screen is primed with the user's id, image and name, the image
     * through imageWidth(300).
     */
    private fun chat() {
        order?.let { order ->
            order.products?.firstOrNull()?.let {
                if ((UserManager.config?.activateChat == true)) {
                    // new Version with discussions
                    if (order.seller?.userId == UserManager.user?.id) {
                        // show conversation buyer
                        val chatExisting = ChatManager.chats.value?.firstOrNull { chat  ->
                            chat.toUserId == order.buyer?.userId ?: ""
                        }
                        // A new Chat gets a generated id, the current user's id, the buyer's id
                        // and an empty message list. It is handed to NavigationManager for the
                        // conversation screen and not stored anywhere else here.
                        NavigationManager.setChat(chatExisting ?:
                                Chat(AndroidUtils.generateUniqueId(),
                                    UserManager.user?.id ?: "",
                                    order.buyer?.userId ?: "", "", "", true,
                                    ArrayList<Message>(),
                                    order.buyer))

                    } else {
                        // show conversation seller
                        val chatExisting = ChatManager.chats.value?.firstOrNull { chat  ->
                            chat.toUserId == order.seller?.userId ?: ""
                        }

                        NavigationManager.setChat(chatExisting ?:
                                Chat(AndroidUtils.generateUniqueId(),
                                    UserManager.user?.id ?: "",
                                    order.seller?.userId ?: "", "", "", true,
                                    ArrayList<Message>(),
                                    order.seller))
                    }
                    activity?.let {
                        NavigationManager.showConversation(it as GalranexActivity)
                    }
                } else {
                    // older version with single chat
                    if (order.seller?.userId == UserManager.user?.id) {
                        // show conversation buyer
                        NavigationManager.setIdToChat(order.buyer?.userId ?: "")
                        NavigationManager.setImageToChat(order.buyer?.image?.imageWidth(300) ?: "")
                        NavigationManager.setNameToChat(order.buyer?.nameNoIcon() ?: "")
                    } else {
                        // show conversation seller
                        NavigationManager.setIdToChat(order.seller?.userId ?: "")
                        NavigationManager.setImageToChat(order.seller?.image?.imageWidth(300) ?: "")
                        NavigationManager.setNameToChat(order.seller?.nameNoIcon() ?: "")
                    }
                    activity?.let {
                        NavigationManager.showChat(it as GalranexActivity)
                    }
                }
            }
        }
    }

    /**
     * Finds the order's carrier in the loaded carrier list. An unknown or null carrierId, and a
     * null order, fall back to the carrier with the default id; if that id is missing from the
     * list too, the result is null. It is called many times per render, and each call scans the
     * list.
     */
    fun carrier(): Carrier? {
        val defaultCarrier = MarketplaceManager.carriers.firstOrNull { it.id == "3t2zzoKB5G3LrYlVdXa9p4" }
        return order?.let { order ->
            MarketplaceManager.carriers.firstOrNull { it.id == order.carrierId } ?: defaultCarrier
        } ?: defaultCarrier
    }

    /**
     * Confirms the order for the buyer. Apart from tracking, only the success path acts: review
     * request, reload, local APPROVED_BY_BUYER status, clearing the button's loading state,
     * pushing the new status to the Compose screen, a re-render and the rate prompt.
     */
    private fun approvedOrder(action: UiEvent.ButtonAction?) {
        order?.let { order ->
            MarketplaceManager.confirmOrder(order) { updatedOrder, success ->
                TrackerManager.trackEvent("approved_product", this.order?.trackingParameters())
                if (success) {
                    review()

                    // reload order
                    this.order?.id?.let {
                        viewModel.refreshLitigationOrderData(it.toString(), true)
                    } ?: run {
                        MarketplaceManager.getOrders()
                    }

                    this.order?.status = OrderStatus.APPROVED_BY_BUYER.value
                    // action is the Compose button that started the confirmation, so its loading
                    // state is cleared through the view model.
                    action?.let { viewModel.setButtonLoadingState(it, false) }
                    this.order?.let { viewModel.handleOrderStatus(it, OrderStatus.from(it.status)) }
                    if (isAdded) {
                        activity?.runOnUiThread {
                            setupViews()
                        }
                    }

                    // Same rating prompt as in onViewCreated, but without the empty-orders
                    // condition.
                    if (!SharedPrefsManager.hasRate && isAdded) {
                        this.activity?.let {

                            AlertDialog.Builder(it)
                                .setTitle("Vous aimez l'appli Galranex ? ❤️")
                                .setMessage("Nous avons besoin de vous pour faire connaître galranex. Aidez-nous en notant l'application.")
                                .setPositiveButton("Donner mon avis") { dialog, id ->
                                    // Open rate
                                    SharedPrefsManager.setHasRate()

                                    val uri: Uri = Uri.parse("market://details?id=com.galranex.mobile")
                                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                                    goToMarket.addFlags(
                                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                    )
                                    try {
                                        startActivity(goToMarket)
                                    } catch (e: ActivityNotFoundException) {
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=com.galranex.mobile")
                                            )
                                        )
                                    }
                                }
                                .setNegativeButton("Plus tard", null)
                                .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the review composer with the order id as an extra, unless the registration screen has
     * to be shown first. It needs a GalranexActivity host; any other host does nothing.
     */
    private fun launchCreateReviewActivity() {
        (activity as? GalranexActivity)?.let { baseActivity ->
            NavigationManager.checkCarrier(baseActivity)
            NavigationManager.setEditedReview(null)
            if (!UserManager.shouldShowRegistration(baseActivity)) {
                val createReviewActivityLauncher = createReviewActivityLauncher
                val intent = Intent(activity, CreateReviewPostActivity::class.java)
                intent.putExtra("orderId", order?.id)
                createReviewActivityLauncher.launch(intent)
            }
        }
    }

    /**
     * The tracking URL is built from the seller's country, empty if unknown. When no URL comes
     * back, nothing opens.
     */
    private fun seeTracking() {
        TrackerManager.trackEvent("see_tracking", order?.trackingParameters())
        order?.shipping?.trackingUrl(order?.seller?.country ?: "")?.let {
            NavigationManager.showWebView(activity as? GalranexActivity, it)
        }
    }

    /**
     * Hosts the amicable-solution Compose content in a bottom sheet. AmicableSolutionSheetContent
     * returns a composable, which the trailing () invokes.
     */
    private fun launchAmicableSolutionBottomSheet(
        minAmount: Double,
        maxAmount: Double,
    ) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val composeView = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AmicableSolutionSheetContent(bottomSheetDialog, this@OrderDetailsFragment, minAmount, maxAmount)()
            }
        }

        bottomSheetDialog.setContentView(composeView)
        bottomSheetDialog.show()
    }

    private fun launchArrangementAcceptConfirmationDialog() {
        // Adds a ComposeView on top of the activity's content root instead of using a dialog. The
        // content receives both that root and the added view itself.
        val decorView = requireActivity().window.decorView
        val currentComposeView = decorView.findViewById<ViewGroup>(android.R.id.content)

        ComposeView(requireContext()).apply {
            // DisposeOnDetachedFromWindow suits a view added to the activity's root: the
            // composition lives until that view is removed, independent of the fragment's view
            // lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                // Use a mutable state to display the dialog
                val showDialog = remember { mutableStateOf(true) }

                GalranexTheme {
                    ArrangementAcceptConfirmationContent(this@OrderDetailsFragment, currentComposeView, this@apply, showDialog)
                }
            }
        }.also { composeView ->
            currentComposeView?.addView(composeView)
        }
    }


    /**
     * Same bottom-sheet setup as the amicable solution, passing the seller name to the refusal
     * content.
     */
    private fun launchArrangementRefusalBottomSheet(sellerName: String) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val composeView = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ArrangementRefusalSheetContent(bottomSheetDialog, this@OrderDetailsFragment, sellerName)()
            }
        }

        bottomSheetDialog.setContentView(composeView)
        bottomSheetDialog.show()
    }

    /**
     * Same overlay approach as the acceptance confirmation, using the EverythingFinallyOkContent
     * composable.
     */
    private fun launchEverythingFinallyOkDialog() {
        val decorView = requireActivity().window.decorView
        val currentComposeView = decorView.findViewById<ViewGroup>(android.R.id.content)

        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                // Use a mutable state to display the dialog
                val showDialog = remember { mutableStateOf(true) }

                GalranexTheme {
                    EverythingFinallyOkContent(this@OrderDetailsFragment, currentComposeView, this@apply, showDialog)
                }
            }
        }.also { composeView ->
            currentComposeView?.addView(composeView)
        }
    }

}
