/*
 * Holds immutable display data for one delivery information entry: text, time, icon, highlight
 * flag, optional hint, up to four optional buttons, and optional detail items.
 */
package com.galranex.mobile.presentation.compose.components.litigation

import com.galranex.mobile.presentation.compose.components.button.ButtonState
import com.galranex.mobile.ui.orders.models.UiEvent

/**
 * Each button slot pairs a nullable label and action with a state that defaults to Enabled, so
 * callers pass only the slots they use; desc is a CharSequence so it can carry styled text.
 */
data class DeliveryInfoUiModel(
    val id: String,
    val title: String,
    val desc: CharSequence,
    val time: String,
    val isHighlight: Boolean,
    val icon: Int,
    val hintText: String? = null,

    val primaryButtonText: String? = null,
    val primaryAction: UiEvent.ButtonAction? = null,
    val primaryButtonState: ButtonState = ButtonState.Enabled,

    val secondaryButtonText: String? = null,
    val secondaryAction: UiEvent.ButtonAction? = null,
    val secondaryButtonState: ButtonState = ButtonState.Enabled,

    val tertiaryButtonText: String? = null,
    val tertiaryAction: UiEvent.ButtonAction? = null,
    val tertiaryButtonState: ButtonState = ButtonState.Enabled,

    val bottomButtonText: String? = null,
    val bottomAction: UiEvent.ButtonAction? = null,
    val bottomButtonState: ButtonState = ButtonState.Enabled,
    val litigationDetails: List<DetailContentItems>? = null
)
