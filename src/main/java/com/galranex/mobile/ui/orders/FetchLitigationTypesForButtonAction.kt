/*
 * Suspends while APIManager fetches the litigation types and returns its list unchanged.
 */
package com.galranex.mobile.ui.orders

import com.galranex.mobile.managers.APIManager
import com.galranex.mobile.models.contentful.LitigationType

private suspend fun fetchLitigationTypesForButtonAction(): List<LitigationType> {
    return APIManager.fetchLitigationTypes()
}
