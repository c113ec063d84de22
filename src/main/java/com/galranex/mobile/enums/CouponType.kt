/*
 * Coupon type parsed by exact string; unrecognised input becomes PERCENTAGE, and toString returns
 * that string.
 */
package com.galranex.mobile.enums

enum class CouponType(val value: String) {
    PERCENTAGE("PERCENTAGE"),
    NUMERARY("NUMERARY");

    companion object {
        fun from(value: String) = entries.find { it.value == value } ?: PERCENTAGE
    }

    override fun toString(): String {
        return value
    }

}
