package com.galranex.mobile.ui.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.data.core.exceptions.RegisterEmailAlreadyExistsException
import com.galranex.mobile.data.core.exceptions.RegisterTagAlreadyUsedException
import com.galranex.mobile.domain.auth.SignUpCompleteUseCase
import com.galranex.mobile.domain.auth.SignUpSsoCompleteUseCase
import com.galranex.mobile.domain.entities.CompleteSignUp
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.User
import com.galranex.mobile.ui.core.translator.Translator
import com.galranex.mobile.utils.RecaptchaUtils
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RegisterViewModel : ViewModel(), KoinComponent {
    private val translator: Translator by inject()
    private val signUpCompleteUseCase: SignUpCompleteUseCase by inject()
    private val signUpSsoCompleteUseCase: SignUpSsoCompleteUseCase by inject()

    private val _showToast = MutableLiveData<String>()
    val showToast: LiveData<String> = _showToast

    private val _finishFlowSuccess = MutableLiveData<Pair<FlowSuccessData, User?>>()
    val finishFlowSuccess: LiveData<Pair<FlowSuccessData, User?>> = _finishFlowSuccess

    private val _finishSsoFlowSuccess = MutableLiveData<FlowSuccessData>()
    val finishSsoFlowSuccess: LiveData<FlowSuccessData> = _finishSsoFlowSuccess

    private val _showSignUpButtonLoader = MutableLiveData<Boolean>()
    val showSignUpButtonLoader: LiveData<Boolean> = _showSignUpButtonLoader

    /**
     * Show a toast when the email has been verified and 2FA for registration is enabled.
     *
     * @param hasEmailBeenVerified if the email has been verified or not
     */
    fun isEmailValid(hasEmailBeenVerified: Boolean?) {
        // Both the remote flag and an explicit true are required. A null verification state shows
        // nothing.
        if (UserManager.remoteConfig.getBoolean("show_2fa_for_registration") && hasEmailBeenVerified == true) {
            _showToast.value = translator.getString(R.string.register_email_validated)
        }
    }

    /**
     * Register a user using the sign up completion flow with a reCAPTCHA token.
     *
     * @param emailString the user email
     * @param passwordString the user password
     * @param firstNameString the user firstname
     * @param lastNameString the user lastname
     * @param identString the user pseudo
     * @param cguChecked if cgu have been accepted or not
     * @param cguVersion the cgu version
     * @param privacyVersion the privacy version
     * @param isProfessionalSeller if the user is a professional seller or not
     */
    fun signUp(
        emailString: String,
        passwordString: String,
        firstNameString: String,
        lastNameString: String,
        identString: String,
        cguChecked: Boolean,
        cguVersion: String?,
        privacyVersion: String?,
        isProfessionalSeller: Boolean,
    ) {
        // Null CGU or privacy versions fall back to "1.0.0". One checkbox sets both the general
        // CGU and privacy acceptance flags.
        val completeSignUpEntity = CompleteSignUp(
            email = emailString,
            password = passwordString,
            firstName = firstNameString,
            lastName = lastNameString,
            pseudo = identString,
            optin = false,
            cgu = cguChecked,
            cguVersion = cguVersion ?: "1.0.0",
            privacy = cguChecked,
            privacyVersion = privacyVersion ?: "1.0.0",
            isProfessionalSeller = isProfessionalSeller
        )

        // The loader stays on while the token is fetched and the account is created. Only the
        // failure paths set it back to false.
        _showSignUpButtonLoader.value = true

        RecaptchaUtils.getRecaptchaToken("signin", App.getInstance().applicationContext) {
            if (it.isFailure) {
                _showToast.value = it.exceptionOrNull()?.message
                _showSignUpButtonLoader.value = false
            } else {
                // Cannot throw here, because the failure case was handled in the branch above.
                val recaptchaToken = it.getOrThrow()
                viewModelScope.launch {
                    handleSignUpCompletion(
                        recaptchaToken, completeSignUpEntity, emailString, passwordString
                    )
                }
            }
        }
    }

    /**
     * Creates the account first and signs in with the same email and password only if creation
     * succeeded.
     */
    internal suspend fun handleSignUpCompletion(
        recaptchaToken: String,
        completeSignUpEntity: CompleteSignUp,
        emailString: String,
        passwordString: String
    ) {
        val result = signUpCompleteUseCase.execute(
            SignUpCompleteUseCase.InputParams(
                recaptchaToken = recaptchaToken,
                completeSignUpEntity = completeSignUpEntity
            )
        )

        if (result.isSuccess) {
            // Cannot throw since isSuccess was checked. The returned value is not used.
            result.getOrThrow()

            // The second callback argument is ignored. The success data comes from the entity, not
            // from the returned user.
            UserManager.signin(
                emailString, passwordString,
                completeSignUpEntity.firstName,
                completeSignUpEntity.lastName,
                completeSignUpEntity.pseudo
            ) { user, _ ->
                _finishFlowSuccess.value = Pair(
                    FlowSuccessData(
                        pseudo = completeSignUpEntity.pseudo,
                        firstNameString = completeSignUpEntity.firstName,
                        lastNameString = completeSignUpEntity.lastName,
                        emailString = completeSignUpEntity.email,
                    ),
                    user
                )
            }
        }
        // This is null on success, so the block runs only when the use case failed. It is the only
        // place the SSO path clears the loader.
        result.exceptionOrNull()?.let {
            // A tag already in use gets a translated message. Any other error shows its own
            // message, which may be null.
            if (it is RegisterTagAlreadyUsedException) {
                _showToast.value = translator.getString(R.string.register_tag_already_exists)
            } else {
                _showToast.value = it.message
            }
            _showSignUpButtonLoader.value = false
        }
    }

    /**
     * Register a user with the stored SSO token.
     *
     * @param emailString the user email
     * @param passwordString the user password
     * @param firstNameString the user firstname
     * @param lastNameString the user lastname
     * @param identString the user pseudo
     * @param cguChecked if cgu have been accepted or not
     * @param cguVersion the cgu version
     * @param privacyVersion the privacy version
     * @param isProfessionalSeller if the user is a professional seller or not
     */
    fun signUpWithSso(
        emailString: String,
        passwordString: String,
        firstNameString: String,
        lastNameString: String,
        identString: String,
        cguChecked: Boolean,
        cguVersion: String?,
        privacyVersion: String?,
        isProfessionalSeller: Boolean,
    ) {
        val completeSignUpEntity = CompleteSignUp(
            email = emailString,
            password = passwordString,
            firstName = firstNameString,
            lastName = lastNameString,
            pseudo = identString,
            optin = false,
            cgu = cguChecked,
            cguVersion = cguVersion ?: "1.0.0",
            privacy = cguChecked,
            privacyVersion = privacyVersion ?: "1.0.0",
            isProfessionalSeller = isProfessionalSeller
        )

        _showSignUpButtonLoader.value = true

        viewModelScope.launch {
            // The SSO token is read from UserManager when the coroutine runs, not passed in by the
            // caller.
            val result = signUpSsoCompleteUseCase.execute(
                SignUpSsoCompleteUseCase.InputParams(
                    token = UserManager.firebaseToken,
                    signUp = completeSignUpEntity
                )
            )

            if (result.isSuccess) {
                // Cannot throw since isSuccess was checked. The returned value is not used.
                result.getOrThrow()

                // The stored SSO token is cleared only after a successful sign-up. On failure it
                // is kept, so a retry sends the same token.
                UserManager.firebaseToken = ""

                _finishSsoFlowSuccess.value = FlowSuccessData(
                    pseudo = identString,
                    firstNameString = firstNameString,
                    lastNameString = lastNameString,
                    emailString = emailString,
                )
            }
            result.exceptionOrNull()?.let {
                if (it is RegisterTagAlreadyUsedException) {
                    _showToast.value = translator.getString(R.string.register_tag_already_exists)
                } else if (it is RegisterEmailAlreadyExistsException) {
                    _showToast.value =
                        translator.getString(R.string.login_2fa_email_already_exists)
                } else {
                    _showToast.value = it.message
                }
                _showSignUpButtonLoader.value = false
            }
        }
    }

    /**
     * The profile fields handed to the UI once a registration flow has succeeded.
     */
    data class FlowSuccessData(
        val pseudo: String,
        val firstNameString: String,
        val lastNameString: String,
        val emailString: String,
    )
}
