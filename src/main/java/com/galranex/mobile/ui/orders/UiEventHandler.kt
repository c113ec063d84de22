package com.galranex.mobile.ui.orders

import com.galranex.mobile.ui.orders.models.UiEvent

/**
 * Named class for UI event handling
 *
 * @param viewModel The ViewModel to pass events to
 */
internal class UiEventHandler(
    private val viewModel: OrderDetailsViewModel
) : (UiEvent) -> Unit {
    /**
     * Forwards every event unchanged to the view model, with no filtering.
     */
    override fun invoke(event: UiEvent) {
        viewModel.onEvent(event)
    }
}
