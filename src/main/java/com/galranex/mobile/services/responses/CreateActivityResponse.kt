package com.galranex.mobile.services.responses

/**
 * The feed's answer to a new activity: the id it was given.
 */
data class CreateActivityResponse(
        val id: String?
)
