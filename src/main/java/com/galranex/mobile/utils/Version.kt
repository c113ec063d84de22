package com.galranex.mobile.utils

/**
 * A dotted version number such as "25.11.06", compared part by part; missing parts count as 0.
 */
class Version(version: String?) : Comparable<Version> {
    private val parts = version.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
