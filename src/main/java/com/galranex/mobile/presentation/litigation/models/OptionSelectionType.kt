/*
 * Maps a string to a YES, NO or UNKNOWN option.
 */
package com.galranex.mobile.presentation.litigation.models

enum class OptionSelectionType(
    val value: String
) {
    YES("YES"),
    NO("NO"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun from(value: String): OptionSelectionType {
            // The match is exact and case-sensitive, so "yes" or an empty string returns UNKNOWN
            // instead of throwing.
            return entries.find { it.value == value } ?: UNKNOWN
        }
    }
}
