/*
 * Reads and updates the user's push opt-in settings through PushSettingsService, converting
 * between PushSettingEntity and the service's data models in both directions. Each method runs its
 * call inside suspendRunCatching and turns an unsuccessful HTTP status into an HttpException. It
 * then rethrows any caught failure as the exception apiExceptionMapper produces.
 */
package com.galranex.mobile.data.datasources.pushsettings

import com.galranex.mobile.data.core.exceptions.mappers.ApiExceptionMapper
import com.galranex.mobile.domain.pushsettings.PushSettingEntity
import com.galranex.mobile.utils.extensions.suspendRunCatching
import javax.inject.Inject
import retrofit2.HttpException

class PushSettingsRestDataSource @Inject constructor(
    private val pushSettingsService: PushSettingsService,
    private val apiExceptionMapper: ApiExceptionMapper,
    private val pushSettingsEntityMapper: PushSettingsDataModelToEntityMapper,
    private val pushSettingsDataModelMapper: PushSettingsEntityToDataModelMapper
) {

    suspend fun getPushSettings(token: String): List<PushSettingEntity> {
        val body = suspendRunCatching {
            val response = pushSettingsService.getOptin(token, "$PUSH_SETTINGS_BASE_URL/optin")
            // Retrofit returns error statuses as a normal Response, so this throw routes them into
            // the same mapped-failure path as network errors.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
            response.body()
        }
            .getOrElse {
                // The mapped exception is thrown rather than returned, so a failed fetch never
                // falls back to an empty list.
                throw apiExceptionMapper.map(it)
            }

        // A successful response with no body or no data yields an empty list; this conversion runs
        // outside the catching block, so its errors skip apiExceptionMapper.
        return body?.data?.map { pushSettingsEntityMapper.convertToEntity(it) }
            ?: emptyList()
    }

    suspend fun updatePushSettings(
        token: String,
        settings: List<PushSettingEntity>
    ) {
        suspendRunCatching {
            val response = pushSettingsService.setOptin(
                token,
                "$PUSH_SETTINGS_BASE_URL/optin",
                settings.map { pushSettingsDataModelMapper.convertToModel(it) }
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
            .onFailure {
                // Throwing inside onFailure lets the mapped exception escape the method; on
                // success the result is discarded.
                throw apiExceptionMapper.map(it)
            }
    }

    suspend fun optinAllPushSettings(
        token: String,
    ) {
        suspendRunCatching {
            // No settings are sent here; the request relies on the service's default Unit body.
            val response = pushSettingsService.optinAll(
                token,
                "$PUSH_SETTINGS_BASE_URL/optin/optin-all"
            )
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
            .onFailure {
                throw apiExceptionMapper.map(it)
            }
    }

    companion object {
        private const val PUSH_SETTINGS_BASE_URL = "/users/v3"
    }
}
