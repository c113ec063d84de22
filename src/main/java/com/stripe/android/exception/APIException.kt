/*
 * Represents a generic Stripe API error and passes all its fields to StripeException; the message
 * defaults to the StripeError's message.
 */
package com.stripe.android.exception

import com.stripe.android.StripeError

/**
 * An `APIException` is a generic error that occurs with Stripe's API.
 */
class APIException(
    stripeError: StripeError? = null,
    requestId: String? = null,
    statusCode: Int = 0,
    message: String? = stripeError?.message,
    cause: Throwable? = null
) : StripeException(stripeError, requestId, statusCode, cause, message) {
    /**
     * Wraps any exception with no error, no request id and status 0, keeping its message and
     * cause.
     */
    constructor(exception: Exception): this(null, null, 0, exception.message, exception)

    companion object {
        // Copies the card exception's error, request id, status and message, and keeps it as the
        // cause.
        internal fun create(e: CardException): APIException {
            return APIException(e.stripeError, e.requestId, e.statusCode, e.message, e)
        }
    }
}
