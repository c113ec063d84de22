/*
 * Parses click behaviour by exact string; unknown values fall back to RESULTS, and toString
 * returns the value.
 */
package com.galranex.mobile.enums

enum class ClickBehaviorType(val value: String) {
    RESULTS("results"),
    CATEGORY("category");
    companion object {
        fun from(value: String) = entries.find { it.value == value } ?: RESULTS
    }
    override fun toString(): String {
        return value
    }
}
