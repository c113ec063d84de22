/*
 * Changes the account email by passing the token and new address to
 * AuthRestDataSource.changeEmail; the use case yields Unit.
 */
package com.galranex.mobile.domain.auth

import com.galranex.mobile.data.datasources.auth.AuthRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import kotlinx.coroutines.Dispatchers

class ChangeEmailUseCase(private val authRestDataSource: AuthRestDataSource) : ResultUseCase<ChangeEmailUseCase.InputParams, Unit>(Dispatchers.Default) {
    data class InputParams(
        val token: String,
        val email: String
    )

    /**
     * Any value changeEmail returns is discarded, so callers learn only that the call finished.
     */
    override suspend fun compute(params: InputParams) {
        authRestDataSource.changeEmail(
            token = params.token,
            newEmail = params.email
        )
    }
}
