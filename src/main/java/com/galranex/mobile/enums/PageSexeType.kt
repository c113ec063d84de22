/*
 * Same male/female/all mapping as Gender, defaulting to ALL on unknown input; toString returns the
 * value.
 */
package com.galranex.mobile.enums

enum class PageSexeType(val value: String) {
    MALE("male"),
    FEMALE("female"),
    ALL("all");

    companion object {
        fun from(value: String) = entries.find { it.value == value } ?: ALL
    }
    override fun toString(): String {
        return value
    }
}
