/*
 * Parses size strings case-sensitively, so "BIG" yields SMALL; toString gives the constant name.
 */
package com.galranex.mobile.enums

enum class AdSizeFormat(val value: String) {
    BIG("big"),
    MEDIUM("medium"),
    SMALL("small");

    companion object {
        fun from(value: String) = entries.find { it.value == value } ?: SMALL
    }
}
