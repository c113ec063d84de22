package com.galranex.mobile.enums

enum class CancelOrigin(val value: String) {
    BUYER("buyer"),
    SELLER("seller"),
    /**
     * The wire value "cancel48h" differs from the constant name.
     */
    CANCEL48("cancel48h"),
    CANCEL_EXPEDIT("cancelExpeditionAuto"),
    OTHER("other");

    companion object {
        /**
         * Unknown values fall back to OTHER.
         */
        fun from(value: String) = entries.find { it.value == value } ?: OTHER
    }

    override fun toString(): String {
        return value
    }

}
