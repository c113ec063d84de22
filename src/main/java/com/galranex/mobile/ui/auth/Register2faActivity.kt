/*
 * A sign-up screen that takes an email: the create-account button hands the typed text to the view
 * model, and observers on the view model's LiveData show toasts, toggle the button's loading
 * state, mark the email field with an error, or open the next screen. onCreate sets the binding
 * before bindView and bindViewModel, since both use it. Editing the email asks the view model to
 * clear the error. The screen slides in from the right on start and out on finish.
 */
package com.galranex.mobile.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityRegister2faBinding
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.auth.model.ErrorType
import com.galranex.mobile.utils.extensions.TransitionType
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDelayed
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class Register2faActivity : GalranexActivity() {

    companion object {
        /**
         * Builds a plain explicit intent with no extras; the caller starts it.
         */
        fun newInstance(context: Context): Intent {
            return Intent(context, Register2faActivity::class.java)
        }
    }

    private lateinit var binding: ActivityRegister2faBinding
    private val viewModel: Register2faViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
        // binding is lateinit and must be assigned here, before bindView, bindViewModel and
        // onResume touch it, or they would throw.
        binding = ActivityRegister2faBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindView()
        bindViewModel()
        manageEdgeToEdge()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish, so the back button, which calls finish, also gets the slide
        // transition.
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard reopens for the email field when the user comes
        // back from a later screen.
        openKeyboardDelayed(binding.emailInput)
    }

    private fun manageEdgeToEdge() {
        // With edge-to-edge on, the header takes the top inset as margin so it is not drawn under
        // the status bar.
        binding.header.applyInsetsMargin(
            top = true
        )
    }

    private fun bindViewModel() {
        viewModel.showToast.observe(this) {
            MessageManager.displayShortMessage(it, false, this)
        }
        viewModel.loading.observe(this) {
            if (it) {
                binding.createAccountButton.startLoading()
            } else {
                binding.createAccountButton.removeLoading()
            }
        }
        viewModel.error.observe(this) {
            when (it) {
                is ErrorType.None -> {
                    binding.emailInputLayout.error = null
                    // Returns the stroke to the normal colour, undoing the coral styling set for
                    // any error below.
                    binding.emailInputLayout.boxStrokeColor = ContextCompat.getColor(this, R.color.colorDark)
                }
                is ErrorType.EmptyEmail,
                is ErrorType.InvalidEmailFormat,
                is ErrorType.AlreadyExists -> {
                    // The text comes from viewModel.getErrorMessage(), not from the error value, so all
                    // three error kinds show whatever message the view model holds.
                    binding.emailInputLayout.error = viewModel.getErrorMessage()
                    binding.emailInputLayout.boxStrokeColor = ContextCompat.getColor(this, R.color.colorCoral)
                }
            }
        }
        viewModel.showValidateCodeWithEmail.observe(this) {
            // it!! throws if the view model posts a null email; the email goes on with the SIGN_UP
            // auth type.
            startActivity(TwoFactorAuthActivity.newInstance(this, AuthType.SIGN_UP, it!!))
        }
        viewModel.showRegistrationForm.observe(this) {
            NavigationManager.showRegister(this, email = it!!, fromTwoFactor = true)
        }
    }

    private fun bindView() {
        binding.backButton.setSafeOnClickListener {
            closeKeyboard()
            finish()
        }
        binding.createAccountButton.setSafeOnClickListener {
            closeKeyboard()
            // Sends the raw field text, untrimmed; checking it and choosing between the two
            // navigation events is the view model's job.
            viewModel.initiateLogin(binding.emailInput.text.toString())
        }
        binding.emailInput.afterTextChanged {
            // Fires on each text change, so every edit asks the view model to drop the current
            // error.
            viewModel.clearError()
        }
    }
}
