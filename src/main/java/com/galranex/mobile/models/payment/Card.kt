package com.galranex.mobile.models.payment

import com.galranex.mobile.enums.CardType
import com.google.gson.annotations.SerializedName

/**
 * Payment card object
 *
 *
 * @property alias Alias of a user's card
 * @property creationDate Card's creation date
 * @property id The id of the card
 * @property type The card type
 * @property validity Validity of the card
 *
 */

data class Card(
        val id: String,
        val alias: String,
        @SerializedName("creation_date") val creationDate: Int,
        @SerializedName("card_type") val type: String,
        val validity: String){

    /**
     * Parsed from the raw card_type string on every call, so the stored field keeps exactly what
     * the server sent.
     */
    val cardType: CardType get() {
        return CardType.from(type)
    }

}
