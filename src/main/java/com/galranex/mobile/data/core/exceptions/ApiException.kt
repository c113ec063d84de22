package com.galranex.mobile.data.core.exceptions

/**
 * Represents an HTTP-level failure from the API.
 *
 * @param code   HTTP status code.
 * @param message Optional server error message.
 * @param cause  Optional underlying cause.
 */
sealed class ApiException(
    open val code: Int,
    message: String? = null,
    cause: Throwable? = null,
) : AppException(message, cause) {

    /** HTTP 3xx — the server returned a redirect response instead of content. */
    data class Redirect(
        override val code: Int,
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : ApiException(code, message, cause)

    /** HTTP 4xx — client-side error (bad request, unauthorized, not found, …). */
    data class ClientError(
        override val code: Int,
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : ApiException(code, message, cause)

    /** HTTP 5xx — server-side error. */
    data class ServerError(
        override val code: Int,
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : ApiException(code, message, cause)

    /** Generic unexpected HTTP error. */
    data class Unexpected(
        override val code: Int,
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : ApiException(code, message, cause)
}
