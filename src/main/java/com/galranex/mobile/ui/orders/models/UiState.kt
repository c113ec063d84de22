/*
 * Three screen states, where only Content carries data: the delivery info model to show.
 */
package com.galranex.mobile.ui.orders.models

import com.galranex.mobile.presentation.compose.components.litigation.DeliveryInfoUiModel

sealed class UiState {
    data object Idle : UiState()
    data object Loading : UiState()
    data class Content(
        val deliveryInfoUiModel: DeliveryInfoUiModel
    ) : UiState()
}
