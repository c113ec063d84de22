/*
 * Sends a token and a list of push settings to the REST data source, running through ResultUseCase
 * on the given dispatcher, which defaults to Dispatchers.Default.
 */
package com.galranex.mobile.domain.pushsettings

import com.galranex.mobile.data.datasources.pushsettings.PushSettingsRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class UpdatePushSettingsUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val pushSettingsDataSource: PushSettingsRestDataSource
) : ResultUseCase<UpdatePushSettingsUseCase.InputParams, UpdatePushSettingsUseCase.OutputParams>(dispatcher) {

    /**
     * Returns the empty OutputParams marker only after the update call returns; any exception from
     * the data source propagates out of compute.
     */
    override suspend fun compute(params: InputParams): OutputParams {
        pushSettingsDataSource.updatePushSettings(params.token, params.settings)
        return OutputParams
    }

    data class InputParams(val token: String, val settings: List<PushSettingEntity>)

    object OutputParams
}
