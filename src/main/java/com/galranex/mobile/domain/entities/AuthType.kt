/*
 * Enumerates eight distinct authentication flow kinds, from sign-up to email change.
 */
package com.galranex.mobile.domain.entities

enum class AuthType {
    SIGN_UP,
    LOGIN,
    VERIFY_LOGGED_IN,
    PAYOUT,
    IBAN,
    EDIT_IBAN,
    CHANGE_EMAIL_CURRENT,
    CHANGE_EMAIL_NEW,
}
