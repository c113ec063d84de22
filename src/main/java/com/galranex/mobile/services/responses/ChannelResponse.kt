/*
 * Holds one page of feed activities plus the marker for the next page.
 */
package com.galranex.mobile.services.responses

import com.galranex.mobile.models.getstream.Activity

data class ChannelResponse(
        val next: String,
        val results: List<Activity>
) {
    companion object
}
