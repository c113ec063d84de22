/*
 * Fetches the push settings for a token from the push settings data source and wraps the list in
 * OutputParams. The dispatcher, which defaults to Dispatchers.Default, is handed to the
 * ResultUseCase base.
 */
package com.galranex.mobile.domain.pushsettings

import com.galranex.mobile.data.datasources.pushsettings.PushSettingsRestDataSource
import com.galranex.mobile.domain.core.ResultUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class GetPushSettingsUseCase @Inject constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val pushSettingsDataSource: PushSettingsRestDataSource
) : ResultUseCase<GetPushSettingsUseCase.InputParams, GetPushSettingsUseCase.OutputParams>(dispatcher) {

    data class InputParams(val token: String)

    data class OutputParams(
        val settings: List<PushSettingEntity>
    )

    override suspend fun compute(params: InputParams): OutputParams {
        /**
         * The list is passed on as returned, with no filtering or sorting, so an empty list stays
         * empty.
         */
        val settings = pushSettingsDataSource.getPushSettings(token = params.token)
        return OutputParams(
            settings = settings
        )
    }
}
