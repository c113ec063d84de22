/*
 * Holds a saved-search reply: a success flag, a nullable SavedSearch list, and messages that may
 * contain nulls.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.SavedSearch

data class SavedSearchResponse(
    val success: Boolean,
    val data: List<SavedSearch>?,
    val messages: List<Any?>
) {
    companion object
}
