// Stand-in for customer.io's retrofit extension (io.customer.android:tracking, not served here):
// a successful response with a body becomes a success, anything else an HttpException failure.
package io.customer.sdk.extensions

import retrofit2.HttpException
import retrofit2.Response

fun <T> Response<T>.toResult(): Result<T> {
    val body = body()
    return if (isSuccessful && body != null) Result.success(body) else Result.failure(HttpException(this))
}
