/*
 * Converts wallet type strings to constants and back; toString returns value, and from returns
 * MAIN for any unmatched string.
 */
package com.galranex.mobile.enums

enum class WalletType(val value: String) {
    MAIN("MAIN"),
    REFERRAL("REFERRAL"),
    ESCROW("ESCROW"),
    HOLD("HOLD"),
    GIFT("GIFT");

    companion object {
        fun from(value: String): WalletType {
            return values().find { it.value == value } ?: MAIN
        }
    }

    override fun toString(): String {
        return value
    }
}
