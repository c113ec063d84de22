/*
 * Pairs a success flag with a nullable DefaultErrorDataModel that describes a failure.
 */
package com.galranex.mobile.services.responses.pin

data class DefaultResponseDataModel(
    val success: Boolean,
    val error: DefaultErrorDataModel?
)
