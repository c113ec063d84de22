/*
 * Screen where the user enters an amount, sees the available amount and a live preview, confirms,
 * and asks the view model to generate a voucher. Each keystroke in the amount field goes to
 * viewModel.previewVoucher. The view model publishes GenerateVoucherState.Idle, and handleState
 * draws it into the loaders, texts, field error and button state. Confirming the dialog calls
 * generateVoucher, and the resulting OnVoucherCreated event opens a success dialog whose button
 * closes the screen. Analytics events are sent at each of these steps.
 */
package com.galranex.mobile.presentation.voucher

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityGenerateVoucherBinding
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
import org.koin.androidx.viewmodel.ext.android.viewModel

class GenerateVoucherActivity : GalranexActivity() {

    private lateinit var binding: ActivityGenerateVoucherBinding
    /**
     * Resolved lazily through Koin's viewModel delegate, so the instance is created on first
     * access in onCreate and kept across configuration changes.
     */
    private val viewModel: GenerateVoucherViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge() // applyInsets is managed with manageEdgeToEdge below
        super.onCreate(savedInstanceState)
        binding = ActivityGenerateVoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Uses the same transition type as finish, so the screen slides in and out along the same
        // edge.
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)

        // onCreate already runs on the main thread, so runOnUiThread runs this block at once.
        // Listeners and insets are therefore in place before the observers below deliver their
        // first value.
        runOnUiThread {
            setupViews()
            manageEdgeToEdge()
        }

        // The observers are bound to this activity's lifecycle. LiveData replays the latest value
        // when they start, so a recreated activity redraws the current state without a new
        // request.
        viewModel.state.observe(this) { handleState(it) }
        viewModel.event.observe(this) { handleEvent(it) }
        viewModel.baseEvent.observe(this) { handleBaseEvent(it) }

        // Sent on every onCreate, so a recreated activity reports the screen view again.
        TrackerManager.trackEvent(
            name = "screen_viewed",
            properties = hashMapOf(
                "feature" to "kiabi_gift_vouchers",
                "section" to "generate_a_gift_voucher"
            )
        )
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the exit animation replaces the default one. This covers
        // both the back button and the success dialog's finish call.
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_BOTTOM)
    }

    private fun manageEdgeToEdge() {
        // Only the top and right insets become margins; the layout handles the bottom and left
        // edges itself.
        binding.root.applyInsetsMargin(
            top = true,
            right = true
        )
    }

    private fun handleBaseEvent(event: BaseEvent) {
        // Only OnBackPressed is acted on; every other base event is ignored here.
        when (event) {
            is BaseEvent.OnBackPressed -> onBackPressed()
            else -> {}
        }
    }

    private fun handleEvent(event: GenerateVoucherEvent) {
        when (event) {
            is GenerateVoucherEvent.OnVoucherCreated -> {
                // Tracked before the dialog is shown, once per OnVoucherCreated event received.
                TrackerManager.trackEvent(
                    name = "pop_up_displayed",
                    properties = hashMapOf(
                        "feature" to "kiabi_gift_vouchers",
                        "section" to "generate_a_gift_voucher",
                        "pop_up" to "voucher_generated",
                    )
                )

                NavigationManager.showGenericDialog(
                    this@GenerateVoucherActivity,
                    GenericDialogFragment.Companion.DialogColor.WHITE,
                    ContextCompat.getDrawable(this, R.drawable.illu_voucher_created),
                    R.color.colorLily,
                    null,
                    null,
                    getString(R.string.generate_voucher_success_dialog_title),
                    getString(R.string.generate_voucher_success_dialog_content),
                    emptyList(),
                    getString(R.string.generate_voucher_success_dialog_button),
                    {
                        // Closing the screen here means the user leaves right after a successful
                        // generation, with the matching slide-out transition.
                        finish()
                    },
                    null,
                    {
                    },
                    false,
                )
            }
        }
    }

    private fun handleState(state: GenerateVoucherState) {
        when (state) {
            is GenerateVoucherState.Idle -> {
                // The let block ends in an assignment and so returns Unit. That makes the elvis
                // branch run only when amountAvailable is null, showing the loader in place of the
                // text until the amount arrives.
                state.amountAvailable?.let { amount ->
                    binding.generateVoucherAvailableAmountLoader.visibility = View.GONE
                    binding.voucherSellAmount.visibility = View.VISIBLE
                    binding.voucherSellAmount.text = amount
                } ?: {
                    binding.generateVoucherAvailableAmountLoader.visibility = View.VISIBLE
                    binding.voucherSellAmount.visibility = View.GONE
                }.invoke()
                state.amountPreview?.let { preview ->
                    binding.generateVoucherPreviewAmountLoader.visibility = View.GONE
                    binding.generateVoucherPreviewAmount.visibility = View.VISIBLE
                    binding.generateVoucherPreviewAmount.text = preview
                } ?: {
                    binding.generateVoucherPreviewAmountLoader.visibility = View.VISIBLE
                    // INVISIBLE, unlike the GONE used for the available amount, keeps the
                    // preview's space reserved, so the layout does not shift while the preview
                    // loads.
                    binding.generateVoucherPreviewAmount.visibility = View.INVISIBLE
                }.invoke()
                // Set on every state, so a null errorMessage clears an earlier error.
                binding.voucherAmountLayout.error = state.errorMessage
                // Runs on every emitted state that carries an error. For example, three keystrokes
                // that each keep the same error give three focus requests and three tracking
                // events.
                state.errorMessage?.let {
                    binding.voucherAmountField.requestFocus()

                    TrackerManager.trackEvent(
                        name = "error_message_displayed",
                        properties = hashMapOf(
                            "feature" to "kiabi_gift_vouchers",
                            "section" to "generate_a_gift_voucher",
                            "message" to state.errorMessage,
                        )
                    )
                }
                binding.generateVoucherButton.isEnabled = state.buttonEnabled
                // Re-enabled on every Idle state, which undoes the disabling done when generation
                // is confirmed once the view model emits again.
                binding.voucherAmountField.isEnabled = true
            }
        }
    }

    private fun setupViews() {
        with(binding) {
            back.setSafeOnClickListener {
                onBackPressed()
            }

            voucherAmountField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Called on each text change. Empty or non-integer text is sent as 0: "" and
                    // "1.5" both give 0, while "25" gives 25.
                    viewModel.previewVoucher(s.toString().toIntOrNull() ?: 0)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // Generation never starts from this tap alone; it only opens a confirmation dialog,
            // and the request is made from that dialog's confirm callback.
            generateVoucherButton.setSafeOnClickListener {
                TrackerManager.trackEvent(
                    name = "button_clicked",
                    properties = hashMapOf(
                        "feature" to "kiabi_gift_vouchers",
                        "section" to "generate_a_gift_voucher",
                        "button" to "generate_a_gift_voucher",
                    )
                )

                NavigationManager.showGenericDialog(
                    this@GenerateVoucherActivity,
                    GenericDialogFragment.Companion.DialogColor.WHITE,
                    null,
                    null,
                    getString(R.string.generate_voucher_confirm_dialog_chip),
                    GenericDialogFragment.Companion.ChipColor.LILY,
                    getString(R.string.generate_voucher_confirm_dialog_title),
                    getString(R.string.generate_voucher_confirm_dialog_content),
                    emptyList(),
                    getString(R.string.generate_voucher_confirm_dialog_button),
                    {
                        TrackerManager.trackEvent(
                            name = "pop_up_clicked",
                            properties = hashMapOf(
                                "feature" to "kiabi_gift_vouchers",
                                "section" to "generate_a_gift_voucher",
                                "pop_up" to "confirmation",
                                "button" to "generate_a_gift_voucher",
                            )
                        )

                        // Loading stays shown and input stays locked until the view model answers.
                        // Disabling the field stops text changes from sending new previews while
                        // the request runs.
                        generateVoucherButton.startLoading()
                        voucherAmountField.isEnabled = false
                        viewModel.generateVoucher(voucherAmountField.text.toString().toIntOrNull()!!)
                    },
                    getString(R.string.cancel),
                    {
                        // Cancelling only records the click; the field and button keep their
                        // current state.
                        TrackerManager.trackEvent(
                            name = "pop_up_clicked",
                            properties = hashMapOf(
                                "feature" to "kiabi_gift_vouchers",
                                "section" to "generate_a_gift_voucher",
                                "pop_up" to "confirmation",
                                "button" to "cancel",
                            )
                        )
                    },
                    true,
                )
            }
        }
    }
}
