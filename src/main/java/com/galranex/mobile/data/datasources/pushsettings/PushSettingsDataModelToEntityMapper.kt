/*
 * Turns a Gson push setting into the domain PushSettingEntity, parsing the category string through
 * PushSettingCategory.from.
 */
package com.galranex.mobile.data.datasources.pushsettings

import com.galranex.mobile.domain.core.ModelToEntityMapper
import com.galranex.mobile.domain.pushsettings.PushSettingEntity

class PushSettingsDataModelToEntityMapper :
    ModelToEntityMapper<PushSettingDataModel, PushSettingEntity> {

    override fun convertToEntity(model: PushSettingDataModel): PushSettingEntity {
        // The arguments are positional, so their order must match the PushSettingEntity
        // constructor; a null description stays null.
        return PushSettingEntity(
            model.id,
            model.title,
            PushSettingEntity.PushSettingCategory.from(model.category),
            model.description,
            model.isRecommended,
            model.value,
        )
    }
}
