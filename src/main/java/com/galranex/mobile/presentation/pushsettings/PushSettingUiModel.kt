package com.galranex.mobile.presentation.pushsettings

/**
 * subtitle is nullable; id, title and both flags are always set.
 */
data class PushSettingUiModel(
    val id: String,
    val title: String,
    val subtitle: String?,
    val recommended: Boolean,
    val enabled: Boolean,
)
