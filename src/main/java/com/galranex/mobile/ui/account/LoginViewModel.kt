/*
 * Validates login input and drives the login screen through LiveData events that the screen
 * observes. onLoginClicked checks the email and password, then either calls classicLogin or, when
 * the remote config flag "show_2fa_for_registration" is true, saves the credentials in
 * SharedPreferences and requests a two-factor code. Each failure type of that request leads to a
 * toast, the home screen, a second request through handleRequestCode, or classicLogin.
 * classicLogin deletes the saved password, signs in through UserManager and, on success, emits
 * showHome only after the user update finishes.
 */
package com.galranex.mobile.ui.account

import android.content.SharedPreferences
import android.util.Patterns
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.R
import com.galranex.mobile.data.core.exceptions.LoginUserMailNotVerifiedException
import com.galranex.mobile.data.core.exceptions.RegisterAlreadyRequestedCodeException
import com.galranex.mobile.data.core.exceptions.RegisterEmailAlreadyExistsException
import com.galranex.mobile.data.core.exceptions.RegisterUserAlreadyValidatedCode
import com.galranex.mobile.domain.auth.SignUpSendTwoFactorCodeUseCase
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.core.translator.Translator
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoginViewModel : ViewModel(), KoinComponent {

    private val translator: Translator by inject()
    private val signUpSendTwoFactorCodeUseCase: SignUpSendTwoFactorCodeUseCase by inject()
    private val sharedPreferences: SharedPreferences by inject()

    /**
     * Carries no data; the screen reacts to each new value as a signal.
     */
    val closeKeyboard: LiveData<Unit> get() = _closeKeyboard
    private val _closeKeyboard = MutableLiveData<Unit>()

    val showLoginButtonLoading: LiveData<Boolean> get() = _showLoginButtonLoading
    private val _showLoginButtonLoading = MutableLiveData<Boolean>()

    val showToastMessage: LiveData<String> get() = _showToastMessage
    private val _showToastMessage = MutableLiveData<String>()

    /**
     * Holds the email first and the password second, for the code-validation screen.
     */
    val showValidateCodeForSignIn: LiveData<Pair<String, String>> get() = _showValidateCodeForSignIn
    private val _showValidateCodeForSignIn = MutableLiveData<Pair<String, String>>()

    val showHome: LiveData<Unit> get() = _showHome
    private val _showHome = MutableLiveData<Unit>()

    /**
     * Emitted only when sign-in fails and the callback reports needSickModal.
     */
    val handleSickUser: LiveData<Unit> get() = _handleSickUser
    private val _handleSickUser = MutableLiveData<Unit>()

    fun onLoginClicked(email: String, password: String) {
        // Hiding the keyboard and tracking login_try both run before validation, so invalid
        // attempts are also counted.
        _closeKeyboard.value = Unit

        TrackerManager.trackEvent(
            name = "login_try",
            properties = hashMapOf("method" to "email")
        )

        // Only the first failing check shows a toast: an empty email gives register_need_email,
        // not the format error.
        if (email.isEmpty()) {
            _showToastMessage.value = translator.getString(R.string.register_need_email)
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _showToastMessage.value = translator.getString(R.string.register_not_ok_email)
            return
        }
        if (password.isEmpty()) {
            _showToastMessage.value = translator.getString(R.string.register_need_password)
            return
        }

        if (!UserManager.remoteConfig.getBoolean("show_2fa_for_registration")) {
            classicLogin(email, password)
        } else {
            _showLoginButtonLoading.value = true

            // Both values are saved before the request is sent; classicLogin later removes
            // passwordKey but never emailKey.
            sharedPreferences.edit {
                putString("emailKey", email)
            }
            sharedPreferences.edit {
                putString("passwordKey", password)
            }

            viewModelScope.launch {
                val result = signUpSendTwoFactorCodeUseCase.execute(
                    SignUpSendTwoFactorCodeUseCase.InputParams(
                        AuthType.LOGIN,
                        token = UserManager.firebaseToken,
                        email
                    )
                )
                // A null exception means the code was sent, so the screen moves on to code entry.
                val exception = result.exceptionOrNull()
                if (exception == null) {
                    _showLoginButtonLoading.value = false
                    _showValidateCodeForSignIn.value = Pair(email, password)
                } else {
                    when (exception) {
                        is RegisterEmailAlreadyExistsException -> {
                            _showLoginButtonLoading.value = false

                            _showToastMessage.value = translator.getString(R.string.login_2fa_email_already_exists)
                        }
                        is RegisterUserAlreadyValidatedCode -> {
                            _showLoginButtonLoading.value = false
                            _showHome.value = Unit
                        }
                        is RegisterAlreadyRequestedCodeException -> {
                            // The same request is sent again; the loading flag stays on until
                            // handleRequestCode resets it.
                            handleRequestCode(email, password)
                        }
                        is LoginUserMailNotVerifiedException -> {
                            // Falls back to a plain password sign-in, which also clears the saved
                            // password.
                            classicLogin(email, password)
                        }
                        else -> {
                            // Uses the exception's own message, not a translated string, for any
                            // other failure.
                            _showToastMessage.value = exception.message

                            _showLoginButtonLoading.value = false
                        }
                    }
                }
            }
        }
    }

    fun classicLogin(email: String, password: String) {
        // Clears a password that the two-factor path may have saved, so it is not kept after a
        // direct sign-in.
        if (sharedPreferences.contains("passwordKey")) {
            sharedPreferences.edit {
                remove("passwordKey")
            }
        }

        _showLoginButtonLoading.value = true

        // Both results arrive in the callback; a null user means sign-in failed.
        UserManager.signin(email, password) { firebaseUser, needSickModal ->
            if (firebaseUser != null) {
                TrackerManager.identifyUser(firebaseUser.id, mixpanelIdentify = true)

                TrackerManager.trackEvent(
                    name = "login_success",
                    properties = hashMapOf("method" to "email")
                )

                // showHome waits for the user update callback; the loading flag is left on because
                // the screen changes.
                UserManager.updateGalranexUser {
                    _showHome.value = Unit
                }
            } else {
                // needSickModal is read only on failure; otherwise the error is not shown here.
                _showLoginButtonLoading.value = false

                if (needSickModal) {
                    _handleSickUser.value = Unit
                }
            }
        }
    }

    private suspend fun handleRequestCode(email: String, password: String) {
        val result = signUpSendTwoFactorCodeUseCase.execute(
            SignUpSendTwoFactorCodeUseCase.InputParams(
                AuthType.LOGIN,
                token = UserManager.firebaseToken,
                email
            )
        )
        // Success and failure exclude each other, so only one of these two blocks runs.
        if (result.isSuccess) {
            _showLoginButtonLoading.value = false
            _showValidateCodeForSignIn.value = Pair(email, password)
        }
        // Any failure of the second request, whatever its type, shows generic_error and is not
        // routed further.
        result.exceptionOrNull()?.let {
            _showLoginButtonLoading.value = false
            _showToastMessage.value = translator.getString(R.string.generic_error)
        }
    }
}
