/*
 * Wraps the account authentication REST endpoints. Each suspend method builds a request body and
 * calls AuthService with a token and a relative users/v3 path, then either completes or throws.
 * Errors from the calls, including non-success HTTP responses turned into HttpException, are
 * caught by suspendRunCatching and passed through ApiAuthExceptionMapper before being rethrown.
 * completeSignUp and login return a data string read from the response body, while the other
 * methods only check for success.
 */
package com.galranex.mobile.data.datasources.auth

import com.galranex.mobile.data.models.CompleteSignUpRequestBody
import com.galranex.mobile.data.models.CompleteSsoSignUpRequestBody
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.domain.entities.CompleteSignUp
import com.galranex.mobile.utils.extensions.suspendRunCatching
import io.customer.sdk.extensions.toResult
import retrofit2.HttpException

/**
 * Keeps no state of its own: authService performs the requests, and apiAuthExceptionMapper decides
 * which exception each failure becomes.
 */
class AuthRestDataSource(private val authService: AuthService, private val apiAuthExceptionMapper: ApiAuthExceptionMapper) {

    /**
     * Posts only the email to the signup endpoint. A successful response returns Unit, and any
     * non-2xx status is thrown as HttpException inside the catching block.
     */
    suspend fun checkEmailSignUp(token: String, email: String) {
        val requestBody = hashMapOf<String, Any>("email" to email)
        val result = suspendRunCatching {
            val response = authService.signup(token, "users/v3/auth/signup", requestBody)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        // Rethrows the mapped exception instead of the original, so callers handle the mapper's
        // types. On success nothing is thrown.
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

    /**
     * Uses the same verifyValidationCode call as the login variant below; the two differ only in
     * path, signup versus login validate-code.
     */
    suspend fun verifySignUpValidationCode(
        token: String, email: String, code: String,
    ) {
        val requestBody = hashMapOf<String, Any>("email" to email, "code" to code)
        val result = suspendRunCatching {
            val response = authService.verifyValidationCode(token, "users/v3/auth/signup/validate-code", requestBody)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

    suspend fun verifyLoginValidationCode(
        token: String, email: String, code: String,
    ) {
        val requestBody = hashMapOf<String, Any>("email" to email, "code" to code)
        val result = suspendRunCatching {
            val response = authService.verifyValidationCode(token, "users/v3/auth/login/validate-code", requestBody)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

    suspend fun verifyAccountValidationCodeFor(
        authType: AuthType, token: String, email: String, code: String,
    ) {
        // Translates the AuthType into the server's type string; for example, AuthType.PAYOUT
        // sends "PAYOUT_CREATE". Any other AuthType throws IllegalArgumentException here, before
        // any request and outside the catching block, so that exception is not mapped.
        val type = when (authType) {
            AuthType.VERIFY_LOGGED_IN -> "EMAIL_VALIDATION"
            AuthType.PAYOUT -> "PAYOUT_CREATE"
            AuthType.IBAN -> "BANK_ACCOUNT_ADD"
            AuthType.EDIT_IBAN -> "BANK_ACCOUNT_EDIT"
            AuthType.CHANGE_EMAIL_CURRENT -> "EMAIL_EDIT_CURRENT_EMAIL"
            AuthType.CHANGE_EMAIL_NEW -> "EMAIL_EDIT_NEW_EMAIL"
            else -> throw IllegalArgumentException("Unsupported AuthType")
        }
        val requestBody = hashMapOf<String, Any>("email" to email, "code" to code, "type" to type)
        val result = suspendRunCatching {
            val response = authService.verifyValidationCode(token, "users/v3/auth/validation-code/validate", requestBody)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

    suspend fun sendAccountValidationCodeFor(
        authType: AuthType, token: String, email: String,
    ) {
        // This is the same table as in verifyAccountValidationCodeFor. When adding an AuthType,
        // keep both tables identical, or send and verify will pass different type strings for the
        // same AuthType.
        val type = when (authType) {
            AuthType.VERIFY_LOGGED_IN -> "EMAIL_VALIDATION"
            AuthType.PAYOUT -> "PAYOUT_CREATE"
            AuthType.IBAN -> "BANK_ACCOUNT_ADD"
            AuthType.EDIT_IBAN -> "BANK_ACCOUNT_EDIT"
            AuthType.CHANGE_EMAIL_CURRENT -> "EMAIL_EDIT_CURRENT_EMAIL"
            AuthType.CHANGE_EMAIL_NEW -> "EMAIL_EDIT_NEW_EMAIL"
            else -> throw IllegalArgumentException("Unsupported AuthType")
        }

        // Unlike the verify call, this body carries no code, only the email and the type.
        val requestBody = hashMapOf<String, Any>("email" to email, "type" to type)
        val result = suspendRunCatching {
            val response = authService.sendValidationCode(token, "users/v3/auth/validation-code/send-by-email", requestBody)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

    /**
     * The signup and login send-code calls differ only in path, and both post the email alone.
     */
    suspend fun sendSignUpValidationCode(token: String, email: String) {
        val requestBody = hashMapOf<String, Any>("email" to email)
        val result = suspendRunCatching {
            val response = authService.sendValidationCode(token, "users/v3/auth/signup/send-validation-code", requestBody)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

    suspend fun sendLoginValidationCode(token: String, email: String) {
        val requestBody = hashMapOf<String, Any>("email" to email)
        val result = suspendRunCatching {
            val response = authService.sendValidationCode(token, "users/v3/auth/login/send-validation-code", requestBody)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

    /**
     * Returns the data string from the signup response body; any failure throws a mapped exception
     * instead.
     */
    suspend fun completeSignUp(
        token: String, up: CompleteSignUp,
    ): String {
        // The arguments are positional, so their order must match the parameter order of
        // CompleteSignUpRequestBody; a swap between two fields of the same type would still
        // compile.
        val body = CompleteSignUpRequestBody(
            up.email,
            up.password,
            up.firstName,
            up.lastName,
            up.pseudo,
            up.optin,
            up.cgu,
            up.cguVersion,
            up.privacy,
            up.privacyVersion,
            up.isProfessionalSeller
        )
        val result
                : Result<String> = suspendRunCatching {
            val response = authService.signUpData(token, "users/v3/auth/signup/data", body)
            // toResult turns the Retrofit response into a Result. If that Result is a failure, it
            // is mapped and thrown here; otherwise its data field becomes the value of the block.
            val res = response.toResult()
            res.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
            res.getOrThrow().data
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
        return result.getOrThrow()
    }

    /**
     * Sends the same fields as completeSignUp, but as CompleteSsoSignUpRequestBody to the sso
     * path. Only success is checked, and nothing is returned.
     */
    suspend fun completeSsoSignUp(
        token: String, up: CompleteSignUp,
    ) {
        val body = CompleteSsoSignUpRequestBody(
            up.email,
            up.password,
            up.firstName,
            up.lastName,
            up.pseudo,
            up.optin,
            up.cgu,
            up.cguVersion,
            up.privacy,
            up.privacyVersion,
            up.isProfessionalSeller
        )
        val result = suspendRunCatching {
            val response = authService.signUpSsoData(token, "users/v3/auth/signup/sso/data", body)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

    suspend fun login(
        recaptchaToken: String, email: String, password: String,
    ): String {
        val requestBody = hashMapOf<String, Any>("email" to email, "password" to password)
        val result = suspendRunCatching {
            // The recaptcha token goes where other methods pass token, together with the fixed
            // string "android". On success, the data field of the response becomes the returned
            // string.
            val response = authService.login(recaptchaToken, "android", "users/v3/auth/login/signin", requestBody)
            val res = response.toResult()
            res.exceptionOrNull()?.let {
                throw apiAuthExceptionMapper.map(it)
            }
            res.getOrThrow().data
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
        return result.getOrThrow()
    }

    /**
     * Posts the new email to users/v3/email. Like the other void methods, it signals failure only
     * by throwing.
     */
    suspend fun changeEmail(token: String, newEmail: String) {
        val requestBody = hashMapOf<String, Any>("email" to newEmail)
        val result = suspendRunCatching {
            val response = authService.changeEmail(token, "users/v3/email", requestBody)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
        result.exceptionOrNull()?.let { throw apiAuthExceptionMapper.map(it) }
    }

}
