/*
 * Phone number validation through one libphonenumber instance, created lazily from the application
 * context on first use.
 */
package com.galranex.mobile.utils

import com.galranex.mobile.App
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

object PhoneUtils {
    private val phoneNumberUtil by lazy { PhoneNumberUtil.createInstance(App.instance.applicationContext) }

    /**
     * True for a valid number in international form, e.g. "+33612345678".
     */
    fun isPhoneValid(phone: String): Boolean = try {
        // A null region makes parse accept only numbers that start with +. Any other number throws
        // and counts as invalid.
        phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phone, null))
    } catch (e: NumberParseException) {
        false
    }
}
