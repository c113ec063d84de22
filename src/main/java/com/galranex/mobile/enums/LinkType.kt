/*
 * Link kinds whose lowercase strings are returned by toString; unlike the other enums here, it
 * declares no from lookup for parsing.
 */
package com.galranex.mobile.enums

enum class LinkType(val value: String) {
    GUIDE("guide"),
    TUTORIAL("tutorial"),
    EVENT("event"),
    NOTIFICATION("notification"),
    CHANNEL("channel"),
    REFERRAL("referral"),
    SELL("sell"),
    LINK("link"),
    PRODUCT("product"),
    CATEGORY("category"),
    BRAND("brand");

    override fun toString(): String {
        return value
    }
}
