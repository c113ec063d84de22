/*
 * Opts in every push setting for a token through the data source, then signals completion with the
 * OutputParams singleton.
 */
package com.galranex.mobile.domain.pushsettings

import com.galranex.mobile.data.datasources.pushsettings.PushSettingsRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class OptinAllPushSettingsUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val pushSettingsDataSource: PushSettingsRestDataSource
) : ResultUseCase<OptinAllPushSettingsUseCase.InputParams, OptinAllPushSettingsUseCase.OutputParams>(dispatcher) {

    data class InputParams(val token: String)

    /**
     * A single object serves as output because there is no data to return, so every call yields
     * the same instance.
     */
    object OutputParams

    override suspend fun compute(params: InputParams): OutputParams {
        pushSettingsDataSource.optinAllPushSettings(token = params.token)
        return OutputParams
    }
}
