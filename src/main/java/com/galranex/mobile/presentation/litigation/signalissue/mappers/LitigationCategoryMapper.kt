/*
 * Turns the categories of one LitigationType into IssueUiModel items, each built from the
 * category's type and name. Order is kept, and a type with no categories gives an empty list.
 */
package com.galranex.mobile.presentation.litigation.signalissue.mappers

import com.galranex.mobile.domain.core.EntityToModelMapper
import com.galranex.mobile.models.contentful.LitigationType
import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel

class LitigationCategoryMapper :
    EntityToModelMapper<LitigationCategoryMapper.InputParams, List<IssueUiModel>> {

    data class InputParams(
        val litigationType: LitigationType
    )

    override fun convertToModel(entity: InputParams): List<IssueUiModel> {
        return entity.litigationType.categories.map {
            IssueUiModel(it.type, it.name)
        }
    }
}
