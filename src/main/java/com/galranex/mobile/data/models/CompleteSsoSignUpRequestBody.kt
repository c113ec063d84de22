/*
 * Mirrors the plain sign-up completion body field for field: credentials, names, tag, opt-in,
 * versioned consents and seller flag.
 */
package com.galranex.mobile.data.models

data class CompleteSsoSignUpRequestBody(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val tag: String,
    val optin: Boolean,
    val cgu: Boolean,
    val cguVersion: String,
    val privacy: Boolean,
    val privacyVersion: String,
    val isProfessionalSeller: Boolean
)
