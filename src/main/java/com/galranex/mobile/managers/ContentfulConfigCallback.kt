/*
 * Resumes a suspended Boolean from a remote-config callback, storing any non-null config on
 * UserManager before resuming.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.contentful.ContentfulRemoteConfig
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ContentfulConfigCallback(
	private val cont: Continuation<Boolean>
) : Function1<ContentfulRemoteConfig?, Unit> {
	override fun invoke(contentfulRemoteConfig: ContentfulRemoteConfig?) {
		contentfulRemoteConfig?.let {
			UserManager.contentfulRemoteConfig = it
		}
		// Null leaves the stored config unchanged and resumes false.
		cont.resume(contentfulRemoteConfig != null)
	}
}
