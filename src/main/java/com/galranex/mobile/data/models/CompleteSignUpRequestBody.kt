/*
 * Bundles the data that completes a sign-up: credentials, names, tag, opt-in, terms and privacy
 * consent with their versions, and seller status.
 */
package com.galranex.mobile.data.models

data class CompleteSignUpRequestBody(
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
