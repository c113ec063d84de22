/*
 * Converts lowercase see-all strings to constants and back; from returns NONE for any string
 * without an exact match.
 */
package com.galranex.mobile.enums

enum class SeeAllType(val value: String) {
    NONE("none"),
    BRANDS("brands"),
    SIZE("size"),
    CATEGORIES("categories");

    companion object {
        fun from(value: String): SeeAllType {
            return values().find { it.value == value } ?: NONE
        }
    }

    override fun toString(): String {
        return value
    }
}
