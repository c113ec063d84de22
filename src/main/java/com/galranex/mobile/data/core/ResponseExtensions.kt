/*
 * Throws an HttpException that wraps the response unless its status is 2xx.
 */
package com.galranex.mobile.data.core

import retrofit2.HttpException
import retrofit2.Response

fun <T> Response<T>.successOrThrow() {
    if (!isSuccessful) {
        throw HttpException(this)
    }
}
