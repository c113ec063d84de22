/*
 * A Boolean callback that resumes the stored continuation with the result it is given.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class WeightsContinuationCallback(private val cont: Continuation<Boolean>) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        cont.resume(result)

    }
}
