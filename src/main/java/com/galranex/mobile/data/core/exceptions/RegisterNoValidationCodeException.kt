/*
 * Extends NoSuchElementException, so catch blocks for NoSuchElementException also receive it.
 */
package com.galranex.mobile.data.core.exceptions

import java.util.NoSuchElementException

class RegisterNoValidationCodeException (val reason : String) : NoSuchElementException(reason)
