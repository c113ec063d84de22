/*
 * Turns an upload callback into a suspended URL and, on success, records origin to URL in
 * UserManager.imagesMapping.
 */
package com.galranex.mobile.managers

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ImageMappingCallback(
	private val origin: String?,
	private val cont: Continuation<String>
) : Function2<String?, Boolean, Unit> {
	override fun invoke(url: String?, success: Boolean) {
		if (success) {
			UserManager.imagesMapping[origin ?: ""] = url ?: ""
			cont.resume(url ?: "")
		} else {
			// Failure resumes with an empty string and leaves the mapping untouched.
			cont.resume("")
		}
	}
}
