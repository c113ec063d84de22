package com.galranex.mobile.ui.orders

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentOrderDetailsBinding
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.presentation.compose.components.toolbar.GalranexToolbarStyle
import com.galranex.mobile.presentation.litigation.history.LitigationHistoryActivity
import com.galranex.mobile.presentation.litigation.models.LitigationCreationData
import com.galranex.mobile.presentation.litigation.signalissue.SignalIssueActivity
import com.galranex.mobile.presentation.webview.WebViewActivity
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.google.android.play.core.review.ReviewManagerFactory
import com.cylemex.advertisementviews.base.listener.AdvertisementListener
import java.util.Date
import wlsbanners.magil.webloyalty.com.wlsbannerlib.ShowBannerFragment

class OrderDetailsFragment : Fragment() {

    companion object {
        fun newInstance(order: Order, duration: Int, showHandDeliveryPopup: Boolean): OrderDetailsFragment {
            return OrderDetailsFragment().apply {
                this.order = order
                setShowHandDeliveryPopup(showHandDeliveryPopup)
                // The same Slide object, with its duration in milliseconds, is used for both
                // entering and leaving.
                val slide =
                    Slide(Gravity.END).apply { this.duration = duration.toLong() }
                enterTransition = slide
                exitTransition = slide
            }
        }
    }

    private var binding: FragmentOrderDetailsBinding? = null
    private var order: Order? = null
    private var review: Review? = null
    private var showBannerFragment: ShowBannerFragment? = null
    private var showHandDeliveryPopup: Boolean = false
    private var hashId = "WEBLOYALTY_HASH_ID_PLACEHOLDER"
    private var sellerHashId = "WEBLOYALTY_SELLER_HASH_ID_PLACEHOLDER"
    private var keywords = ""
    private lateinit var signalIssueActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var historyActivityLauncher: ActivityResultLauncher<Intent>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackerManager.trackEvent("see_order_details", order?.trackingParameters())

        if (UserManager.getRemoteConfig().getBoolean("show_litigation")) {
            // The litigation status is handled before viewModel.init, and only when the remote
            // flag is on and an order is set.
            order?.let { viewModel.handleOrderStatus(it, OrderStatus.from(it.status)) }
        }

        setupViews()
        manageEdgeToEdge()
        setupActions()
        bindViewModel()
        viewModel.init(order)

        if (showHandDeliveryPopup) {
            // The 800 ms delay can outlast the fragment, so isAdded is checked before the popup is
            // shown.
            Handler().postDelayed({
                activity?.runOnUiThread {
                    if (isAdded) {
                        NavigationManager.showHandDeliveryPopup(false, activity as? GalranexActivity)
                    }
                }
            }, 800)
        }

