/*
 * Closed set of screen states: loading, an error carrying a title and message, or content holding
 * the delivery infos to display.
 */
package com.galranex.mobile.presentation.litigation.history.models

import com.galranex.mobile.presentation.compose.components.litigation.DeliveryInfoUiModel

sealed class UiState {
    data object Loading : UiState()
    data class Error(val title: String, val message: String) : UiState()
    data class Content(val deliveryInfos: List<DeliveryInfoUiModel>) : UiState()
}
