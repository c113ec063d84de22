/*
 * Runs the email step of sign-up. The email is checked locally, then a use case asks the backend
 * whether it can register, and the outcome is routed to LiveData that the screen observes. A
 * success, or an already-requested-code failure followed by a successful code resend, sends the
 * email to the code-validation screen. An already-validated user goes to the registration form, an
 * existing email sets an error, and any other failure shows a toast. Loading is set true before
 * the backend call and false after every outcome.
 */
package com.galranex.mobile.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.R
import com.galranex.mobile.data.core.exceptions.RegisterAlreadyRequestedCodeException
import com.galranex.mobile.data.core.exceptions.RegisterEmailAlreadyExistsException
import com.galranex.mobile.data.core.exceptions.RegisterUserAlreadyValidatedCode
import com.galranex.mobile.domain.auth.SignUpCheckEmailUseCase
import com.galranex.mobile.domain.auth.SignUpSendTwoFactorCodeUseCase
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.auth.mapper.ErrorMapper
import com.galranex.mobile.ui.auth.model.ErrorType
import com.galranex.mobile.ui.core.translator.Translator
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Register2faViewModel : ViewModel(), KoinComponent {

    // Dependencies
    private val translator: Translator by inject()
    private val signUpCheckEmailUseCase: SignUpCheckEmailUseCase by inject()
    private val sendTwoFactorCodeUseCase: SignUpSendTwoFactorCodeUseCase by inject()
    private val errorMapper: ErrorMapper by inject()

    // Loading State
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    // Events
    private val _showToast = MutableLiveData<String>()
    val showToast: LiveData<String> = _showToast

    /**
     * Starts at None, so observers see no error before any validation has run.
     */
    private val _error: MutableLiveData<ErrorType> = MutableLiveData(ErrorType.None)
    val error: LiveData<ErrorType> = _error

    private val _showRegistrationForm: MutableLiveData<String> = MutableLiveData()
    val showRegistrationForm: LiveData<String> = _showRegistrationForm

    /**
     * Both the email check and the code resend post the email here when they succeed.
     */
    private val _showValidateCodeWithEmail: MutableLiveData<String?> = MutableLiveData()
    val showValidateCodeWithEmail: LiveData<String?> = _showValidateCodeWithEmail

    // Public methods
    fun validateEmail(email: String): Boolean {
        return when {
            email.isEmpty() -> {
                _error.value = ErrorType.EmptyEmail
                false
            }
            !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                _error.value = ErrorType.InvalidEmailFormat
                false
            }
            else -> {
                _error.value = ErrorType.None
                true
            }
        }
    }

    /**
     * When validation fails this returns before loading is touched, leaving the error from
     * validateEmail for the screen to show.
     */
    fun initiateLogin(email: String) {
        if (!validateEmail(email)) return

        _loading.value = true
        _error.value = ErrorType.None

        viewModelScope.launch {
            // The Firebase token is read from UserManager when the coroutine runs and is sent with
            // the email.
            val params = SignUpCheckEmailUseCase.InputParams(email, UserManager.firebaseToken)
            signUpCheckEmailUseCase.execute(params)
                .onSuccess {
                    _showValidateCodeWithEmail.value = email
                    _loading.value = false
                }
                .onFailure { e ->
                    when (e) {
                        is RegisterEmailAlreadyExistsException -> _error.value = ErrorType.AlreadyExists
                        is RegisterUserAlreadyValidatedCode -> _showRegistrationForm.value = email
                        is RegisterAlreadyRequestedCodeException -> handleRequestCode(email)
                        else -> _showToast.value = translator.getString(R.string.generic_error)
                    }
                    // Runs only after handleRequestCode has finished, because onFailure is inline
                    // and the suspend call completes first. Any failure type not matched above
                    // shows a generic toast.
                    _loading.value = false
                }
        }
    }

    fun clearError() {
        _error.value = ErrorType.None
    }

    fun getErrorMessage(): String {
        // A null LiveData value is mapped as None.
        return errorMapper.map(_error.value ?: ErrorType.None)
    }

    /**
     * A suspend function, so the caller's failure branch waits for the resend to finish. It
     * requests a SIGN_UP code for the same email and token, and either opens the code screen or
     * shows the generic error toast.
     */
    private suspend fun handleRequestCode(email: String) {
        val params = SignUpSendTwoFactorCodeUseCase.InputParams(
            AuthType.SIGN_UP,
            UserManager.firebaseToken,
            email
        )

        sendTwoFactorCodeUseCase.execute(params)
            .onSuccess {
                // Loading is cleared here and then again by the caller, which is harmless because
                // both write false.
                _loading.value = false
                _showValidateCodeWithEmail.value = email
            }
            .onFailure {
                _loading.value = false
                _showToast.value = translator.getString(R.string.generic_error)
            }
    }
}
