/*
 * Wraps a sign-in response whose whole payload is the string data.
 */
package com.galranex.mobile.data.models

data class SignInResponseModel(val data: String)
