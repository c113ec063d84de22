/*
 * Holds every field needed to finish sign-up, pairing each consent flag for the terms and the
 * privacy policy with the version string that was accepted.
 */
package com.galranex.mobile.domain.entities

data class CompleteSignUp(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val pseudo: String,
    val optin: Boolean,
    val cgu: Boolean,
    val cguVersion: String,
    val privacy: Boolean,
    val privacyVersion: String,
    val isProfessionalSeller: Boolean,
)
