/*
 * An Exception that carries the caller's message and keeps no separate reason property.
 */
package com.galranex.mobile.data.core.exceptions

class RegisterAlreadyRequestedCodeException (message : String) : Exception(message)
