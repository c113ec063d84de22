/*
 * Adapts a suspended caller's continuation into a Boolean callback that resumes it with whatever
 * result arrives.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AttributeContinuationCallback(private val cont: Continuation<Boolean>) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        cont.resume(result)

    }
}
