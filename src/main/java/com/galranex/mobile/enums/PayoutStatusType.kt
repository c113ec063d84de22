/*
 * Converts payout status strings to constants and back; any unmatched status, including lowercase
 * "failed", falls back to CREATED.
 */
package com.galranex.mobile.enums

enum class PayoutStatusType(val value: String) {
    SUCCEEDED("SUCCEEDED"),
    CREATED("CREATED"),
    FAILED("FAILED");

    companion object {
        fun from(value: String): PayoutStatusType {
            return values().find { it.value == value } ?: CREATED
        }
    }

    override fun toString(): String {
        return value
    }
}
