/*
 * A plain Exception with a fixed message that takes no arguments and is not an AppException.
 */
package com.galranex.mobile.data.core.exceptions

class LoginUserMailNotVerifiedException : Exception("The user has not yet been verified by 2 auth")
