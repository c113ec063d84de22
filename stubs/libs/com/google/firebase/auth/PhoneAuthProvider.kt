// Stand-in for Firebase Auth's phone verification (com.google.firebase:firebase-auth, not served here).
// No SMS leaves the device: each code "sent" is kept in PhoneAuthProvider.sentCodes.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class PhoneAuthCredential internal constructor(val verificationId: String, val smsCode: String?) :
    AuthCredential(PhoneAuthProvider.PROVIDER_ID, verificationId)

class PhoneAuthOptions private constructor(internal val phone: String, internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) {
    class Builder internal constructor() {
        private var phone = ""
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        fun setPhoneNumber(phoneNumber: String) = apply { phone = phoneNumber }
        /**
         * The timeout, activity and resending token are dropped here, whereas Firebase uses the
         * timeout to end SMS auto-retrieval and the token to resend a code.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this
        fun setActivity(activity: Activity) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken) = this
        fun build() = PhoneAuthOptions(phone, callbacks!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder()
    }
}

class PhoneAuthProvider private constructor() {
    class ForceResendingToken internal constructor() : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ForceResendingToken> {
                override fun createFromParcel(source: Parcel) = ForceResendingToken()
                override fun newArray(size: Int) = arrayOfNulls<ForceResendingToken>(size)
            }
        }
    }

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    companion object {
        const val PROVIDER_ID = "phone"

        /** verificationId -> (phone number, SMS code) */
        @JvmField
        val sentCodes = HashMap<String, Pair<String, String>>()

        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val cb = options.callbacks
            // Only onVerificationFailed or onCodeSent is called here, whereas Firebase can also
            // call onVerificationCompleted through instant verification or SMS auto-retrieval.
            Handler(Looper.getMainLooper()).post {
                if (!options.phone.matches(Regex("\\+?[0-9 ]{8,16}"))) {
                    cb.onVerificationFailed(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect."))
                } else {
                    val id = UUID.randomUUID().toString()
                    sentCodes[id] = options.phone to Random.nextInt(100000, 1000000).toString()
                    cb.onCodeSent(id, ForceResendingToken())
                }
            }
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
    }
}
