/*
 * Continues a user search once a prior Boolean step reports back: on success it queries
 * customerService and hands the reply to UsersResponseCallback, otherwise it resumes with an empty
 * list.
 */
package com.galranex.mobile.managers

import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.SearchRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UsersLoadAction(
	private val search: SearchRequest,
	private val limit: Int,
	private val offset: Int,
	private val cont: Continuation<List<GalranexUser>>
) : Function1<Boolean, Unit> {
	override fun invoke(success: Boolean) {
		if (success) {
			// Remaining parameters keep their defaults
			UserManager.customerService.getUsers(search, limit, offset) { response, ok ->
				UsersResponseCallback(cont).invoke(response, ok)
			}
		} else {
			cont.resume(mutableListOf())
		}
	}
}
