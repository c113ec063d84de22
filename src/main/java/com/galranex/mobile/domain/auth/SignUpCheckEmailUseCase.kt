/*
 * Checks an email during sign-up by passing it and a token to AuthRestDataSource.checkEmailSignUp;
 * the use case yields Unit.
 */
package com.galranex.mobile.domain.auth

import com.galranex.mobile.data.datasources.auth.AuthRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import kotlinx.coroutines.Dispatchers

class SignUpCheckEmailUseCase(private val authRestDataSource: AuthRestDataSource) : ResultUseCase<SignUpCheckEmailUseCase.InputParams, Unit>(Dispatchers.Default) {
    data class InputParams(
        val email: String,
        val token: String
    )

    /**
     * Drops any value checkEmailSignUp returns, so the outcome lies only in whether the call
     * completes.
     */
    override suspend fun compute(params: InputParams) {
        authRestDataSource.checkEmailSignUp(
            email = params.email,
            token = params.token
        )
    }
}
