/*
 * Multi-user reply with a non-null GalranexUser list and a messages list.
 */
package com.galranex.mobile.services.responses.galranex

import com.galranex.mobile.models.marketplace.GalranexUser

data class UsersResponse(
    val success: Boolean,
    val data: List<GalranexUser>,
    val messages: List<Any>
)
