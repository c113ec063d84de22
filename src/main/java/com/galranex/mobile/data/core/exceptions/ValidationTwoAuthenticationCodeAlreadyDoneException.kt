/*
 * Exposes reason both as the exception message and as a property.
 */
package com.galranex.mobile.data.core.exceptions

class ValidationTwoAuthenticationCodeAlreadyDoneException (val reason : String) : Exception(reason)
