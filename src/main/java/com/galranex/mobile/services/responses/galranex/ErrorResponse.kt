/*
 * Holds an error message read from a response body; message may be null.
 */
package com.galranex.mobile.services.responses.galranex

data class ErrorResponse(
    val message: String?
){
    companion object
}
