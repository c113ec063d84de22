/*
 * Selects whether Button renders enabled, disabled or with a loading indicator.
 */
package com.galranex.mobile.presentation.compose.components.button

sealed class ButtonState {
    data object Enabled : ButtonState()
    data object Disabled : ButtonState()
    data object ShowCircularIndicator : ButtonState()
}
