/*
 * Collects a phone number, checks its format, and either saves it straight onto the current user
 * or first proves ownership through Firebase phone authentication. newInstance sets the
 * verification context, whether verification is required, the slide transition and a result
 * callback. onViewCreated then pre-fills the field from the stored user phone, wires the buttons
 * and opens the keyboard. The done button normalises the number and goes to updateUserAndFinish or
 * launchPhoneVerification, whose Firebase callbacks link the credential at once, report an error,
 * or hand off to an SMS code screen. onResult is cleared after it receives a number, and onDestroy
 * calls it with null if it is still set.
 */
package com.galranex.mobile.ui.checkphone

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentCheckPhoneBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.PhoneUtils
import com.galranex.mobile.utils.RegexTextWatcher
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDeprecated
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.auth
import java.util.concurrent.TimeUnit

class CheckPhoneFragment : Fragment() {

    companion object {
        const val FRAGMENT_TAG = "CheckPhoneFragment"
        fun newInstance(
            phoneVerificationContext: PhoneVerificationContext,
            requirePhoneVerification: Boolean,
            duration: Int,
            onResult: ((String?) -> Unit)?
        ) =
            CheckPhoneFragment().apply {
                this.phoneVerificationContext = phoneVerificationContext
                this.requirePhoneVerification = requirePhoneVerification
                this.onResult = onResult
                // The duration is in milliseconds, and exitTransition reuses the same Slide, so
                // the screen both enters and leaves from the end edge at that speed.
                enterTransition = Slide(Gravity.END).also { it.duration = duration.toLong() }
                exitTransition = enterTransition
            }

        /**
         * Only used to pick the description text in setupViews.
         */
        enum class PhoneVerificationContext { IBAN, CHAT, COUPON, DELIVERY, PIN }
    }

