/*
 * Pairs an error code with its reason text; neither may be null.
 */
package com.galranex.mobile.models.marketplace

data class ErrorCode(
    val code: String,
    val reason: String
)
