/*
 * Maps a Contentful order-status entry to OrderStatusContentful using the entry's system id;
 * absent booleans become false and absent strings become empty, so no property is ever null.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class OrderStatusContentful (val id: String,
                                  val key: String,
                                  val pending: Boolean,
                                  val returnShipping: Boolean,
                                  val toApprove: Boolean,
                                  val status: String,
                                  val statusExplanationBuyer: String,
                                  val statusExplanationSeller: String,
                                  val descriptionBuyer: String,
                                  val descriptionSeller: String) {
    companion object {
        fun orderStatusFromEntry(entry: CDAEntry): OrderStatusContentful {
            val id = entry.id()
            val key = entry.getField<String>("key") ?: ""
            val pending = entry.getField<Boolean>("pending") ?: false
            // The Contentful field is named "return", a Kotlin keyword, so the value is stored as
            // returnShipping; renaming the property does not change the field looked up here.
            val returnShipping = entry.getField<Boolean>("return") ?: false
            val toApprove = entry.getField<Boolean>("toApprove") ?: false
            val status = entry.getField<String>("status") ?: ""
            val statusExplanationBuyer = entry.getField<String>("statusExplanationBuyer") ?: ""
            val statusExplanationSeller = entry.getField<String>("statusExplanationSeller") ?: ""
            val descriptionBuyer = entry.getField<String>("descriptionBuyer") ?: ""
            val descriptionSeller = entry.getField<String>("descriptionSeller") ?: ""

            // Arguments are positional, so their order must match the constructor's parameter
            // order; the four trailing strings share a type and would still compile if swapped.
            return OrderStatusContentful(id, key, pending, returnShipping, toApprove, status, statusExplanationBuyer, statusExplanationSeller, descriptionBuyer, descriptionSeller)
        }
    }
}
