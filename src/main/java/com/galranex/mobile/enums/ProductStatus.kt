/*
 * Converts product status strings to constants and back through value, which toString returns.
 */
package com.galranex.mobile.enums

enum class ProductStatus(val value: String) {
    SOLD("SOLD"),
    UNAVAILABLE_NOT_SENT("UNAVAILABLE_NOT_SENT"),
    REPORTED("REPORTED"),
    REPORT_CONFIRMED("REPORT_CONFIRMED"),
    AVAILABLE("AVAILABLE"),
    DELETED("DELETED");

    companion object {
        fun from(value: String): ProductStatus {
            // Unknown or differently cased text becomes AVAILABLE rather than raising an error.
            return values().find { it.value == value } ?: AVAILABLE
        }
    }

    override fun toString(): String {
        return value
    }
}
