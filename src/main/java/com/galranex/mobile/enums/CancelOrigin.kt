/*
 * Maps cancellation-origin strings to constants by exact, case-sensitive match, defaulting to
 * OTHER. Constant names differ from their strings (CANCEL48 holds "cancel48h"), so parse and
 * serialize through value, which toString returns.
 */
package com.galranex.mobile.enums

enum class CancelOrigin(val value: String) {
    BUYER("buyer"),
    SELLER("seller"),
    CANCEL48("cancel48h"),
    CANCEL_EXPEDIT("cancelExpeditionAuto"),
    ORDER_DELETION_SELLER("orderDeletionSeller"),
    ORDER_DELETION_BUYER("orderDeletionBuyer"),
    AUTOMATIC_ORDER_DELETION_NO_LABEL_SELLER("automaticOrderDeletionNoLabelSeller"),
    AUTOMATIC_ORDER_DELETION_NO_DROPOFF_SELLER("automaticOrderDeletionNoDropoffSeller"),
    OTHER("other");

    companion object {
        fun from(value: String) = entries.find { it.value == value } ?: OTHER
    }

    override fun toString(): String {
        return value
    }

}
