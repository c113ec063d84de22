/*
 * Reads an entry holding an activation flag, an FAQ link and linked subscription entries,
 * converting each through Subscription.subscriptionFromEntry.
 */
package com.galranex.mobile.models.contentful

import com.contentful.java.cda.CDAEntry

data class Subscriptions(
    val activated: Boolean,
    val faqUrl: String,
    val subscriptions: List<Subscription>
) {
    companion object {
        /**
         * Absent fields give false, "" and an empty list, so missing data never throws.
         */
        fun subscriptionsFromEntry(entry: CDAEntry): Subscriptions =
            with(entry) {
                Subscriptions(
                    activated = (getField("activated") as Boolean?) ?: false,
                    faqUrl = (getField("faqUrl") as String?) ?: "",
                    subscriptions = (getField("subscriptions") as List<CDAEntry>?
                        ?: listOf()).map { Subscription.subscriptionFromEntry(it) }
                )
            }
    }
}
