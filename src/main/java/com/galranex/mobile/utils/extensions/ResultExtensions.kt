/*
 * Runs a suspending block and wraps either its value or its error in a Result.
 */
package com.galranex.mobile.utils.extensions

import java.util.concurrent.CancellationException

suspend fun <T> suspendRunCatching(block: suspend () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch ( c: CancellationException) {
        throw c
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
