package com.galranex.mobile.utils.mangopay.model

import com.google.gson.annotations.SerializedName

/**
 * The card registration once completed; cardId is the registered card.
 */
data class CardRegistration(
    @SerializedName("Id") val id: String?,
    @SerializedName("CardId") val cardId: String?,
    @SerializedName("Status") val status: String?,
    @SerializedName("ResultMessage") val resultMessage: String?,
)
