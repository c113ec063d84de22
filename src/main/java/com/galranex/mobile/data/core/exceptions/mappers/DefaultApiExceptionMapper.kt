/*
 * Translates errors from network calls into app exceptions: Retrofit HTTP failures become
 * ApiException subtypes by status code, and I/O failures become NoConnectivityException. Anything
 * else is returned unchanged.
 */
package com.galranex.mobile.data.core.exceptions.mappers

import com.galranex.mobile.data.core.exceptions.ApiException
import com.galranex.mobile.data.core.exceptions.NoConnectivityException
import java.io.IOException
import retrofit2.HttpException

class DefaultApiExceptionMapper : ApiExceptionMapper {

    /**
     * Order matters: HttpException is checked before IOException, and unmatched throwables pass
     * through as they are.
     */
    override fun map(throwable: Throwable) = when (throwable) {
        is HttpException -> mapHttpException(throwable)
        is IOException -> NoConnectivityException()
        else -> throwable
    }

    /**
     * For example, 302 gives Redirect, 404 gives ClientError and 503 gives ServerError, while 507
     * or 200 falls to Unexpected; each keeps the code, message and original exception as cause.
     */
    private fun mapHttpException(exception: HttpException) = with(exception.code()) {
        when (this) {
            in 300..399 -> ApiException.Redirect(this, exception.message, exception)
            in 400..499 -> ApiException.ClientError(this, exception.message, exception)
            in 500..505 -> ApiException.ServerError(this, exception.message, exception)
            else -> ApiException.Unexpected(this, exception.message, exception)
        }
    }
}