        UserManager.config?.let {
            if (it.shouldUpdate()) {
                // An order with no creation date counts as time 0, so it is never newer than the
                // forced date. For example, a forced date at 1000 ms and an order at 1500 ms gives
                // 500 > 0, which blocks viewing.
                val time = order?.created()?.time ?: 0L
                if (time - it.forceOrdersDate.time > 0) {
                    AlertDialog.Builder(activity)
                        .setMessage("Vous devez mettre à jour votre application pour visualiser cette commande.")
                        .setPositiveButton("Mettre à jour") { dialog, _ ->
                            activity?.onBackPressed()
                            val appPackageName = activity?.getPackageName() ?: ""
                            // The market scheme needs a store app installed; without one the web
                            // store page opens instead.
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

        // A missing order list counts as empty. "Plus tard" records nothing, so the prompt can
        // appear again on every visit until the user chooses to rate.
        if ((MarketplaceManager.orders.value?.size ?: 0) == 0 && !SharedPrefsManager.hasRate) {
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle("Vous aimez l'appli Galranex ? ❤️")
                    .setMessage("Nous avons besoin de vous pour faire connaître galranex. Aidez-nous en notant l'application.")
                    .setPositiveButton("Donner mon avis") { dialog: DialogInterface, which: Int ->
                        SharedPrefsManager.setHasRate()
                        val uri = Uri.parse("market://details?id=com.galranex.mobile")
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with
                        // MULTIPLE_TASK open it in a separate task.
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

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The status bar matches the header, using lily while a code is shown or entered;
        // onDestroy sets it back to green.
        activity?.window?.statusBarColor = ContextCompat.getColor(
            App.getInstance().applicationContext,
            if (showCode() || showInputCode()) R.color.colorLily else R.color.colorWhite
        )

        // Shopmaker takes precedence over Webloyalty, and with neither enabled the ad container is
        // hidden.
        if (UserManager.getContentfulRemoteConfig()?.shopmakerActivated == true) {
            binding?.smallBanner?.visibility = View.VISIBLE
            binding?.adContainer?.visibility = View.GONE
            binding?.adContainerLoyaltyFrame?.visibility = View.GONE
            binding?.smallBanner?.setAdvertisementListener(object : AdvertisementListener {
                override fun adLoadingCompleted(tagID: Int) {}
                override fun adLoadingFailedWithError(tagID: Int, error: Error?) {}
                override fun adWasClosed(tagID: Int) {}
                override fun adURLClicked(tagID: Int, uri: Uri?) {
                    uri?.let {
                        val intent = Intent(Intent.ACTION_VIEW, it)
                        activity?.startActivity(intent)
                    }
                }
            })
        } else if (UserManager.getContentfulRemoteConfig()?.showWebloyaltyOrder == true) {
            // The fragment manager re-adds a banner fragment it already holds when the screen is
            // recreated, so the banner is only added on a first creation to avoid a duplicate.
            if (savedInstanceState == null) {
                // The banner is added by container id through the activity's fragment manager, so
                // the frame must be reachable from the activity as well as present in the binding.
                if (binding?.adContainerLoyaltyFrame != null && activity?.findViewById<FrameLayout?>(R.id.ad_container_loyalty_frame) != null) {
                    // A seller gets hashId only while the order waits for their confirmation and
                    // sellerHashId otherwise; any other viewer always gets hashId.
                    val currentHashId = if (order?.seller?.userId == UserManager.getUser()?.id) {
                        if (order?.statusType == OrderStatus.WAIT_SELLER_CONFIRM) hashId else sellerHashId
                    } else hashId
                    showBannerFragment = ShowBannerFragment.newInstance(currentHashId, keywords)
                    showBannerFragment?.setContainerView(binding?.adContainer)
                    showBannerFragment?.let {
                        activity?.supportFragmentManager?.beginTransaction()?.add(
                            R.id.ad_container_loyalty_frame,
                            it as androidx.fragment.app.Fragment,
                            "showProductsBought",
                        )?.commitAllowingStateLoss()
                    }
                }
            }
        } else {
            binding?.adContainer?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view so it holds no destroyed views; every later use
        // goes through a null-safe call.
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, right = true)
    }

    private fun bindViewModel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so no
        // effect reaches a null binding.
        viewModel.sideEffect.nonNullObserve(viewLifecycleOwner) {
            when (it) {
                is OrderDetailsViewModel.Emitters.UpdateUi -> {
                    // Each UI update replaces the held order before the views are rebuilt from it.
                    order = it.order
                    setupViews()
                }
                is OrderDetailsViewModel.Emitters.ApproveOrder -> approvedOrder(it.action)
                is OrderDetailsViewModel.Emitters.ShowScreen.RateOrder -> launchCreateReviewActivity()
                is OrderDetailsViewModel.Emitters.ShowScreen.ShowChat ->
                    startActivity(WebViewActivity.newInstance(context, it.title, it.url, GalranexToolbarStyle.GREEN))
                OrderDetailsViewModel.Emitters.ShowScreen.SeeDelivery -> seeTracking()
                is OrderDetailsViewModel.Emitters.ShowScreen.SignalIssue -> launchSignalIssueActivity(
                    LitigationCreationData(Date(), order!!)
                )
                is OrderDetailsViewModel.Emitters.ShowScreen.SignalDeliveryIssue -> launchSignalIssueActivity(it.litigationCreationData)
                is OrderDetailsViewModel.Emitters.ShowScreen.SeeHistory -> {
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

    private fun launchSignalIssueActivity(litigationCreationData: LitigationCreationData) {
        val intent = SignalIssueActivity.newInstance(activity, litigationCreationData)
        signalIssueActivityLauncher.launch(intent)
    }

    /**
     * Review flow failures and the final result are ignored, so nothing is shown to the user
     * either way.
     */
    fun review() {
        context?.let {
            val manager = ReviewManagerFactory.create(it)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    activity?.let {
                        val flow = manager.launchReviewFlow(it, reviewInfo)
                        flow.addOnCompleteListener { task2 -> }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(
            App.getInstance().applicationContext,
            R.color.colorGreen
        )
    }

    override fun onResume() {
        super.onResume()
        // Views are rebuilt on every resume so that changes made in activities opened from here
        // are shown on return.
        setupViews()
    }

}
