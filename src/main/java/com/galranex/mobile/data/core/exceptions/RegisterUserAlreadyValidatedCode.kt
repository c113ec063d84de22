/*
 * Takes a reason but stores it only as the exception message.
 */
package com.galranex.mobile.data.core.exceptions

class RegisterUserAlreadyValidatedCode (reason : String) : Exception(reason)
