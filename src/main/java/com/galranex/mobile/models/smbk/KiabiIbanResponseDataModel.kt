/*
 * Wraps an IBAN record that is nullable and mutable, so it may be absent or reassigned.
 */
package com.galranex.mobile.models.smbk

data class KiabiIbanResponseDataModel(
    var iban: KiabiIbanDataModel?,
)
