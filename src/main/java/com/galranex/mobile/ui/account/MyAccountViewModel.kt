/*
 * Drives the account screen's email verification prompt through LiveData for observers.
 * initFragment and accountValidated set the prompt's visibility from whether the UserManager
 * user's email is unvalidated. show2faValidation sends a code for that email in viewModelScope,
 * showing a loader during the request and, on success, hiding the prompt and emitting the email.
 */
package com.galranex.mobile.ui.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.domain.auth.SignUpSendTwoFactorCodeUseCase
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.UserManager
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyAccountViewModel: ViewModel(), KoinComponent {

	private val signUpSendTwoFactorCodeUseCase: SignUpSendTwoFactorCodeUseCase by inject()

	private val _show2faVerificationBlock: MutableLiveData<Boolean> = MutableLiveData()
	val show2faVerificationBlock : LiveData<Boolean> = _show2faVerificationBlock
	private val _enable2faVerificationBlock: MutableLiveData<Boolean> = MutableLiveData()
	val enable2faVerificationBlock : LiveData<Boolean> = _enable2faVerificationBlock
	private val _show2faVerification: MutableLiveData<String> = MutableLiveData()
	val show2faVerification : LiveData<String> = _show2faVerification
	private val _show2faValidationSuccess: MutableLiveData<Unit?> = MutableLiveData()
	val show2faValidationSuccess : LiveData<Unit?> = _show2faValidationSuccess
	private val _show2faValidationLoader: MutableLiveData<Boolean> = MutableLiveData()
	val show2faValidationLoader : LiveData<Boolean> = _show2faValidationLoader


	fun initFragment() {
		// Null when no user is signed in, so observers get null rather than false.
		_show2faVerificationBlock.value = UserManager.galranexUser?.let {
			!it.isEmailValidated
		}
	}

	fun accountValidated() {
		UserManager.updateGalranexUser {
			// Both values are set inside the block given to updateGalranexUser, with success
			// emitted first.
			_show2faValidationSuccess.value = Unit
			_show2faVerificationBlock.value = UserManager.galranexUser?.let {
				!it.isEmailValidated
			}
		}
	}

	fun show2faValidation() {
		// Without a user email nothing is emitted and the loader is left untouched.
		UserManager.galranexUser?.email?.let {
			_show2faValidationLoader.value = true
			viewModelScope.launch {
				val sendCodeResponse  = signUpSendTwoFactorCodeUseCase.execute(
					params = SignUpSendTwoFactorCodeUseCase.InputParams(
						type = AuthType.VERIFY_LOGGED_IN,
						token = UserManager.firebaseToken,
						email = it
					)
				)
				if (sendCodeResponse.isSuccess) {
					_show2faVerificationBlock.value = false
					_show2faVerification.value = it
					_show2faValidationLoader.value = false
				}
				// On an exception the prompt is shown again for a retry, and the loader is cleared
				// as on success.
				if (sendCodeResponse.exceptionOrNull() != null) {
					_show2faVerificationBlock.value = true
					_show2faValidationLoader.value = false
				}
			}
		}
	}
}
