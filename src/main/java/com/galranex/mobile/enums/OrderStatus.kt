/*
 * Order states parsed from their strings; from takes a nullable string, and null or unknown input
 * yields OTHER.
 */
package com.galranex.mobile.enums

/**
 * Enum class for order status
 */
enum class OrderStatus(val value: String) {
    WAIT_SELLER_CONFIRM("WAIT_SELLER_CONFIRM"),
    LABEL_PRINTED("LABEL_PRINTED"),
    IN_DELIVERY("IN_DELIVERY"),
    DELIVERED("DELIVERED"),
    RETRIEVED_BY_BUYER("RETRIEVED_BY_BUYER"),
    APPROVED_BY_BUYER("APPROVED_BY_BUYER"),
    LITIGATION("LITIGATION"),
    LITIGATION_RESOLVED("LITIGATION_RESOLVED"),
    /**
     * The string is "CANCELLED" with two Ls, so from("CANCELED") gives OTHER; MISSED likewise
     * parses only from "MISSED_DELIVERY".
     */
    CANCELED("CANCELLED"),
    MISSED("MISSED_DELIVERY"),
    LOST_PARCEL("LOST_PARCEL"),
    CONFIRMED_BY_SELLER("CONFIRMED_BY_SELLER"),
    MISSED_DELIVERY_REFUND("MISSED_DELIVERY_REFUND"),
    SELLER_PAID("SELLER_PAID"),
    OTHER("OTHER");

    companion object {
        fun from(value: String?) = entries.find { it.value == value } ?: OTHER
    }

    override fun toString(): String {
        return value
    }

}
