/*
 * Turns an API error's code into a localized message string. Codes US001–US003 and CC001–CC009
 * each pick their own string resource, and any other code, or a null code, falls back to the
 * generic error title. CC002 also fills in a minimum cart price.
 */
package com.galranex.mobile.models.marketplace

import android.content.Context

import com.galranex.mobile.R
import com.galranex.mobile.managers.UserManager

data class ApiError (
    val message: String?,
    val code: ErrorCode?
) {
    fun displayError(context: Context): String {
        val mCode = code?.code

        return when (mCode) {
            "US001" -> context.getString(R.string.my_account_us001_error)
            "US002" -> context.getString(R.string.my_account_us002_error)
            "US003" -> context.getString(R.string.my_account_us003_error)
            "CC001" -> context.getString(R.string.my_account_cc001_error)
            "CC002" -> {
                val errorString = context.getString(R.string.my_account_cc002_error)
                // Splits the localized template on "itemsPrice "; when that marker is present, the
                // text before the next " >" is parsed as the minimum, e.g. "... itemsPrice 20 >
                // ..." yields 20.0.
                val splitMessage = errorString.split("itemsPrice ")
                if (splitMessage.size > 1) {
                    val minimumItemsPrice: Number = splitMessage[1].split(" >").firstOrNull()?.toFloat() ?: UserManager.getConfig()?.referral?.minCartItemsPrice ?: 0.0
                    // String.format fills the template's placeholder with the chosen minimum.
                    String.format(errorString, minimumItemsPrice)
                } else {
                    // Without the marker, the referral config's minimum cart price is used, or 0.0
                    // when the config or its referral is null.
                    String.format(errorString, UserManager.getConfig()?.referral?.minCartItemsPrice ?: 0.0)
                }
            }
            "CC003" -> context.getString(R.string.my_account_cc003_error)
            "CC004" -> context.getString(R.string.my_account_cc004_error)
            "CC005" -> context.getString(R.string.my_account_cc005_error)
            "CC006" -> context.getString(R.string.my_account_cc006_error)
            "CC007" -> context.getString(R.string.my_account_cc007_error)
            "CC008" -> context.getString(R.string.my_account_cc008_error)
            "CC009" -> context.getString(R.string.my_account_cc009_error)
            else -> context.getString(R.string.error_generic_title)
        }
    }
}
