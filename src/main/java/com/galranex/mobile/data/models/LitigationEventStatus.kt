/*
 * Maps litigation event status strings onto enum entries, each rawValue spelling its entry's name
 * exactly, and lets callers test whether a status marks a litigation being opened.
 */
package com.galranex.mobile.data.models

enum class LitigationEventStatus(val rawValue: String) {
    CREATED("CREATED"),
    CANCELLED("CANCELLED"),
    RESOLVED("RESOLVED"),
    USER_LITIGATION_CREATED("USER_LITIGATION_CREATED"),
    CARE_LITIGATION_CREATED("CARE_LITIGATION_CREATED"),
    BUYER_ARRANGEMENT_CREATED("BUYER_ARRANGEMENT_CREATED"),
    BUYER_ARRANGEMENT_REJECTED("BUYER_ARRANGEMENT_REJECTED"),
    BUYER_ARRANGEMENT_ACCEPTED("BUYER_ARRANGEMENT_ACCEPTED"),
    BUYER_ARRANGEMENT_AUTO_CANCELLED("BUYER_ARRANGEMENT_AUTO_CANCELLED"),
    SELLER_ARRANGEMENT_CREATED("SELLER_ARRANGEMENT_CREATED"),
    SELLER_ARRANGEMENT_REJECTED("SELLER_ARRANGEMENT_REJECTED"),
    SELLER_ARRANGEMENT_ACCEPTED("SELLER_ARRANGEMENT_ACCEPTED"),
    SELLER_ARRANGEMENT_AUTO_CANCELLED("SELLER_ARRANGEMENT_AUTO_CANCELLED"),
    ARRANGEMENT_FIRST_REMINDER_SENT("ARRANGEMENT_FIRST_REMINDER_SENT"),
    ARRANGEMENT_SECOND_REMINDER_SENT("ARRANGEMENT_SECOND_REMINDER_SENT"),
    CARE_LITIGATION_ELIGIBLE_SENT_TO_BUYER("CARE_LITIGATION_ELIGIBLE_SENT_TO_BUYER"),
    CARE_LITIGATION_ELIGIBLE_SENT_TO_SELLER("CARE_LITIGATION_ELIGIBLE_SENT_TO_SELLER");

    /**
     * from matches case-sensitively, so "RESOLVED" yields RESOLVED while "resolved" yields the
     * default, USER_LITIGATION_CREATED.
     */
    companion object {
        // Unknown raw values fall back to the default status
        fun from(value: String): LitigationEventStatus =
            entries.firstOrNull { it.rawValue == value } ?: default

        /**
         * The fallback is itself a creation status, so isCreated returns true for any unrecognised
         * string passed through from.
         */
        val default = USER_LITIGATION_CREATED

        /**
         * Takes a nullable status and returns false for null; only CREATED,
         * USER_LITIGATION_CREATED and CARE_LITIGATION_CREATED return true.
         */
        fun isCreated(status: LitigationEventStatus?): Boolean {
            return status == USER_LITIGATION_CREATED || status == CARE_LITIGATION_CREATED || status == CREATED
        }
    }
}
