/*
 * Shipping states, each with a string value spelled exactly like its constant.
 */
package com.galranex.mobile.enums

enum class ShippingStatus(val value: String) {
    WAIT_TO_PRINT("WAIT_TO_PRINT"),
    INFO_RECEIVED("INFO_RECEIVED"),
    IN_TRANSIT("IN_TRANSIT"),
    OUT_OF_DELIVERY("OUT_OF_DELIVERY"),
    MISSED_DELIVERY("MISSED_DELIVERY"),
    EXCEPTION("EXCEPTION"),
    DELIVERED("DELIVERED");

    /**
     * So toString matches name, e.g. IN_TRANSIT.
     */
    override fun toString(): String {
        return value
    }
}
