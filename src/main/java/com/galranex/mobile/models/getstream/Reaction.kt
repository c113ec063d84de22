/*
 * Gson model of one reaction: its kind plus the activity and user ids it links.
 */
package com.galranex.mobile.models.getstream

import com.google.gson.annotations.SerializedName

class Reaction (
        val id: String,
        @SerializedName("activity_id")
        val activityId: String?,
        val kind: String?,
        @SerializedName("user_id")
        val userId: String?
)
