/*
 * Routes each of the four button click events to the view model's handleButtonAction with the
 * event's action, so every button is handled the same way.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.ui.orders.models.UiEvent

fun OrderDetailsViewModel.onEventAction(uiEvent: UiEvent) {
    when (uiEvent) {
        is UiEvent.OnPrimaryButtonClicked -> handleButtonAction(uiEvent.action)
        is UiEvent.OnSecondaryButtonClicked -> handleButtonAction(uiEvent.action)
        is UiEvent.OnTertiaryButtonClicked -> handleButtonAction(uiEvent.action)
        is UiEvent.OnBottomButtonClicked -> handleButtonAction(uiEvent.action)
    }
}
