/*
 * Holds the display data for one switch row, with optional chip.
 */
package com.galranex.mobile.presentation.compose.components

data class SwitchItemUiModel(
    val id: String,
    val title: String,
    val subtitle: String?,
    val chip: String? = null,
    val enabled: Boolean = true,
)
