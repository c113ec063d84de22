package com.galranex.mobile.enums

enum class CommunityEventType(val value: String) {
    CHALLENGE("challenge"),
    GALRANEX_PARTY("galranex_party"),
    FLASH_SALES("flash_sales"),
    OTHER("other");

    override fun toString(): String {
        return value
    }

    companion object {
        fun from(value: String): CommunityEventType {
            // Unmatched strings fall back to GALRANEX_PARTY rather than OTHER; matching is exact and
            // case-sensitive.
            return values().find { it.value == value } ?: GALRANEX_PARTY
        }
    }
}
