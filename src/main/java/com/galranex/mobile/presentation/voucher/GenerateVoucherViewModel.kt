/*
 * Validates a requested voucher amount, previews it after a debounce, and creates the voucher,
 * reporting results as Idle states or a creation event. previewVoucher cancels any pending preview
 * and rejects amounts outside 1..15 or above the main wallet balance. For a valid amount it shows
 * a loading state, waits, and asks PreviewVoucherUseCase for the resulting amount. generateVoucher
 * runs independently of the preview job. Each published state re-reads the balance from
 * UserManager.
 */
package com.galranex.mobile.presentation.voucher

import androidx.lifecycle.viewModelScope
import com.galranex.mobile.R
import com.galranex.mobile.domain.voucher.GenerateVoucherUseCase
import com.galranex.mobile.domain.voucher.PreviewVoucherUseCase
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.presentation.core.BaseViewModel
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.utils.extensions.formatTo
import com.galranex.mobile.utils.extensions.toDate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reads the wallet once at construction; no main wallet shows 0.00 €.
 */
@HiltViewModel
class GenerateVoucherViewModel @Inject constructor(
    private val previewVouchersUseCase: PreviewVoucherUseCase,
    private val generateVouchersUseCase: GenerateVoucherUseCase,
    private val translator: Translator,
) : BaseViewModel<GenerateVoucherState, GenerateVoucherEvent>(
    GenerateVoucherState.Idle(
        amountAvailable = String.format("%.2f €", UserManager.mainWallet()?.amount ?: 0.0),
        amountPreview = DEFAULT_AMOUNT,
        errorMessage = null,
        buttonEnabled = false
    )
) {
    companion object {
        const val DEFAULT_AMOUNT = "0€"
        /**
         * Inclusive whole-amount bounds: 15 passes, 16 gets the maximum error.
         */
        const val MAXIMUM_AMOUNT = 15
        const val MINIMUM_AMOUNT = 1
        /**
         * Debounce window in milliseconds before a preview reaches the use case.
         */
        const val MS_PREVIEW_DELAY = 1500L
    }

    /**
     * Pending preview coroutine, cancelled by the next previewVoucher call.
     */
    private var previewAmountJob: Job? = null

    fun previewVoucher(amount: Int) {
        // Cancelling first stops a waiting or in-flight preview from overwriting the state this
        // call publishes, even for invalid input.
        previewAmountJob?.cancel()

        // Below the minimum, such as 0, the screen resets with no error.
        if (amount < MINIMUM_AMOUNT) {
            publishState(
                GenerateVoucherState.Idle(
                    amountAvailable = String.format("%.2f €", UserManager.mainWallet()?.amount ?: 0.0),
                    amountPreview = DEFAULT_AMOUNT,
                    errorMessage = null,
                    buttonEnabled = false
                )
            )

            return
        }

        // Checked before the balance: 20 with a 50 € wallet shows the maximum error.
        if (amount > MAXIMUM_AMOUNT) {
            publishState(
                GenerateVoucherState.Idle(
                    amountAvailable = String.format("%.2f €", UserManager.mainWallet()?.amount ?: 0.0),
                    amountPreview = DEFAULT_AMOUNT,
                    errorMessage = translator.getString(
                        R.string.generate_voucher_max_amount_error
                    ),
                    buttonEnabled = false
                )
            )

            return
        }

        // 10 against a balance of 8.50 fails; with no main wallet every amount fails.
        if (amount > (UserManager.mainWallet()?.amount ?: 0.0)) {
            publishState(
                GenerateVoucherState.Idle(
                    amountAvailable = String.format("%.2f €", UserManager.mainWallet()?.amount ?: 0.0),
                    amountPreview = DEFAULT_AMOUNT,
                    errorMessage = translator.getString(
                        R.string.generate_voucher_wallet_error
                    ),
                    buttonEnabled = false
                )
            )

            return
        }

        previewAmountJob = viewModelScope.launch {
            // A null preview marks loading.
            publishState(
                GenerateVoucherState.Idle(
                    amountAvailable = String.format("%.2f €", UserManager.mainWallet()?.amount ?: 0.0),
                    amountPreview = null,
                    errorMessage = null,
                    buttonEnabled = false
                )
            )

            // Cancellable, so calls for 1 then 12 within 1.5 seconds send only 12 to the use case.
            delay(MS_PREVIEW_DELAY)

            val result = previewVouchersUseCase.execute(
                PreviewVoucherUseCase.InputParams(
                    token = UserManager.firebaseToken,
                    amount = amount
                )
            )

            if (result.isSuccess) {
                val output = result.getOrThrow()

                // Requesting 10 and getting 12.00 gives no error since 12.00 ≥ 10 × 1.2; getting
                // 11.50 shows the limit error with the reset date turned from yyyy-MM-dd into
                // dd.MM.yyyy. The button is enabled either way.
                publishState(
                    GenerateVoucherState.Idle(
                        amountAvailable = String.format("%.2f €", UserManager.mainWallet()?.amount ?: 0.0),
                        amountPreview = String.format("%.2f €", output.amount),
                        errorMessage = if (output.amount >= amount * 1.2) {
                            null
                        } else {
                            translator.getStringFormat(
                                R.string.generate_voucher_limit_error,
                                output.contributionResetDate.toDate("yyyy-MM-dd").formatTo("dd.MM.yyyy")
                            )
                        },
                        buttonEnabled = true
                    )
                )
            }

            // Failure resets the preview, disables the button and sets an empty error message.
            if (result.exceptionOrNull() != null) {
                publishState(
                    GenerateVoucherState.Idle(
                        amountAvailable = String.format("%.2f €", UserManager.mainWallet()?.amount ?: 0.0),
                        amountPreview = DEFAULT_AMOUNT,
                        errorMessage = "",
                        buttonEnabled = false
                    )
                )
            }
        }
    }

    fun generateVoucher(amount: Int) {
        // Without a user email nothing is sent and no state changes.
        val userEmail = UserManager.galranexUser?.email ?: return

        // Not tracked in previewAmountJob, so later previews do not cancel it.
        viewModelScope.launch {
            val result = generateVouchersUseCase.execute(
                GenerateVoucherUseCase.InputParams(
                    token = UserManager.firebaseToken,
                    amount = amount,
                    email = userEmail
                )
            )

            if (result.isSuccess) {
                // Success changes no state; only this event reports it.
                publishEvent(GenerateVoucherEvent.OnVoucherCreated)
            }

            if (result.exceptionOrNull() != null) {
                publishState(
                    GenerateVoucherState.Idle(
                        amountAvailable = String.format("%.2f €", UserManager.mainWallet()?.amount ?: 0.0),
                        amountPreview = DEFAULT_AMOUNT,
                        errorMessage = "",
                        buttonEnabled = false
                    )
                )
            }
        }
    }
}
