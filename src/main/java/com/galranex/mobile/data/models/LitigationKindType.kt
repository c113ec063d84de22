/*
 * Unlike LitigationEventStatus, this enum has no parser for raw strings; BACKOFFICE is its
 * declared default.
 */
package com.galranex.mobile.data.models

enum class LitigationKindType(val rawValue: String) {
    PRODUCT("PRODUCT"),
    DELIVERY("DELIVERY"),
    BACKOFFICE("BACKOFFICE");

    companion object {
        val default: LitigationKindType = BACKOFFICE
    }
}
