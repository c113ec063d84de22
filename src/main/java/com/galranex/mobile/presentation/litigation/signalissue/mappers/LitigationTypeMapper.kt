/*
 * Builds one IssueUiModel per LitigationType from its slug and name, in input order. An empty
 * input list gives an empty result.
 */
package com.galranex.mobile.presentation.litigation.signalissue.mappers

import com.galranex.mobile.domain.core.EntityToModelMapper
import com.galranex.mobile.models.contentful.LitigationType
import com.galranex.mobile.presentation.litigation.signalissue.models.IssueUiModel

class LitigationTypeMapper : EntityToModelMapper<List<LitigationType>, List<IssueUiModel>> {
    override fun convertToModel(entity: List<LitigationType>): List<IssueUiModel> {
        return entity.map {
            IssueUiModel(it.slug, it.name)
        }
    }
}
