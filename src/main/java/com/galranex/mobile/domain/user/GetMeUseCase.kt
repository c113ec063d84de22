/*
 * Fetches the current user by passing the token in InputParams to UserRestDataSource.getMe and
 * returns that GalranexUser wrapped in OutputParams.
 */
package com.galranex.mobile.domain.user

import com.galranex.mobile.data.datasources.user.UserRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import com.galranex.mobile.models.marketplace.GalranexUser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * dispatcher defaults to Dispatchers.Default and is passed straight to ResultUseCase.
 */
class GetMeUseCase(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val userDataSource: UserRestDataSource,
) : ResultUseCase<GetMeUseCase.InputParams, GetMeUseCase.OutputParams>(dispatcher) {
    data class OutputParams(val galranexUser: GalranexUser)
    data class InputParams(
        val token: String,
    )

    /**
     * Adds no checks or handling of its own around getMe.
     */
    override suspend fun compute(params: InputParams): OutputParams {
        val galranexUser = userDataSource.getMe(
            token = params.token,
        )
        return OutputParams(galranexUser)
    }
}
