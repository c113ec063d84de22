/*
 * An Exception that exposes its reason string as the message and as a readable property.
 */
package com.galranex.mobile.data.core.exceptions

class RegisterCodeExpiredException (val reason : String) : Exception(reason)
