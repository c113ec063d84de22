package com.galranex.mobile.models.payment

import com.google.gson.annotations.SerializedName

/**
 * Card registration data
 *
 *
 * @property accessKey Access key for the card registration.
 * @property baseURL Base url
 * @property cardPreregistrationId Card preregistration id
 */

data class CardRegistration(
        @SerializedName("access_key") val accessKey: String,
        @SerializedName("base_url") val baseURL: String,
        @SerializedName("id") val cardPreregistrationId: String,
        @SerializedName("card_registration_url") val cardRegistrationURL: String,
        @SerializedName("card_type") val cardType: String,
        @SerializedName("client_id") val clientId: String,
        @SerializedName("preregistration_data") val preregistrationData: String)
