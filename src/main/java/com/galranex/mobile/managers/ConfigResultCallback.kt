/*
 * Resumes a suspended Boolean with whatever result the wrapped callback receives.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ConfigResultCallback(
	private val cont: Continuation<Boolean>
) : Function1<Boolean, Unit> {
	override fun invoke(result: Boolean) {
		cont.resume(result)
	}
}
