/*
 * Gson model of a follow link between a target id and a feed id.
 */
package com.galranex.mobile.models.getstream

import com.google.gson.annotations.SerializedName

class Follow (
        @SerializedName("target_id")
        val targetId: String?,
        @SerializedName("feed_id")
        val feedId: String?
)
