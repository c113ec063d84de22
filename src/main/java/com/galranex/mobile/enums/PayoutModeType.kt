/*
 * Converts payout mode strings to constants and back; from needs an exact, case-sensitive match
 * and otherwise returns STANDARD.
 */
package com.galranex.mobile.enums

enum class PayoutModeType(val value: String) {
    STANDARD("STANDARD"),
    INSTANT_PAYMENT_ONLY("INSTANT_PAYMENT_ONLY");

    companion object {
        fun from(value: String): PayoutModeType {
            return values().find { it.value == value } ?: STANDARD
        }
    }

    override fun toString(): String {
        return value
    }
}
