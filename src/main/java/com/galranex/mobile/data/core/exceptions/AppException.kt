package com.galranex.mobile.data.core.exceptions

/**
 * Base of the errors the data layer raises for the app to handle.
 */
abstract class AppException(
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause)
