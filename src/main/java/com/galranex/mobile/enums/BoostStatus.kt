/*
 * Parses boost state by exact string match, treating any unknown string as ENDED; toString returns
 * the value.
 */
package com.galranex.mobile.enums

enum class BoostStatus(val value: String) {
    STARTED("STARTED"),
    ENDED("ENDED");

    companion object {
        fun from(value: String) = entries.find { it.value == value } ?: ENDED
    }

    override fun toString(): String {
        return value
    }

}
