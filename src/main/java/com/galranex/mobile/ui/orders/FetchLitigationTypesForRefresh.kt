/*
 * Returns APIManager's litigation type list as is; the caller must be in a coroutine.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.managers.APIManager
import com.galranex.mobile.models.contentful.LitigationType

private suspend fun fetchLitigationTypesForRefresh(): List<LitigationType> {
    return APIManager.fetchLitigationTypes()
}
