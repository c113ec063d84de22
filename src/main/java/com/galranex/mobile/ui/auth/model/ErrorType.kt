/*
 * Closed set of login email error states, where None means there is no error to show.
 */
package com.galranex.mobile.ui.auth.model

sealed class ErrorType {
    data object None : ErrorType()
    data object EmptyEmail : ErrorType()
    data object InvalidEmailFormat : ErrorType()
    data object AlreadyExists : ErrorType()
}
