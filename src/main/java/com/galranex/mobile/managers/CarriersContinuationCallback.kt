/*
 * Wraps a Boolean continuation as a one-argument callback, so a callback-style API can resume a
 * waiting coroutine.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CarriersContinuationCallback(private val cont: Continuation<Boolean>) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        cont.resume(result)

    }
}
