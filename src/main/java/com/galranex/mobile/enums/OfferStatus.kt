/*
 * Offer lifecycle states whose strings equal their constant names. from matches the exact,
 * case-sensitive string and maps anything unknown to REFUSED_BY_SELLER, so a misspelled or
 * lowercase state such as "accepted" reads as a refusal.
 */
package com.galranex.mobile.enums

enum class OfferStatus(val value: String) {
    ACCEPTED("ACCEPTED"),
    WAIT_FOR_SELLER_RESPONSE("WAIT_FOR_SELLER_RESPONSE"),
    COUNTER_OFFER("COUNTER_OFFER"),
    COUNTER_OFFER_ACCEPTED("COUNTER_OFFER_ACCEPTED"),
    CANCELLED_BY_BUYER("CANCELLED_BY_BUYER"),
    CANCELLED_BY_SELLER("CANCELLED_BY_SELLER"),
    REFUSED_BY_SELLER("REFUSED_BY_SELLER"),
    REFUSED_BY_BUYER("REFUSED_BY_BUYER"),
    CANCELLED_PRODUCT_SOLD("CANCELLED_PRODUCT_SOLD"),
    CANCELLED_PRODUCT_DELETED("CANCELLED_PRODUCT_DELETED"),
    CHECKED_OUT("CHECKED_OUT"),
    WAIT_FOR_BUYER_RESPONSE("WAIT_FOR_BUYER_RESPONSE");

    companion object {
        fun from(value: String) = entries.find { it.value == value }
            ?: REFUSED_BY_SELLER
    }

    override fun toString(): String {
        return value
    }

}
