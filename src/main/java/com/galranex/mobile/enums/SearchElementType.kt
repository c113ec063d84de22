/*
 * Converts lowercase search element strings to constants and back; toString returns value, and
 * unmatched input becomes ROUNDED.
 */
package com.galranex.mobile.enums

enum class SearchElementType(val value: String) {
    ROUNDED("rounded"),
    BORERED("bordered"),
    FILL("fill"),
    IMAGE("image");

    companion object {
        fun from(value: String): SearchElementType {
            return values().find { it.value == value } ?: ROUNDED
        }
    }

    override fun toString(): String {
        return value
    }
}
