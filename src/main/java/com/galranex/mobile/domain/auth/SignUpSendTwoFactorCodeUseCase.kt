package com.galranex.mobile.domain.auth

import com.galranex.mobile.data.datasources.auth.AuthRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.domain.entities.AuthType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class SignUpSendTwoFactorCodeUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val authRestDataSource: AuthRestDataSource
) : ResultUseCase<SignUpSendTwoFactorCodeUseCase.InputParams, Unit>(dispatcher) {
    /**
     * Sends a new validation code to the provided email
     */
    override suspend fun compute(params: InputParams) {
        // Every AuthType value is listed, so adding a new type breaks compilation until it is
        // routed here. Only sign-up and login get their own endpoints.
        when (params.type) {
            // fluxo de criação de conta
            AuthType.SIGN_UP -> authRestDataSource.sendSignUpValidationCode(params.token, params.email)
            // fluxo de logins comuns
            AuthType.LOGIN -> authRestDataSource.sendLoginValidationCode(params.token, params.email)
            // fluxos de verificação da conta (logged in, saque, IBAN, troca de e-mail)
            AuthType.VERIFY_LOGGED_IN, AuthType.PAYOUT, AuthType.IBAN, AuthType.EDIT_IBAN,
            AuthType.CHANGE_EMAIL_CURRENT, AuthType.CHANGE_EMAIL_NEW -> {
                // These verification flows share one endpoint. Only this branch passes the type
                // along, so the data source can tell which flow the code is for.
                authRestDataSource.sendAccountValidationCodeFor(params.type, params.token, params.email)
            }
        }
    }

    /**
     * Params for code use
     * @param type the type of code we need to send
     * @param token the user token
     * @param email the email to send the new code to
     */
    data class InputParams(val type: AuthType, val token: String, val email: String)
}
