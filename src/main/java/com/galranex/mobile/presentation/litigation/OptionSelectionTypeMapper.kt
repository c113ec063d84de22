/*
 * Converts between OptionSelectionType values and their translated display strings, using the
 * translator for both directions. Text is turned back into a value by comparing it with the
 * translated yes and no strings.
 */
package com.galranex.mobile.presentation.litigation

import com.galranex.mobile.R
import com.galranex.mobile.domain.core.EntityMapper
import com.galranex.mobile.presentation.litigation.models.OptionSelectionType
import com.galranex.mobile.ui.core.translator.Translator

class OptionSelectionTypeMapper(
    private val translator: Translator
) : EntityMapper<String, OptionSelectionType> {

    override fun convertToModel(entity: OptionSelectionType): String {
        return translator.getString(when (entity) {
            OptionSelectionType.YES -> R.string.optionSelectionTypeYes
            OptionSelectionType.NO -> R.string.optionSelectionTypeNo
            OptionSelectionType.UNKNOWN -> R.string.optionSelectionTypeUnknown
        })
    }

    /**
     * The match is exact string equality against the current translations. Any text that is
     * neither the yes nor the no string becomes UNKNOWN, including the translated unknown text
     * itself and an empty string.
     */
    override fun convertToEntity(model: String): OptionSelectionType {
        return when (model) {
            translator.getString(R.string.optionSelectionTypeYes) -> OptionSelectionType.YES
            translator.getString(R.string.optionSelectionTypeNo) -> OptionSelectionType.NO
            else -> OptionSelectionType.UNKNOWN
        }
    }
}
