package com.galranex.mobile.ui.orders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.galranex.mobile.databinding.FragmentOrderDetailsBinding
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.Review
import com.galranex.mobile.models.marketplace.Order
import com.galranex.mobile.presentation.compose.theme.GalranexTheme
import com.galranex.mobile.ui.orders.models.UiState
import wlsbanners.magil.webloyalty.com.wlsbannerlib.ShowBannerFragment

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
            return OrderDetailsFragment().apply {
                this.order = order
                this.showHandDeliveryPopup = showHandDeliveryPopup
                enterTransition = Slide(Gravity.END).apply {
                    this.duration = duration.toLong()
                }
                // Reuses the same Slide, so the screen leaves towards the end edge it came in
                // from, with the same duration.
                exitTransition = enterTransition
            }
        }
    }

    private var binding: FragmentOrderDetailsBinding? = null
    
    private var order: Order? = null
    var review: Review? = null
    var reviewLoaded: Boolean = false
    private var showBannerFragment: ShowBannerFragment? = null

    var showHandDeliveryPopup = false
    var hashId: String = "YOUR_BANNER_HASH_ID"
    var sellerHashId: String = "YOUR_SELLER_BANNER_HASH_ID"
    var keywords = ""

    private val viewModel by viewModels<OrderDetailsViewModel>()

    private lateinit var signalIssueActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var historyActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var createReviewActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Launchers must be registered before the fragment is created, so registering them in init
     * always meets that rule.
     */
    init {
        // Registers a callback to be invoked when the issue activity returns.
        signalIssueActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Refreshes only on RESULT_OK, so a cancelled issue report leaves the displayed
                // data as is.
                viewModel.refreshLitigationOrderData(order?.id.toString(), true)
            }
        }

        // Registers a callback to be invoked when the history activity returns.
        historyActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A successful return from history chains straight into the review flow instead of
                // refreshing.
                launchCreateReviewActivity()
            }
        }

        // Registers a callback to be invoked when the createReview activity returns.
        createReviewActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Refreshes whatever the result code, so a cancelled review screen still reloads the
            // order data.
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
        binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)

        // The litigation Compose UI is only set up when the remote flag is on; otherwise
        // composeLitigation stays empty.
        if (UserManager.remoteConfig.getBoolean("show_litigation")) {
            applyCompose()
        }

        return binding?.root
    }

    private fun applyCompose() {
        binding?.composeLitigation?.apply {
            // Ties disposal to the view's lifecycle, not the fragment's, so the composition is
            // released in onDestroyView while the fragment itself can live on in the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                // Emits UiState.Idle until the LiveData delivers its first value.
                val uiState by viewModel.uiState.observeAsState(UiState.Idle)

                GalranexTheme {
                    ComposeLitigation(
                        uiState = uiState,
                        onNavigateUp = {
                            activity?.finish()
                        },
                        onRetry = {
                        },
                        onClose = {
                            viewModel.clearMessage()
                        },
                        onShowMockResponse = {
                            viewModel.mockUiResponse()
                        }
                    )
                }
            }
        }
    }

}
