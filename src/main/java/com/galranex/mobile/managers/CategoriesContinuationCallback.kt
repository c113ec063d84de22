/*
 * Turns a continuation into a Boolean callback, and calling it resumes the waiting coroutine, so
 * it should be called only once.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CategoriesContinuationCallback(private val cont: Continuation<Boolean>) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        cont.resume(result)

    }
}
