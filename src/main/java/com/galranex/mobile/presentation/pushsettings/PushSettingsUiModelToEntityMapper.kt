/*
 * Turns a push setting UI model back into a domain PushSettingEntity through the
 * ModelToEntityMapper contract.
 */
package com.galranex.mobile.presentation.pushsettings

import com.galranex.mobile.domain.core.ModelToEntityMapper
import com.galranex.mobile.domain.pushsettings.PushSettingEntity

class PushSettingsUiModelToEntityMapper : ModelToEntityMapper<PushSettingUiModel, PushSettingEntity> {
    /**
     * No field is checked or changed here, so the id and enabled value the UI holds reach the
     * entity as they are.
     */
    override fun convertToEntity(model: PushSettingUiModel): PushSettingEntity {
        // Every field is copied across one to one.
        return PushSettingEntity(
            id = model.id,
            title = model.title,
            category = model.category,
            subtitle = model.subtitle,
            recommended = model.recommended,
            enabled = model.enabled,
        )
    }
}
