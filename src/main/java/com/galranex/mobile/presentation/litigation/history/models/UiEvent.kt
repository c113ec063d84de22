/*
 * Closed set of the two argument-free user actions: going back and rating.
 */
package com.galranex.mobile.presentation.litigation.history.models

sealed class UiEvent {
    data object OnBackClicked : UiEvent()
    data object OnRateClicked : UiEvent()
}
