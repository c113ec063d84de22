/*
 * Maps a Contentful entry to a coupon of three text fields.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class Coupon(
    val title: String,
    val description: String,
    val code: String
) {
    companion object {
        /**
         * Each missing field becomes an empty string through orEmpty, so no property is ever null.
         */
        fun couponFromEntry(entry: CDAEntry): Coupon {
            return Coupon(
                entry.getField<String?>("title").orEmpty(),
                entry.getField<String?>("description").orEmpty(),
                entry.getField<String?>("code").orEmpty()
            )
        }
    }
}
