/*
 * Contract for turning any throwable into the exception callers should see.
 */
package com.galranex.mobile.data.core.exceptions.mappers

interface ApiExceptionMapper {
    fun map(throwable: Throwable): Throwable
}
