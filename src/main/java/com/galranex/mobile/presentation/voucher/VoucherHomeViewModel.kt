/*
 * Holds the voucher home screen state, loading vouchers through the use case and the wallet amount
 * through UserManager. Each state change goes through publish, which records it in latest first,
 * so every update copies the newest state and leaves the other field intact. The state starts with
 * both fields null, and init replaces it at once with the main wallet amount.
 */
package com.galranex.mobile.presentation.voucher

import androidx.lifecycle.viewModelScope
import com.galranex.mobile.domain.voucher.GetVouchersUseCase
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.presentation.core.BaseEvent
import com.galranex.mobile.presentation.core.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class VoucherHomeViewModel @Inject constructor(
    private val getVouchersUseCase: GetVouchersUseCase,
    private val voucherMapper: VoucherEntityToUIModelMapper
): BaseViewModel<VoucherHomeState, VoucherHomeEvent>(
    defaultState = VoucherHomeState.Idle(
        vouchers = null,
        availableWalletAmount = null
    )
) {

    /** The newest state published: postValue delivers it later, so state.value may still be older. */
    private var latest = VoucherHomeState.Idle(vouchers = null, availableWalletAmount = null)

    private fun publish(state: VoucherHomeState.Idle) {
        latest = state
        publishState(state)
    }

    init {
        val mainAmount = UserManager.mainWallet()?.amount ?: 0.0
        // Uses the default locale, so 12.5 becomes "12.50 €" or "12,50 €"; a missing main wallet
        // shows as zero.
        val amountString = String.format("%.2f \u20ac", mainAmount)
        publish(VoucherHomeState.Idle(
            vouchers = null,
            availableWalletAmount = amountString
        ))
    }

    fun loadVouchers() {
        viewModelScope.launch {
            val firebaseToken = UserManager.firebaseToken
            val vouchers = getVouchersUseCase.execute(
                params = GetVouchersUseCase.InputParams(
                    token = firebaseToken
                )
            )

            // A Result is either success or failure, so only one of these two blocks publishes; a
            // failure sets an empty list, so the list is non-null after any finished load.
            if (vouchers.isSuccess) {
                vouchers.getOrThrow().let {
                    var state = latest
                    state = state.copy(
                        vouchers = it.vouchers.map { voucher ->
                            voucherMapper.convertToModel(voucher)
                        }
                    )

                    publish(state)
                }
            }

            if (vouchers.exceptionOrNull() != null) {
                var state = latest
                state = state.copy(
                    vouchers = listOf()
                )

                publish(state)
            }
        }
    }

    fun loadWalletAmount() {
        // Clears the amount first, so it stays null until retrieveWallet calls back.
        var state = latest
        state = state.copy(
            availableWalletAmount = null
        )

        publish(state)

        // Passes reload as true only when the most recent screen event is OnCreateVoucherPressed.
        val reload = event.value == VoucherHomeEvent.OnCreateVoucherPressed

        UserManager.retrieveWallet(reload) {
            // Takes the first wallet typed "MAIN"; a null list or no match formats as zero.
            val amount = it
                ?.firstOrNull { wallet ->
                    wallet.type == "MAIN"
                }
                ?.amount

            val wallet = String.format("%.2f \u20ac", amount ?: 0.0)

            // Copies the newest state, so a list loaded meanwhile is kept.
            publish(latest.copy(
                availableWalletAmount = wallet
            ))
        }
    }

    fun backPressed() {
        // Goes through the base event stream, unlike the two presses below.
        publishBaseEvent(BaseEvent.OnBackPressed)
    }

    fun informationPressed() {
        publishEvent(VoucherHomeEvent.OnInformationPressed)
    }

    fun createVoucherPressed() {
        publishEvent(VoucherHomeEvent.OnCreateVoucherPressed)
    }
}
