/*
 * Holds one sign-up's email, password, names, consent flags with their version strings, a tag and
 * a seller flag.
 */
package com.galranex.mobile.data.models

data class GalranexUserSignUp(
    val email: String,
    val password: String,
    val firstName: String,
    val lastName: String,
    val optin: Boolean,
    val cgu: Boolean,
    val privacy: Boolean,
    val cguVersion: String,
    val privacyVersion: String,
    val tag: String,
    val isProfessionalSeller: Boolean
)
