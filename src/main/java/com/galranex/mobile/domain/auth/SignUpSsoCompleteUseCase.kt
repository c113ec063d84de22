package com.galranex.mobile.domain.auth

import com.galranex.mobile.data.datasources.auth.AuthRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.domain.entities.CompleteSignUp
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * This use case completes the sign-up process of the SSO
 * users, sending the sign-up data along with their token
 */
class SignUpSsoCompleteUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val authRestDataSource: AuthRestDataSource
) : ResultUseCase<SignUpSsoCompleteUseCase.InputParams, Unit>(dispatcher) {
    override suspend fun compute(params: InputParams) {
        // The token and sign-up data are passed through as given. An empty token is not checked
        // here, so the data source or server must reject it.
        authRestDataSource.completeSsoSignUp(params.token, params.signUp)
    }

    data class InputParams(val token: String, val signUp: CompleteSignUp)
}
