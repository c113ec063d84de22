/*
 * Wraps the list of Follow records carried in a response body.
 */
package com.galranex.mobile.services.responses

import com.galranex.mobile.models.getstream.Follow

data class FollowResponse(
        val results: List<Follow>
) {
    companion object
}
