// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not
// served here): consent is never required here, so the update succeeds and no form is shown.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

class FormError(val errorCode: Int, val message: String)

interface ConsentInformation {
    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters, onSuccess: OnConsentInfoUpdateSuccessListener, onFailure: OnConsentInfoUpdateFailureListener)

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

object ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

object UserMessagingPlatform {
    private val info = object : ConsentInformation {
        // Here onSuccess is called at once, before requestConsentInfoUpdate returns, whereas the
        // User Messaging Platform answers later, once the consent status has been fetched.
        override fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters, onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener, onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener) =
            onSuccess.onConsentInfoUpdateSuccess()
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = info

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) =
        listener.onConsentFormDismissed(null)
}
