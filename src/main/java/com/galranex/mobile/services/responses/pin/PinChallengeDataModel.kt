/*
 * Adds a nullable challenge string and a nullable remaining_attempts count to the
 * success-and-error shape.
 */
package com.galranex.mobile.services.responses.pin

data class PinChallengeDataModel(
    val success: Boolean,
    val error: DefaultErrorDataModel?,
    val challenge: String?,
    val remaining_attempts: Int?
)
