/*
 * Maps A/B test strings to constants by exact match; unknown strings fall back to DEFAULT, and
 * toString returns the string.
 */
package com.galranex.mobile.enums

enum class ABTestType(val value: String) {
    DEFAULT("default"),
    PRICE_ONLY("price_only");

    companion object {
        fun from(value: String) = ABTestType.entries.find { it.value == value } ?: DEFAULT
    }

    override fun toString(): String {
        return value
    }

}
