/*
 * Runs a screen where the user types a new email address twice and submits it to change the
 * account email. onCreate inflates the layout, bolds phrases in the description, wires the buttons
 * and text fields to the view model, and then subscribes to its LiveData streams. The send-code
 * button passes both raw inputs to modifyEmail, and the view model answers through the loading,
 * error, emailModified and finish streams. When emailModified fires, a two-step authentication
 * screen opens; finish then sets the activity result and closes the screen.
 */
package com.galranex.mobile.ui.auth

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityModifyEmailBinding
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.TransitionType
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDelayed
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class ModifyEmailActivity : GalranexActivity() {

    private lateinit var binding: ActivityModifyEmailBinding
    /**
     * Koin resolves this lazily on first access and scopes it to this activity.
     */
    private val viewModel: ModifyEmailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before the layout exists, so manageEdgeToEdge must run at the
        // end of onCreate to keep the header clear of the status bar.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)

        binding = ActivityModifyEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // These helpers all read binding, so they must run only after it has been assigned above.
        setupSpannableText()
        bindView()
        bindViewModel()
        manageEdgeToEdge()
    }

    override fun finish() {
        super.finish()
        // Every close path, including the back and cancel buttons, passes through here and gets
        // the slide transition.
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the keyboard reopens on the new-email field each time the
        // screen comes back to the front.
        openKeyboardDelayed(binding.newEmailInput)
    }

    private fun manageEdgeToEdge() {
        binding.header.applyInsetsMargin(top = true)
    }

    private fun bindViewModel() {
        viewModel.showToast.observe(this) { msg ->
            MessageManager.displayShortMessage(msg, false, this)
        }

        // Comparing with true treats null as false, so a null value removes the loading state.
        viewModel.loading.observe(this) { isVisible ->
            if (isVisible == true) {
                binding.sendCodeButton.startLoading()
            } else {
                binding.sendCodeButton.removeLoading()
            }
        }

        // One flag drives both the message and the stroke color; false clears the message and
        // restores the dark stroke.
        viewModel.emailError.observe(this) { error ->
            if (error) {
                binding.newEmailInputLayout.error = getString(R.string.modify_email_invalid_format)
                binding.newEmailInputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.colorCoral))
            } else {
                binding.newEmailInputLayout.error = null
                binding.newEmailInputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.colorDark))
            }
        }

        viewModel.confirmEmailError.observe(this) { error ->
            if (error) {
                binding.confirmEmailInputLayout.error = getString(R.string.modify_email_emails_not_match)
                binding.confirmEmailInputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.colorCoral))
            } else {
                binding.confirmEmailInputLayout.error = null
                binding.confirmEmailInputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.colorDark))
            }
        }

        viewModel.emailModified.observe(this) { email ->
            NavigationManager.showTwoAuthenticationScreen(this, AuthType.CHANGE_EMAIL_NEW, email) {
                viewModel.changeEmail(email!!)
            }
        }

        viewModel.finish.observe(this) { hasCorrectPin ->
            setResult(if (hasCorrectPin == true) RESULT_OK else RESULT_CANCELED)
            finishAfterTransition()
        }
    }

    private fun bindView() {
        binding.backButton.setSafeOnClickListener {
            closeKeyboard()
            finish()
        }
        binding.cancelButton.setSafeOnClickListener {
            closeKeyboard()
            finish()
        }
        binding.sendCodeButton.setSafeOnClickListener {
            closeKeyboard()
            // Both fields are read as raw text, and modifyEmail reports any problems through
            // emailError and confirmEmailError.
            val newEmail = binding.newEmailInput.text.toString()
            val confirmEmail = binding.confirmEmailInput.text.toString()
            viewModel.modifyEmail(newEmail, confirmEmail)
        }

        // Editing a field clears only that field's own error, so the other field's error stays
        // visible.
        binding.newEmailInput.afterTextChanged {
            viewModel.clearEmailError()
        }
        binding.confirmEmailInput.afterTextChanged {
            viewModel.clearConfirmEmailError()
        }
    }

    private fun setupSpannableText() {
        val fullText = getString(R.string.modify_email_description)
        val spannable = SpannableStringBuilder(fullText)
        val wordsToBold = listOf(
            getString(R.string.modify_email_new_connect_kiabi_bold),
            getString(R.string.modify_email_new_receive_communications_bold)
        )

        wordsToBold.forEach { word ->
            val startIndex = fullText.indexOf(word)
            if (startIndex != -1) {
                val endIndex = startIndex + word.length
                spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.emailDescription.text = spannable
    }

    companion object {
        fun newInstance(context: Context) : Intent {
            // The intent carries no extras, so callers learn the outcome only from the result code
            // set in the finish observer.
            return Intent(context, ModifyEmailActivity::class.java)
        }
    }
}
