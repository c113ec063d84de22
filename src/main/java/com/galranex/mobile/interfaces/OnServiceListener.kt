/*
 * Declares a callback for reporting an API error code and message.
 */
package com.galranex.mobile.interfaces

interface OnServiceListener {
    fun onApiError(code: String, message: String)
}
