/*
 * An Exception that carries only the given message and stores no extra fields.
 */
package com.galranex.mobile.data.core.exceptions

class RegisterTagAlreadyUsedException (message : String) : Exception(message)
