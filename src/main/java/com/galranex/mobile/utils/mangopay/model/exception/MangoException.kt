/*
 * Error that carries a card registration failure, with an optional cause, to Callback.
 */
package com.galranex.mobile.utils.mangopay.model.exception

class MangoException(message: String?, cause: Throwable? = null) : Exception(message, cause)
