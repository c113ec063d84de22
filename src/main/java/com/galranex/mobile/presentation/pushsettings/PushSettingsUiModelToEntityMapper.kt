package com.galranex.mobile.presentation.pushsettings

import com.galranex.mobile.domain.core.ModelToEntityMapper
import com.galranex.mobile.domain.pushsettings.PushSettingEntity

class PushSettingsUiModelToEntityMapper : ModelToEntityMapper<PushSettingUiModel, PushSettingEntity> {
    override fun convertToEntity(model: PushSettingUiModel): PushSettingEntity {
        // Category is always set to OTHER whatever the model holds; the other fields are copied
        // across one to one.
        return PushSettingEntity(
            id = model.id,
            title = model.title,
            category = PushSettingEntity.PushSettingCategory.OTHER,
            subtitle = model.subtitle,
            recommended = model.recommended,
            enabled = model.enabled,
        )
    }
}
