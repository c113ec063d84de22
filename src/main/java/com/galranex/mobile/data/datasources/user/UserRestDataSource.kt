/*
 * Loads the current user's profile by calling users/me with the given token, turning the Retrofit
 * Response into a Result and returning its data.
 */
package com.galranex.mobile.data.datasources.user

import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.utils.extensions.suspendRunCatching
import io.customer.sdk.extensions.toResult

@Suppress("TooGenericExceptionCaught")
class UserRestDataSource(
    private val userService: UserService,
    private val apiExceptionMapper: ApiExceptionMapper,
) {

    suspend fun getMe(
        token: String,
    ): GalranexUser = suspendRunCatching {
        userService.getMe(
            jwt = token,
            url = "users/me",
        ).toResult().getOrElse {
            throw apiExceptionMapper.map(it)
        }.data
    }.getOrElse {
        throw apiExceptionMapper.map(it)
    }
}
