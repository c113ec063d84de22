/*
 * Resumes a suspended String from an upload callback with the URL, or an empty string on failure
 * or a null URL.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ImageUploadCallback(
	private val cont: Continuation<String>
) : Function2<String?, Boolean, Unit> {
	override fun invoke(url: String?, success: Boolean) {
		if (success) {
			cont.resume(url ?: "")
		} else {
			cont.resume("")
		}
	}
}
