package com.galranex.mobile.domain.auth

import com.galranex.mobile.data.datasources.auth.AuthRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.domain.entities.AuthType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class SignUpCheckTwoFactorCodeUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val authRestDataSource: AuthRestDataSource
) : ResultUseCase<SignUpCheckTwoFactorCodeUseCase.InputParams, Unit>(dispatcher) {
    /**
     * Checks the code sent by SignUpSendTwoFactorCodeUseCase, on the endpoint of the same flow.
     */
    override suspend fun compute(params: InputParams) {
        when (params.type) {
            AuthType.SIGN_UP -> authRestDataSource.verifySignUpValidationCode(params.token, params.email, params.code)
            AuthType.LOGIN -> authRestDataSource.verifyLoginValidationCode(params.token, params.email, params.code)
            AuthType.VERIFY_LOGGED_IN, AuthType.PAYOUT, AuthType.IBAN, AuthType.EDIT_IBAN,
            AuthType.CHANGE_EMAIL_CURRENT, AuthType.CHANGE_EMAIL_NEW ->
                authRestDataSource.verifyAccountValidationCodeFor(params.type, params.token, params.email, params.code)
        }
    }

    /**
     * @param type the flow the code was sent for
     * @param token the user token
     * @param email the email the code was sent to
     * @param code the code the user typed
     */
    data class InputParams(val type: AuthType, val token: String, val email: String, val code: String)
}
