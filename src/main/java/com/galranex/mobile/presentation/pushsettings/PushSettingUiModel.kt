/*
 * Display model for one push setting row; subtitle may be null, and category defaults to OTHER
 * when omitted.
 */
package com.galranex.mobile.presentation.pushsettings

import com.galranex.mobile.domain.pushsettings.PushSettingEntity.PushSettingCategory

data class PushSettingUiModel(
    val id: String,
    val title: String,
    val subtitle: String?,
    val recommended: Boolean,
    val enabled: Boolean,
    val category: PushSettingCategory = PushSettingCategory.OTHER,
)
