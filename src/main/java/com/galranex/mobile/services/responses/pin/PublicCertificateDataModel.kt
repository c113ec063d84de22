/*
 * Holds a success flag and a key string that is declared non-null.
 */
package com.galranex.mobile.services.responses.pin

data class PublicCertificateDataModel(
    val success: Boolean,
    val key: String
)
