/*
 * Resumes a suspended user list from a loosely typed response: a UsersResponse yields its data,
 * anything else an empty list.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.UsersResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UsersResponseCallback(
	private val cont: Continuation<List<GalranexUser>>
) : Function2<Any?, Boolean, Unit> {
	override fun invoke(response: Any?, success: Boolean) {
		// The success flag is not consulted; only the response type decides the result.
		if (response is UsersResponse) {
			cont.resume(response.data)
		} else {
			cont.resume(mutableListOf())
		}
	}
}
