/*
 * Holds one bank account record: a numeric id, a status string and the IBAN text.
 */
package com.galranex.mobile.models.smbk

data class KiabiIbanDataModel(
    val id: Long,
    val status: String,
    val iban: String
)
