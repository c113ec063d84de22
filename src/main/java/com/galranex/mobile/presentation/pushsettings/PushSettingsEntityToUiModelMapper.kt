/*
 * Turns a domain push setting entity into the UI model that the settings screen shows.
 */
package com.galranex.mobile.presentation.pushsettings

import com.galranex.mobile.domain.core.EntityToModelMapper
import com.galranex.mobile.domain.pushsettings.PushSettingEntity

class PushSettingsEntityToUiModelMapper : EntityToModelMapper<PushSettingEntity, PushSettingUiModel> {
    /**
     * Each field is copied one to one, with no defaults or filtering.
     */
    override fun convertToModel(entity: PushSettingEntity) =
        PushSettingUiModel(
            id = entity.id,
            title = entity.title,
            subtitle = entity.subtitle,
            recommended = entity.recommended,
            enabled = entity.enabled,
            category = entity.category
        )
}
