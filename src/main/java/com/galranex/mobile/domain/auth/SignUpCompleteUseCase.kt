/*
 * Forwards the token and the CompleteSignUp to completeSignUp on the auth data source and returns
 * its String unchanged. The dispatcher, Dispatchers.Default unless one is given, only goes to
 * ResultUseCase.
 */
package com.galranex.mobile.domain.auth

import com.galranex.mobile.data.datasources.auth.AuthRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.domain.entities.CompleteSignUp
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Creates the account of an e-mail sign-up with its data, under the reCAPTCHA token.
 */
class SignUpCompleteUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val authRestDataSource: AuthRestDataSource
) : ResultUseCase<SignUpCompleteUseCase.InputParams, String>(dispatcher) {
    override suspend fun compute(params: InputParams): String =
        authRestDataSource.completeSignUp(params.recaptchaToken, params.completeSignUpEntity)

    /**
     * Bundles the token and the entity so both reach compute as one argument.
     */
    data class InputParams(val recaptchaToken: String, val completeSignUpEntity: CompleteSignUp)
}
