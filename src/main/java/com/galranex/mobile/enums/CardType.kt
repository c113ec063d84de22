/*
 * Card type parsed by exact match on its string, which equals the constant name; unknown strings
 * default to CB_VISA_MASTERCARD, and toString returns the string.
 */
package com.galranex.mobile.enums

enum class CardType(val value: String) {
    CB_VISA_MASTERCARD("CB_VISA_MASTERCARD"),
    DINERS("DINERS"),
    MASTERPASS("MASTERPASS"),
    AMEX("AMEX"),
    MAESTRO("MAESTRO"),
    P24("P24"),
    IDEAL("IDEAL"),
    BCMC("BCMC"),
    PAYLIB("PAYLIB");

    companion object {
        fun from(value: String) = entries.find { it.value == value } ?: CB_VISA_MASTERCARD
    }

    override fun toString(): String {
        return value
    }

}
