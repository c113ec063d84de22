/*
 * Holds payout account flags parsed by Gson and derives which checks remain open.
 */
package com.galranex.mobile.services.responses.galranex

import com.google.gson.annotations.SerializedName

class AccountStatus(
    @SerializedName("has_active_bank_account") val hasActiveBankAccount: Boolean,
    @SerializedName("identity_proof_document_status") val identityProofDocumentStatus: String?,
    @SerializedName("is_instant_payout_eligible") val eligibleInstantPayout: Boolean) {

    /**
     * True for null, empty or any status other than exactly VALIDATED; VALIDATION_ASKED gives true
     * here and also in pending.
     */
    fun idNeeded(): Boolean {
        return identityProofDocumentStatus.isNullOrEmpty() || (identityProofDocumentStatus != "VALIDATED")
    }

    fun ibanNeeded(): Boolean {
        return !hasActiveBankAccount
    }

    fun pending(): Boolean {
        return identityProofDocumentStatus == "VALIDATION_ASKED"
    }
}
