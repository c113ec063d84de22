/*
 * Single-user reply; unlike in SavedSearchResponse, its data is declared non-null.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.GalranexUser

data class UserResponse(
    val success: Boolean,
    val data: GalranexUser,
    val messages: List<Any>
)
