/*
 * When invoked, resumes the stored String continuation with an empty string, which wakes its
 * suspended caller.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LoadDataAsyncCallback(val cont:Continuation<String>): () -> Unit {
    override fun invoke() {
        cont.resume("")
    }
}
