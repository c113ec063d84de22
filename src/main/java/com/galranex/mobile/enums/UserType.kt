/*
 * Maps user type strings to constants, defaulting to ALL; toString gives the name, such as NEW,
 * not value.
 */
package com.galranex.mobile.enums

enum class UserType(val value: String) {
    ALL("all"),
    NEW("new"),
    RETURNING("returning");

    companion object {
        fun from(value: String): UserType {
            return values().find { it.value == value } ?: ALL
        }
    }

}
