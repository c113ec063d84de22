/*
 * Maps a Contentful CDAEntry into a loyalty action record with three values.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class LoyaltyAction(
    val actionId: String,
    val actionToDisplay: String,
    val userOrder: Boolean) {

    companion object {
        /**
         * Absent fields become an empty string or false, and the flag is read from the useOrder
         * field.
         */
        fun loyaltyActionFromEntry(entry: CDAEntry): LoyaltyAction {
            return LoyaltyAction(
                (entry.getField("actionId") as String?) ?: "",
                (entry.getField("actionToDisplay") as String?) ?: "",
                (entry.getField("useOrder") as Boolean?) ?: false
            )
        }
    }
}
