/*
 * Converts a domain PushSettingEntity back into the Gson data model, writing the category as its
 * value string.
 */
package com.galranex.mobile.data.datasources.pushsettings

import com.galranex.mobile.domain.core.EntityToModelMapper
import com.galranex.mobile.domain.pushsettings.PushSettingEntity

class PushSettingsEntityToDataModelMapper : EntityToModelMapper<PushSettingEntity, PushSettingDataModel> {
    override fun convertToModel(entity: PushSettingEntity): PushSettingDataModel {
        // A null subtitle becomes "", so going from entity to model and back yields "" rather than
        // null.
        return PushSettingDataModel(
            id = entity.id,
            title = entity.title,
            category = entity.category.value,
            description = entity.subtitle ?: "",
            isRecommended = entity.recommended,
            value = entity.enabled
        )
    }
}
