package com.galranex.mobile.enums

enum class Position(val value: String) {
    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom"),
    LEFT("left"),
    RIGHT("right");

    companion object {
        // Unknown or empty values fall back to TOP.
        fun from(value: String): Position = entries.find { it.value == value } ?: TOP
    }

    override fun toString(): String {
        return value
    }
}
