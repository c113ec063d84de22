package com.galranex.mobile.presentation.compose.components.template

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview on a compact phone screen.
 */
@Preview(name = "Compact", device = Devices.PHONE, showBackground = true)
annotation class GalranexCompactPreview