    /**
     * Rebuilt on every launchPhoneVerification call, so each request gets callbacks that capture
     * its own phone value.
     */
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    private lateinit var auth: FirebaseAuth
    /**
     * Stays unset when the fragment is made without newInstance, which is why setupViews checks
     * isInitialized before reading it.
     */
    private lateinit var phoneVerificationContext: PhoneVerificationContext
    /**
     * Set to null right after a number is delivered, so onDestroy's null call only reaches a
     * caller that got nothing.
     */
    private var onResult: ((String?) -> Unit)? = null
    private var binding: FragmentCheckPhoneBinding? = null
    /**
     * When true the number must pass Firebase SMS verification; when false it is saved without any
     * check beyond the format test.
     */
    var requirePhoneVerification: Boolean = false
    /**
     * Kept together with currentPhone from the last onCodeSent, so that a repeat request for the
     * same number asks Firebase to resend rather than start over.
     */
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    var currentPhone: String = ""
    var start = false
    /**
     * Becomes true once the SMS screen has been pushed, so a later updateUserAndFinish knows two
     * screens must be popped.
     */
    var hasPushSMSCheck = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentCheckPhoneBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        // Successful paths clear onResult first, so this null only goes out when the screen closes
        // without a saved number.
        onResult?.invoke(null)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Async Firebase and user callbacks reach the view only through binding?, so after this
        // they change nothing on screen.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before launchPhoneVerification passes it to PhoneAuthOptions.
        auth = Firebase.auth
        setupViews()
        configActions()
        manageEdgeToEdge()
        binding?.phoneField?.requestFocus()
        openKeyboardDeprecated()
    }

    private fun manageEdgeToEdge() {
        binding?.header?.applyInsetsMargin(top = true)
    }

    private fun setupViews() {
        val phone = UserManager.user?.phone
        phone?.let {
            // A stored number with "+" lets the picker choose the country, and the field then
            // shows the rest. For example, "+33612345678" with the picker on 33 leaves
            // "612345678". Otherwise the number goes in unchanged and the picker keeps its current
            // country.
            if (it.startsWith('+')) {
                // With country code.
                binding?.countryPicker?.setFullNumber(it)
                binding?.phoneField?.setText(it.removePrefix("+" + binding?.countryPicker?.selectedCountryCode))
            } else {
                // Without country code.
                binding?.phoneField?.setText(it)
            }
        }
        if (this::phoneVerificationContext.isInitialized) {
            binding?.description?.setText(
                when (phoneVerificationContext) {
                    PhoneVerificationContext.IBAN -> getString(R.string.check_phone_description_rib)
                    PhoneVerificationContext.CHAT -> getString(R.string.check_phone_chat)
                    PhoneVerificationContext.COUPON -> getString(R.string.check_phone_description)
                    PhoneVerificationContext.DELIVERY -> getString(R.string.check_phone_delivery)
                    PhoneVerificationContext.PIN -> getString(R.string.check_phone_pin)
                }
            )
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        // The pattern accepts an optional leading "+" followed by zero to fourteen digits.
        binding?.phoneField?.addTextChangedListener(RegexTextWatcher("^[+]?[0-9]{0,14}$"))
        binding?.doneButton?.setSafeOnClickListener {
            closeKeyboard()
            onDoneButtonClicked()
        }
    }

    private fun onDoneButtonClicked() {
        // Builds the full number from the picker's code and the typed digits with spaces removed.
        // For example, code 33 and "6 12 34 56 78" give "+33612345678". A typed number that
        // already starts with "+" is used as it is.
        val typed = binding?.phoneField?.text.toString().filterNot { it.isWhitespace() }
        val phone =
            if (typed.startsWith('+')) typed else "+" + binding?.countryPicker?.selectedCountryCode + typed
        // Loading starts only for a valid number. An invalid one clears any spinner and shows the
        // error message on the UI thread.
        if (PhoneUtils.isPhoneValid(phone)) {
            binding?.doneButton?.startLoading()
            if (requirePhoneVerification) {
                launchPhoneVerification(phone)
            } else {
                updateUserAndFinish(phone)
            }
        } else {
            activity?.runOnUiThread {
                binding?.doneButton?.removeLoading()
                MessageManager.displayLongMessage(
                    getString(R.string.check_phone_phone_incorrect),
                    false,
                    App.getInstance().applicationContext
                )
            }
        }
    }

    /**
     * The phone is set on the in-memory user before the save, then written to Firestore inside the
     * save callback with its result ignored. Nothing happens when UserManager.user is null.
     */
    private fun updateUserAndFinish(phone: String) {
        val user = UserManager.user
        user?.let {
            it.phone = phone
            UserManager.updateGalranexUser { _ ->
                FirestoreManager.updateUser(it) { }
                activity?.runOnUiThread {
                    // The save can finish after the fragment is detached, and getString would need
                    // an attached fragment here.
                    if (isAdded) {
                        MessageManager.displayLongMessage(
                            getString(R.string.check_phone_validation_ok),
                            false,
                            App.getInstance().applicationContext
                        )
                        onResult?.invoke(phone)
                        onResult = null
                        activity?.onBackPressed()
                        // The SMS code screen sits on top of this one, so a second back press
                        // closes both.
                        if (hasPushSMSCheck) {
                            activity?.onBackPressed()
                        }
                    }
                }
            }
        }
    }

    private fun launchPhoneVerification(phone: String) {
        // Verification only starts while attached, because Firebase needs the activity for its
        // checks.
        activity?.let { activity ->
            callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                // Firebase can call this without the user typing a code, when it verifies the
                // number on its own. The credential is then linked to the account and a non-null
                // result counts as success.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                    UserManager.linkPhone(credential) {
                        if (isAdded) {
                            activity.runOnUiThread {
                                binding?.doneButton?.removeLoading()
                            }
                        }
                        if (it != null) {
                            updateUserAndFinish(phone)
                        } else if (isAdded) {
                            MessageManager.displayLongMessage(
                                getString(R.string.generic_error),
                                false,
                                App.getInstance().applicationContext
                            )
                        }
                    }
                }

                // Each known Firebase error code is mapped to a user-facing message. errorCode
                // keeps the raw code for tracking, and it stays empty for non-credential errors.
                override fun onVerificationFailed(e: FirebaseException) {
                    if (isAdded) {
                        activity.runOnUiThread {
                            binding?.doneButton?.removeLoading()
                            var errorMessage: String? = ""
                            var errorCode = ""
                            if (e is FirebaseAuthInvalidCredentialsException) {
                                errorMessage = when (e.errorCode) {
                                    "confirm_phone_captcha_check_failed" -> {
                                        errorCode = "confirm_phone_captcha_check_failed"
                                        getString(R.string.check_phone_firebase_code_fail)
                                    }
                                    "confirm_phone_missing_phone_number" -> {
                                        errorCode = "confirm_phone_missing_phone_number"
                                        getString(R.string.check_phone_firebase_invalid_phone)
                                    }
                                    "confirm_phone_captcha_check_session_expired" -> {
                                        errorCode = "confirm_phone_captcha_check_session_expired"
                                        getString(R.string.check_phone_firebase_code_expired)
                                    }
                                    "confirm_phone_code_check_failed" -> {
                                        errorCode = "confirm_phone_code_check_failed"
                                        getString(R.string.check_phone_firebase_code_fail)
                                    }
                                    "confirm_phone_too_many" -> {
                                        errorCode = "confirm_phone_too_many"
                                        getString(R.string.check_phone_firebase_unusual_activity)
                                    }
                                    "confirm_phone_invalid_phone_number" -> {
                                        errorCode = "confirm_phone_invalid_phone_number"
                                        getString(R.string.check_phone_firebase_invalid_phone)
                                    }
                                    "confirm_phone_already_in_use" -> {
                                        errorCode = "confirm_phone_already_in_use"
                                        getString(R.string.check_phone_firebase_phone_used)
                                    }
                                    "confirm_phone_quota_exceeded" -> {
                                        errorCode = "confirm_phone_quota_exceeded"
                                        getString(R.string.check_phone_firebase_sms_limit)
                                    }
                                    else -> {
                                        errorCode = e.errorCode
                                        getString(R.string.check_phone_firebase_code_fail)
                                    }
                                }
                            } else if (e is FirebaseTooManyRequestsException) {
                                // Rate limiting has no code of its own here, so only the message
                                // is set and the tracked code stays empty.
                                errorMessage = getString(R.string.check_phone_firebase_unusual_activity)
                            } else {
                                // This can be null, and it is passed to displayLongMessage as is.
                                errorMessage = e.localizedMessage
                            }
                            MessageManager.displayLongMessage(errorMessage, false, App.getInstance().applicationContext)
                            // An anonymous HashMap subclass whose init block fills in the code and
                            // message. A null message becomes an empty string.
                            TrackerManager.trackEvent("log_confirm_phone_error_code", object : HashMap<String, Any>() {
                                init {
                                    put("code", errorCode)
                                    put("message", e.localizedMessage ?: "")
                                }
                            })
                        }
                    }
                }

                // Called once the SMS has gone out. The token and phone are stored for a later
                // resend, and the SMS screen is pushed whether or not this fragment is still
                // added.
                override fun onCodeSent(
                    verificationId: String,
                    token: PhoneAuthProvider.ForceResendingToken
                ) {
                    if (isAdded) {
                        activity.runOnUiThread {
                            binding?.doneButton?.removeLoading()
                        }
                    }
                    resendToken = token
                    currentPhone = phone
                    hasPushSMSCheck = true
                    NavigationManager.showCheckSMS(
                        phone,
                        verificationId,
                        token,
                        activity as? GalranexActivity
                    ) {
                        onResult?.invoke(phone)
                        onResult = null
                    }
                }
            }
            val options = PhoneAuthOptions.newBuilder(auth)
                .setPhoneNumber(phone)
                .setTimeout(120L, TimeUnit.SECONDS)
                .setActivity(activity)
                .setCallbacks(callbacks)
            // For example, pressing done again with the same "+33612345678" after a code was sent
            // reuses the saved token. A different number starts a fresh request.
            if (currentPhone == phone && resendToken != null) {
                options.setForceResendingToken(resendToken!!)
            }
            PhoneAuthProvider.verifyPhoneNumber(options.build())
        }
    }
}
