/*
 * Drives an email-change screen in two steps. modifyEmail checks the typed address and its
 * confirmation and, if both pass, emits the address through emailModified. changeEmail sends an
 * address with UserManager's Firebase token to ChangeEmailUseCase, then saves it locally and
 * refetches the user before setting finish. The screen observes the LiveData fields and calls the
 * clear methods to reset error flags.
 */
package com.galranex.mobile.ui.auth

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galranex.mobile.App
import com.galranex.mobile.domain.auth.ChangeEmailUseCase
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.presentation.core.SingleLiveEvent
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 *   Class to retrieve ModifyEmail interface data
 */
class ModifyEmailViewModel : ViewModel(), KoinComponent {

    // -------------------- Lazy Injection --------------------
    private val changeEmailUseCase: ChangeEmailUseCase by inject()

    // -------------------- Logic --------------------
    private val _showToast = MutableLiveData<String?>()
    val showToast: LiveData<String?> = _showToast

    private val _loading = MutableLiveData<Boolean?>()
    val loading: LiveData<Boolean?> = _loading

    private val _emailError = MutableLiveData<Boolean>()
    val emailError: LiveData<Boolean> = _emailError

    private val _confirmEmailError = MutableLiveData<Boolean>()
    val confirmEmailError: LiveData<Boolean> = _confirmEmailError

    private val _emailModified = SingleLiveEvent<String?>()
    val emailModified: LiveData<String?> = _emailModified

    private val _finish = MutableLiveData<Boolean?>()
    val finish: LiveData<Boolean?> = _finish

    /**
     *  Function to check if information is correct
     *  @param newEmail: String
     *  @param confirmEmail: String
     */
    fun modifyEmail(newEmail: String, confirmEmail: String) {
        viewModelScope.launch {
            _loading.value = true
            // Both checks always run, so the address "a@b" with confirmation "a@c" flags both
            // fields: the pattern needs a dotted domain, and the strings differ.
            var error = false

            if (newEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
                // The error flags are only ever set to true here; modifyEmail never resets them.
                _emailError.value = true
                error = true
            }
            if (newEmail != confirmEmail) {
                _confirmEmailError.value = true
                error = true
            }
            if (!error) {
                // Nothing is emitted unless both checks pass.
                _emailModified.value = newEmail
            }
            _loading.value = false
        }
    }

    /**
     *  Function to modify Email
     *  @param email: String
     */
    fun changeEmail(email: String) {
        viewModelScope.launch {
            _loading.value = true
            // The call returns a Kotlin Result, which the following branches split into success
            // and failure.
            val result = changeEmailUseCase.execute(
                ChangeEmailUseCase.InputParams(
                    UserManager.firebaseToken,
                    email,
                ),
            )

            if (result.isSuccess) {
                // The email is saved to shared preferences only after the server accepted the
                // change.
                SharedPrefsManager.setEmail(App.getInstance().applicationContext, email)
                // finish is set only inside the getMe callback, so it follows the user refetch.
                UserManager.getMe {
                    _finish.value = true
                }
            }

            // A failure shows the error message and clears loading without calling getMe.
            result.exceptionOrNull()?.let { exception ->
                _showToast.value = exception.message
                _loading.value = false
            }
        }
    }

    /**
     * These are the only places that set the error flags back to false.
     */
    fun clearEmailError() {
        _emailError.value = false
    }

    fun clearConfirmEmailError() {
        _confirmEmailError.value = false
    }
}
