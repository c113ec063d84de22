/*
 * Turns each login email error case into the matching localized string resource text for display.
 */
package com.galranex.mobile.ui.auth.mapper

import android.content.Context
import com.galranex.mobile.R
import com.galranex.mobile.ui.auth.model.ErrorType

class ErrorMapper(private val context: Context) {

    fun map(errorType: ErrorType): String {
        // The when covers every case of the sealed ErrorType, so a new case must be mapped here to
        // compile; None yields empty text.
        return when (errorType) {
            is ErrorType.None -> ""
            is ErrorType.EmptyEmail -> context.getString(R.string.login_2fa_empty_email)
            is ErrorType.InvalidEmailFormat -> context.getString(R.string.login_2fa_invalid_email)
            is ErrorType.AlreadyExists -> context.getString(R.string.login_2fa_email_already_exists)
        }
    }
}
