package com.galranex.mobile.ui.orders

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.transition.Slide
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.galranex.mobile.enums.OrderStatus
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.contentful.Carrier
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.createreview.CreateReviewPostActivity
import com.galranex.mobile.ui.orders.models.UiEvent
import com.google.android.material.bottomsheet.BottomSheetDialog

class OrderDetailsFragment: Fragment() {

    companion object {
        fun newInstance(order: Order?, duration: Int, showHandDeliveryPopup: Boolean): OrderDetailsFragment {
            val fragment = OrderDetailsFragment()
            fragment.order = order
            fragment.showHandDeliveryPopup = showHandDeliveryPopup
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide

            return fragment
        }
    }

    private var order: Order? = null
    private var review: Review? = null
    var showHandDeliveryPopup = false
    private lateinit var createReviewActivityLauncher: ActivityResultLauncher<Intent>

    fun carrier(): Carrier? {
        // Fallback carrier when the order is null or its carrierId matches no loaded carrier.
        // Returns null if this id is also absent from MarketplaceManager.carriers.
        val defaultCarrier = MarketplaceManager.carriers.firstOrNull { it.id == "3t2zzoKB5G3LrYlVdXa9p4" }
        return order?.let { order ->
            MarketplaceManager.carriers.firstOrNull { it.id == order.carrierId } ?: defaultCarrier
        } ?: defaultCarrier
    }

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

                    // Set the status locally so handleOrderStatus and setupViews show the approved
                    // state without waiting for the reload.
                    this.order?.status = OrderStatus.APPROVED_BY_BUYER.value
                    action?.let { viewModel.setButtonLoadingState(it, false) }
                    this.order?.let { viewModel.handleOrderStatus(it, OrderStatus.from(it.status)) }
                    if (isAdded) {
                        // setupViews touches views, so it is posted to the UI thread, and only
                        // while the fragment is still attached.
                        activity?.runOnUiThread {
                            setupViews()
                        }
                    }

                    // Only "Donner mon avis" records the rating. "Plus tard" leaves hasRate unset,
                    // so the prompt returns on the next successful approval.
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
                                    // Opens the store page in its own document task, kept out of
                                    // this app's back stack.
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

    private fun launchCreateReviewActivity() {
        (activity as? GalranexActivity)?.let { baseActivity ->
            NavigationManager.checkCarrier(baseActivity)
            // Clear any review being edited so the screen opens for a new review of this order.
            NavigationManager.setEditedReview(null)
            // When registration is required, nothing is launched.
            if (!UserManager.shouldShowRegistration(baseActivity)) {
                val createReviewActivityLauncher = createReviewActivityLauncher
                val intent = Intent(activity, CreateReviewPostActivity::class.java)
                intent.putExtra("orderId", order?.id)
                createReviewActivityLauncher.launch(intent)
            }
        }
    }

    private fun seeTracking() {
        TrackerManager.trackEvent("see_tracking", order?.trackingParameters())
        // Nothing opens when there is no shipping or no tracking URL is produced.
        order?.shipping?.trackingUrl(order?.seller?.country ?: "")?.let {
            NavigationManager.showWebView(activity as? GalranexActivity, it)
        }
    }

    private fun launchAmicableSolutionBottomSheet(
        minAmount: Double,
        maxAmount: Double,
    ) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val composeView = ComposeView(requireContext()).apply {
            // The composition is disposed when the dialog's view tree lifecycle is destroyed, so
            // dismissing the sheet releases it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AmicableSolutionContent(bottomSheetDialog, this@OrderDetailsFragment, minAmount, maxAmount)
            }
        }

        bottomSheetDialog.setContentView(composeView)
        bottomSheetDialog.show()
    }

    private fun launchArrangementAcceptConfirmationDialog() {
        // The dialog is drawn as an overlay added to the activity's content root, not in a
        // separate window.
        val decorView = requireActivity().window.decorView
        val currentComposeView = decorView.findViewById<ViewGroup>(android.R.id.content)

        ComposeView(requireContext()).apply {
            // The composition is disposed once the overlay is detached, so removing it from
            // currentComposeView frees it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                // Use a mutable state to display the dialog
                val showDialog = remember { mutableStateOf(true) }

                GalranexTheme {
                    // Receives the root and this view, so the dialog can remove its own overlay.
                    ArrangementAcceptConfirmationContent(this@OrderDetailsFragment, currentComposeView, this@apply, showDialog)
                }
            }
        }.also { composeView ->
            currentComposeView.addView(composeView)
        }
    }


    private fun launchArrangementRefusalBottomSheet(sellerName: String) {
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val composeView = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ArrangementRefusalContent(bottomSheetDialog, this@OrderDetailsFragment, sellerName)
            }
        }

        bottomSheetDialog.setContentView(composeView)
        bottomSheetDialog.show()
    }

    private fun launchEverythingFinallyOkDialog() {
        val decorView = requireActivity().window.decorView
        val currentComposeView = decorView.findViewById<ViewGroup>(android.R.id.content)

        ComposeView(requireContext()).apply {
            // Same overlay pattern as the arrangement confirmation: the composition is disposed
            // when the view is removed from the content root.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                // Use a mutable state to display the dialog
                val showDialog = remember { mutableStateOf(true) }

                GalranexTheme {
                    EverythingFinallyOkContent(this@OrderDetailsFragment, currentComposeView, this@apply, showDialog)
                }
            }
        }.also { composeView ->
            currentComposeView.addView(composeView)
        }
    }

}
