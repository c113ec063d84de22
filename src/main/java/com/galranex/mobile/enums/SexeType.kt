/*
 * Maps the one-letter codes M, F and U to constants and back; any other code gives UNKNOWN.
 */
package com.galranex.mobile.enums

enum class SexeType(val value: String) {
    BOY("M"),
    GIRL("F"),
    UNKNOWN("U");

    companion object {
        fun from(value: String): SexeType {
            return values().find { it.value == value } ?: UNKNOWN
        }
    }

    override fun toString(): String {
        return value
    }
}
