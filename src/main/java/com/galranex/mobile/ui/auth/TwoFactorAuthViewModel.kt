/*
 * Drives a two-factor code screen. init stores the email, password and flow type, sends a code at
 * once for some flows, and picks an analytics section label. verifyTwoFactorCode checks the
 * entered code through a use case. On success it emits a registration-screen event or a finish
 * event with credentials read from shared preferences; on failure it emits error text.
 * resendTwoFactorCode requests a new code and counts successful resends, and countDownFinished
 * uses that count for the FAQ event. authType is lateinit, so init must run before any other
 * method.
 */
package com.galranex.mobile.ui.auth

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.R
import com.galranex.mobile.data.core.exceptions.RegisterCodeBlockedException
import com.galranex.mobile.data.core.exceptions.RegisterCodeExpiredException
import com.galranex.mobile.data.core.exceptions.RegisterInvalidCodeException
import com.galranex.mobile.data.core.exceptions.RegisterMaxCodeAttemptsException
import com.galranex.mobile.data.core.exceptions.RegisterNoValidationCodeException
import com.galranex.mobile.data.core.exceptions.ValidationTwoAuthenticationCodeAlreadyDoneException
import com.galranex.mobile.domain.auth.SignUpCheckTwoFactorCodeUseCase
import com.galranex.mobile.domain.auth.SignUpSendTwoFactorCodeUseCase
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.domain.entities.AuthType.*
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.core.translator.Translator
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TwoFactorAuthViewModel : ViewModel(), KoinComponent {
    companion object Constants {
        /**
         * countDownFinished compares resendCodeCount against this limit, so the FAQ flag turns
         * true after the second successful resend.
         */
        private const val NUMBER_RESEND_CODE_MAX = 2
    }

    /**
     * Read by verifyTwoFactorCode, resendTwoFactorCode and countDownFinished, so calling any of
     * them before init throws UninitializedPropertyAccessException.
     */
    lateinit var authType: AuthType
    var password: String? = null
    /**
     * Incremented only by a successful resendTwoFactorCode; the code sent automatically from init
     * is not counted.
     */
    var resendCodeCount = 0
    private val translator by inject<Translator>()
    private val signUpCheckTwoFactorCodeUseCase: SignUpCheckTwoFactorCodeUseCase by inject()
    private val signUpSendTwoFactorCodeUseCase: SignUpSendTwoFactorCodeUseCase by inject()
    private val sharedPreferences: SharedPreferences by inject()

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    /**
     * Holds whether the resend limit was reached, the current flow type and the analytics section
     * label, in that order.
     */
    private val _showFaq = MutableLiveData<Triple<Boolean, AuthType, String>>()
    val showFaq: LiveData<Triple<Boolean, AuthType, String>> = _showFaq

    private val _shouldClearText = MutableLiveData<Unit>()
    val shouldClearText: LiveData<Unit> = _shouldClearText

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _showToast = MutableLiveData<String>()
    val showToast: LiveData<String> = _showToast

    private val _showRegistrationScreen = MutableLiveData<Unit>()
    val showRegistrationScreen: LiveData<Unit> = _showRegistrationScreen

    /**
     * Carries email and password for the caller; either may be an empty string when no value was
     * available.
     */
    private val _finishWithSuccess = MutableLiveData<Pair<String, String>>()
    val finishWithSuccess: LiveData<Pair<String, String>> = _finishWithSuccess

    private val _finishWithError = MutableLiveData<String>()
    val finishWithError: LiveData<String> = _finishWithError

    var email: String = ""
    var authAnalytics: String = ""

    fun init(
        email: String,
        password: String?,
        authType: AuthType
    ) {
        this.email = email
        this.password = password
        this.authType = authType

        // Only these six flows get a code sent as soon as the screen starts; LOGIN and SIGN_UP
        // fall into the empty branch and send nothing here.
        when (authType) {
            VERIFY_LOGGED_IN,
            IBAN,
            EDIT_IBAN,
            CHANGE_EMAIL_CURRENT,
            CHANGE_EMAIL_NEW,
            PAYOUT -> {
                // Loading is not toggled for this automatic send, so the UI gets only a toast or a
                // finish event from it.
                viewModelScope.launch {
                    val registerResult =
                        signUpSendTwoFactorCodeUseCase.execute(
                            SignUpSendTwoFactorCodeUseCase.InputParams(
                                authType,
                                UserManager.firebaseToken,
                                email
                            )
                        )
                    registerResult.onSuccess {
                        _showToast.value =
                            translator.getString(R.string.email_2fa_resend_code_success)
                    }.onFailure {
                        when (it) {
                            is ValidationTwoAuthenticationCodeAlreadyDoneException -> {
                                // When the server reports the code as already validated, the
                                // screen finishes with the email and password passed to init,
                                // using "" for a null password.
                                _finishWithSuccess.value = Pair(email, password ?: "")
                                _showToast.value =
                                    translator.getString(R.string.action_2fa_already_validated_code)
                            }
                            else -> _showToast.value = translator.getString(R.string.generic_error)
                        }
                    }
                }
            }
            else -> {}
        }

        // This when is used as an expression over the enum, so it must cover every AuthType
        // constant; adding a constant requires adding a label here before the code compiles.
        authAnalytics = when (authType) {
            VERIFY_LOGGED_IN -> "verify"
            IBAN -> "iban"
            EDIT_IBAN -> "edit_iban"
            CHANGE_EMAIL_CURRENT -> "edit_email_current"
            CHANGE_EMAIL_NEW -> "edit_email_new"
            PAYOUT -> "payout"
            LOGIN -> "signin"
            SIGN_UP -> "signup"
        }
    }

    fun verifyTwoFactorCode(code: String) {
        // Loading is reset only in the failure branch; on success it stays true while the
        // navigation event is emitted.
        _loading.value = true
        // Clearing the previous error first means a stale message is not shown during the new
        // check.
        _error.value = null

        viewModelScope.launch {
            val registerResult = signUpCheckTwoFactorCodeUseCase.execute(
                SignUpCheckTwoFactorCodeUseCase.InputParams(
                    authType,
                    UserManager.firebaseToken,
                    email,
                    code
                )
            )

            registerResult.onSuccess {
                // The finish pair is built from the values stored under "emailKey" and
                // "passwordKey", not from the email field; a missing key yields "" and a null
                // result becomes "" through orEmpty.
                sharedPreferences.getString("emailKey", "").let { email ->
                    sharedPreferences.getString("passwordKey", "").let { password ->
                        val userId = UserManager.user?.id ?: ""
                        // A success event is tracked for every flow before branching, with user_id
                        // as "" when no user is loaded.
                        TrackerManager.trackEvent(
                            "security_code_filled",
                            hashMapOf(
                                "user_id" to userId,
                                "feature" to "2fa",
                                "section" to authAnalytics,
                                "result" to "success"
                            )
                        )

                        // SIGN_UP continues to registration without credentials; all other flows
                        // finish and hand back the stored email and password.
                        when (authType) {
                            SIGN_UP ->
                                _showRegistrationScreen.value = Unit

                            LOGIN,
                            PAYOUT,
                            IBAN,
                            EDIT_IBAN,
                            CHANGE_EMAIL_CURRENT,
                            CHANGE_EMAIL_NEW,
                            VERIFY_LOGGED_IN -> {
                                _finishWithSuccess.value = Pair(email.orEmpty(), password.orEmpty())
                            }
                        }
                    }
                }
            }.onFailure {
                _loading.value = false
                when (it) {
                    is RegisterInvalidCodeException -> {
                        // Only an invalid code shows a fixed translated message and records a
                        // failure tracking event; the other known failures show the exception's
                        // reason and are not tracked.
                        _error.value = translator.getString(R.string.email_2fa_code_invalid)
                        val userId = UserManager.user?.id ?: ""
                        TrackerManager.trackEvent(
                            "security_code_filled",
                            hashMapOf(
                                "user_id" to userId,
                                "feature" to "2fa",
                                "section" to authAnalytics,
                                "result" to "failure"
                            )
                        )
                    }
                    is RegisterCodeExpiredException -> _error.value = it.reason
                    is RegisterMaxCodeAttemptsException -> _error.value = it.reason
                    is RegisterNoValidationCodeException -> _error.value = it.reason
                    is RegisterCodeBlockedException -> _error.value = it.reason
                    else -> _error.value = it.message
                }
            }
        }
    }

    fun resendTwoFactorCode() {
        _loading.value = true
        _error.value = null

        // The click is tracked before the request starts, so every tap is recorded even when
        // sending fails.
        val userId = UserManager.user?.id ?: ""
        TrackerManager.trackEvent(
            "button_clicked",
            hashMapOf(
                "user_id" to userId,
                "feature" to "2fa",
                "section" to authAnalytics,
                "button" to "resend_a_code"
            )
        )

        viewModelScope.launch {
            val registerResult =
                signUpSendTwoFactorCodeUseCase.execute(
                    SignUpSendTwoFactorCodeUseCase.InputParams(
                        authType,
                        UserManager.firebaseToken,
                        email
                    )
                )

            registerResult.onSuccess {
                // Example: two successful resends bring this to 2, and the next countDownFinished
                // reports the limit as reached.
                resendCodeCount++
                _loading.value = false
                _showToast.value = translator.getString(R.string.email_2fa_resend_code_success)
                // Signals the view to empty the code input so the new code is typed from scratch.
                _shouldClearText.value = Unit
            }.onFailure {
                // A failed resend does not change resendCodeCount, so it does not count toward the
                // FAQ limit.
                _error.value = it.message
                _loading.value = false
            }
        }
    }

    fun countDownFinished() {
        // Emits whether the resend limit is reached, for example false with one resend and true
        // with two, together with the flow type and section label.
        _showFaq.value = Triple(resendCodeCount >= NUMBER_RESEND_CODE_MAX, authType, authAnalytics)
    }
}
