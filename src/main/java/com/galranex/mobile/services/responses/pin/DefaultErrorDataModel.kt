/*
 * Describes an error by name, message, severity and code, each of which may be null.
 */
package com.galranex.mobile.services.responses.pin

data class DefaultErrorDataModel(
    val name: String?,
    val message: String?,
    val severity: String?,
    val code: String?
)
