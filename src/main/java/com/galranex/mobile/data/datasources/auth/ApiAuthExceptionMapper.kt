/*
 * Turns failed auth API calls into typed domain exceptions by reading the server's JSON error
 * code. For an HttpException, the error body is parsed with Gson into an error model, and its code
 * string picks a matching exception that, in most cases, carries the server's message. Any other
 * throwable, any unknown code and any failure while reading or parsing are handed to the injected
 * default mapper. This means every path returns whatever Throwable that mapper or a matched branch
 * produces.
 */
package com.galranex.mobile.data.datasources.auth

import com.galranex.mobile.data.core.exceptions.LoginUserMailNotVerifiedException
import com.galranex.mobile.data.core.exceptions.RegisterAlreadyRequestedCodeException
import com.galranex.mobile.data.core.exceptions.RegisterCodeBlockedException
import com.galranex.mobile.data.core.exceptions.RegisterCodeExpiredException
import com.galranex.mobile.data.core.exceptions.RegisterEmailAlreadyExistsException
import com.galranex.mobile.data.core.exceptions.RegisterInvalidCodeException
import com.galranex.mobile.data.core.exceptions.RegisterMaxCodeAttemptsException
import com.galranex.mobile.data.core.exceptions.RegisterNoValidationCodeException
import com.galranex.mobile.data.core.exceptions.RegisterTagAlreadyUsedException
import com.galranex.mobile.data.core.exceptions.RegisterUserAlreadyValidatedCode
import com.galranex.mobile.data.core.exceptions.ValidationTwoAuthenticationCodeAlreadyDoneException
import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import com.galranex.mobile.data.models.AuthErrorResponseModel
import com.google.gson.Gson
import retrofit2.HttpException

class ApiAuthExceptionMapper(
    private val gson: Gson,
    private val defaultMapper: ApiExceptionMapper
) : ApiExceptionMapper {

    /**
     * Only HttpException gets auth-specific handling; everything else is delegated unchanged to
     * the default mapper.
     */
    override fun map(throwable: Throwable): Throwable {
        return when (throwable) {
            is HttpException -> mapNotFoundException(throwable)
            else -> defaultMapper.map(throwable)
        }
    }

    private fun mapNotFoundException(exception: HttpException): Throwable {
        return try {
            // OkHttp's string() consumes the body, so the error text can be read only once per
            // exception; a missing response or body leaves this null.
            val errorResponse = exception.response()?.errorBody()?.string()
            // A null or empty body makes fromJson return null, so the dereference below throws and
            // the catch falls back to the default mapping.
            val model = gson.fromJson(errorResponse, AuthErrorResponseModel::class.java)

            val errorMessage = model.error.message
            // Codes are matched exactly against the constants below. For example, CODE_EXPIRED
            // becomes RegisterCodeExpiredException with the server's message, while
            // EMAIL_NOT_VALIDATED is the only matched case that drops the message.
            when (model.error.code) {
                ERROR_EMAIL_NOT_VALIDATED -> LoginUserMailNotVerifiedException()
                ERROR_USER_ALREADY_VALIDATED_CODE -> RegisterUserAlreadyValidatedCode(errorMessage)
                ERROR_EMAIL_USER_ALREADY_REQUESTED_CODE -> RegisterAlreadyRequestedCodeException(errorMessage)
                ERROR_NO_VALIDATION_CODE -> RegisterNoValidationCodeException(errorMessage)
                ERROR_CODE_EXPIRED -> RegisterCodeExpiredException(errorMessage)
                ERROR_MAX_CODE_ATTEMPTS_REACHED -> RegisterMaxCodeAttemptsException(errorMessage)
                ERROR_INCORRECT_VALIDATION_CODE -> RegisterInvalidCodeException(errorMessage)
                ERROR_EXISTING_VALIDATED_CODE -> ValidationTwoAuthenticationCodeAlreadyDoneException(
                    errorMessage
                )
                ERROR_TAG_ALREADY_USED -> RegisterTagAlreadyUsedException(errorMessage)
                ERROR_CODE_BLOCKED -> RegisterCodeBlockedException(errorMessage)
                ERROR_EMAIL_ALREADY_EXISTS -> RegisterEmailAlreadyExistsException(errorMessage)
                else -> defaultMapper.map(exception)
            }
        } catch (e: Exception) {
            // Malformed JSON, a missing error object or a failed body read all land here, and the
            // original HttpException is mapped rather than the parse error.
            defaultMapper.map(exception)
        }
    }

    /**
     * Exact, case-sensitive code strings as sent in the error body's code field; they are private,
     * so only this mapper matches against them.
     */
    companion object Constants {
        private const val ERROR_CODE_BLOCKED = "CODE_BLOCKED"
        private const val ERROR_EMAIL_ALREADY_EXISTS = "USER_ALREADY_EXIST"
        private const val ERROR_EXISTING_VALIDATED_CODE = "EXISTING_VALIDATED_CODE"
        private const val ERROR_TAG_ALREADY_USED = "TAG_ALREADY_USED"
        private const val ERROR_MAX_CODE_ATTEMPTS_REACHED = "MAX_CODE_ATTEMPTS_REACHED"
        private const val ERROR_INCORRECT_VALIDATION_CODE = "INCORRECT_VALIDATION_CODE"
        private const val ERROR_NO_VALIDATION_CODE = "NO_VALIDATION_CODE"
        private const val ERROR_USER_ALREADY_VALIDATED_CODE = "NEW_USER_ALREADY_VALIDATE_CODE"
        private const val ERROR_EMAIL_USER_ALREADY_REQUESTED_CODE =
            "NEW_USER_ALREADY_REQUESTED_CODE"
        private const val ERROR_CODE_EXPIRED = "CODE_EXPIRED"
        private const val ERROR_EMAIL_NOT_VALIDATED = "EMAIL_NOT_VALIDATED"
    }
}
