/*
 * An Exception with only a message, which callers read through message because there is no
 * property.
 */
package com.galranex.mobile.data.core.exceptions

class RegisterEmailAlreadyExistsException (message : String) : Exception(message)
