/*
 * Shows the voucher list and the available wallet amount, each with its own loader, and passes
 * taps on to the view model. Clicks wired in setupViews call view model methods, and the view
 * model answers through three observed streams that handleState, handleEvent and handleBaseEvent
 * turn into view updates, dialogs, navigation or closing. The whole idle state is redrawn on each
 * emission, with a null field meaning that part is still loading. Both loads restart in onResume,
 * so the data refreshes whenever the screen comes back to the foreground.
 */
package com.galranex.mobile.presentation.voucher

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityVoucherHomeBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.presentation.core.BaseEvent
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.extensions.visibleOrGone

class VoucherHomeActivity : GalranexActivity() {

    private lateinit var binding: ActivityVoucherHomeBinding
    private val viewModel: VoucherHomeViewModel by viewModel()
    /**
     * Built with the activity and kept for its lifetime, so the instance attached in setupViews is
     * the same one that later receives vouchers in handleIdleState.
     */
    private val vouchersAdapter = VoucherListAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        binding = ActivityVoucherHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)

        // onCreate already runs on the main thread, so this block runs at once, before the
        // observers below are registered, and the adapter is attached before any state arrives.
        runOnUiThread {
            setupViews()
            manageEdgeToEdge()
        }

        // Registered after the views are set up because handleState writes straight into the
        // adapter and the bindings.
        viewModel.state.observe(this, ::handleState)
        viewModel.event.observe(this, ::handleEvent)
        viewModel.baseEvent.observe(this, ::handleBaseEvent)

        // Sent once per creation, so a recreation such as a rotation logs another screen view.
        TrackerManager.trackEvent(
            name = "screen_viewed",
            properties = hashMapOf(
                "feature" to "kiabi_gift_vouchers",
                "section" to "kiabi_gift_vouchers",
            )
        )
    }

    /**
     * Runs after onCreate and again on each return to the foreground, so vouchers or amounts
     * changed on other screens show up here.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadVouchers()
        viewModel.loadWalletAmount()
    }

    override fun finish() {
        // The closing transition is set after super.finish so that it replaces the default exit
        // animation for this finish.
        super.finish()
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)
    }

    private fun manageEdgeToEdge() {
        // Offsets the back button from the top system inset, because edge-to-edge lets content
        // draw under the status bar.
        binding.back.applyInsetsMargin(
            top = true
        )

    }

    private fun handleEvent(event: VoucherHomeEvent) {
        when (event) {
            is VoucherHomeEvent.OnCreateVoucherPressed -> {
                // Logs the tap first, so it is counted even when the dialog is then cancelled.
                TrackerManager.trackEvent(
                    name = "button_clicked",
                    properties = hashMapOf(
                        "feature" to "kiabi_gift_vouchers",

                        "section" to "kiabi_gift_vouchers",
                        "button" to "generate_kiabi_gift_voucher"
                    )

                )
                // Confirmation dialog: continue logs its click and opens voucher generation, while
                // cancel only logs its click.
                NavigationManager.showGenericDialog(
                    activity = this,
                    color = GenericDialogFragment.Companion.DialogColor.WHITE,
                    chipGradientColors = ContextCompat.getDrawable(this, R.drawable.illu_flag_fr),
                    chipIcon = R.color.colorTransparent,
                    chipTitle = ContextCompat.getString(this, R.string.generate_voucher_dialog_chip),
                    chipColor = GenericDialogFragment.Companion.ChipColor.LILY,
                    title = ContextCompat.getString(this, R.string.generate_voucher_dialog_title),
                    subtitle = ContextCompat.getString(
                        this,
                        R.string.generate_voucher_dialog_content
                    ),
                    boldParts = listOf(
                        ContextCompat.getString(
                            this,
                            R.string.generate_voucher_dialog_bold_content
                        )
                    ),
                    primaryButtonText = ContextCompat.getString(this, R.string.continue_button),
                    onPrimaryClick = {
                        TrackerManager.trackEvent(
                            name = "pop_up_clicked",
                            properties = hashMapOf(
                                "feature" to "kiabi_gift_vouchers",
                                "section" to "kiabi_gift_vouchers",
                                "pop_up" to "info",
                                "button" to "continue"
                            )
                        )
                        NavigationManager.showGenerateVoucher(this)
                    },
                    secondaryButtonText = ContextCompat.getString(this, R.string.cancel),
                    onSecondaryClick = {
                        TrackerManager.trackEvent(
                            name = "pop_up_clicked",
                            properties = hashMapOf(
                                "feature" to "kiabi_gift_vouchers",
                                "section" to "kiabi_gift_vouchers",
                                "pop_up" to "info",
                                "button" to "cancel"
                            )
                        )
                    },
                    dismissible = true,
                )
            }

            is VoucherHomeEvent.OnInformationPressed -> {
                // Opens the help address held in the companion object.
                NavigationManager.navigateToExternalUrl(this, FAQ_URL)
            }
        }
    }

    /**
     * Only back requests are acted on; every other base event is ignored here.
     */
    private fun handleBaseEvent(baseEvent: BaseEvent) {
        when (baseEvent) {
            BaseEvent.OnBackPressed -> {
                onBackPressed()
            }

            else -> {}
        }
    }

    private fun handleState(state: VoucherHomeState) {
        when (state) {
            is VoucherHomeState.Idle -> handleIdleState(state)
        }
    }

    /**
     * Each loader and its content get opposite conditions, so they swap once data arrives; for
     * example vouchers null with an amount of "12.00" shows the list loader and the amount text
     * together.
     */
    private fun handleIdleState(state: VoucherHomeState.Idle) {
        binding.voucherListLoader.visibleOrGone(condition = state.vouchers == null)
        binding.vouchersRecyclerview.visibleOrGone(condition = state.vouchers != null)
        // The adapter only gets a real list, so while vouchers is null it keeps its previous items
        // behind the loader.
        if (state.vouchers != null) {
            vouchersAdapter.setVouchers(state.vouchers)
        }
        binding.voucherSellAmount.visibleOrGone(condition = state.availableWalletAmount != null)
        binding.voucherSellAmountLoader.visibleOrGone(condition = state.availableWalletAmount == null)
        if (state.availableWalletAmount != null) {
            binding.voucherSellAmount.text = state.availableWalletAmount
        }
    }

    private fun setupViews() {
        binding.vouchersRecyclerview.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.vouchersRecyclerview.adapter = vouchersAdapter
        // A voucher tap opens the detail screen for that voucher.
        vouchersAdapter.onClick = { voucher ->
            NavigationManager.showVouchersDetail(this, voucher)
        }
        // All three buttons only notify the view model; the resulting event comes back through the
        // observers above before anything is shown or closed.
        binding.back.setSafeOnClickListener {
            viewModel.backPressed()
        }
        binding.descriptionButton.setSafeOnClickListener {
            viewModel.informationPressed()
        }
        binding.voucherButton.setSafeOnClickListener {
            viewModel.createVoucherPressed()
        }
    }

    companion object {
        /**
         * Target of the information button, reached through handleEvent.
         */
        private const val FAQ_URL =
            "https://help.example/hc/fr/articles/20406939393948-gift-cards"
    }
}
