package com.galranex.mobile.utils.mangopay.model

/**
 * The card pre-registration made by the app's API: where and with what to register one card.
 */
data class MangoSettings(
    val baseURL: String,
    val clientId: String,
    val cardPreregistrationId: String,
    val cardRegistrationURL: String,
    val preregistrationData: String,
    val accessKey: String,
)
