/*
 * Models the button taps on an orders screen as one event type per button slot. Each event carries
 * an action value, so a handler can branch on both where the tap came from and what it asks for.
 */
package com.galranex.mobile.ui.orders.models

sealed class UiEvent {
    data class OnPrimaryButtonClicked(val action: ButtonAction) : UiEvent()
    data class OnSecondaryButtonClicked(val action: ButtonAction) : UiEvent()
    data class OnTertiaryButtonClicked(val action: ButtonAction) : UiEvent()
    data class OnBottomButtonClicked(val action: ButtonAction) : UiEvent()

    /**
     * All four button slots share this one action set, so the same action can arrive from any
     * slot.
     */
    enum class ButtonAction {
        RATE_ORDER,
        SEE_HISTORY,
        SEE_DELIVERY,
        DELIVERY_ISSUE,
        PRODUCT_ISSUE,
        EVERYTHING_IS_OK,
        EVERYTHING_IS_FINALLY_OK,
        FIND_AMICABLY_SOLUTION,
        LET_KIABI_INTERVENE,
        ARRANGEMENT_ACCEPT_OFFER,
        ARRANGEMENT_REJECT_OFFER
    }
}
