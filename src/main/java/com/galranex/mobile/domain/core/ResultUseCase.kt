/*
 * Base for use cases that run compute on a dispatcher and wrap its outcome in a Result, logging
 * start, success and failure. Subclasses implement compute. Callers go through execute, which
 * turns any thrown exception into Result.failure, except cancellation.
 */
package com.galranex.mobile.domain.core

import android.util.Log

import com.galranex.mobile.utils.extensions.tag

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class ResultUseCase<InputParams, OutputParams>(
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    protected val tag: String = "usecase:${tag()}"

    suspend fun execute(params: InputParams): Result<OutputParams> {
        return try {
            Log.d(tag, "started: $params")
            // Only compute runs on the dispatcher, which is Default unless a subclass passes
            // another. The logging runs in the caller's context.
            val outputParams = withContext(dispatcher) { compute(params) }
            Log.d(tag, "succeed: ${ellipsizedResult(outputParams)}")
            Result.success(outputParams)
        } catch (cancellationException: CancellationException) {
            Log.d(tag, "cancelled")
            throw cancellationException
        } catch (throwable: Throwable) {
            Log.w(tag, throwable)
            Result.failure(throwable)
        }
    }

    // Keeps the logged result below the logcat line limit
    private fun ellipsizedResult(outputParams: OutputParams): String {
        // A 5000-character result is logged as its first 3900 characters followed by "...".
        if (outputParams.toString().length > MAX_LOG_LENGTH) {
            return outputParams.toString().take(MAX_LOG_LENGTH) + "..."
        }
        return outputParams.toString()
    }

    protected abstract suspend fun compute(params: InputParams): OutputParams

    companion object Constant {
        private const val MAX_LOG_LENGTH = 3900
    }
}
