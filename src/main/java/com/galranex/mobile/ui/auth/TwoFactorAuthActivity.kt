/*
 * Runs the screen where the user types a six-digit code, shown with their email address in bold,
 * and where the outcome goes back to the calling screen as an activity result. onCreate reads the
 * extras and initialises the view model, then attaches observers and listeners and starts a
 * 30-second countdown. The countdown must end before a resend is offered. A hidden edit text holds
 * the typed code and mirrors it into six digit boxes, which also show focus and error outlines.
 * View model LiveData drives loading, errors, the FAQ link and the three ways of finishing, while
 * authType and countDownTimer are shared state across these callbacks.
 */
package com.galranex.mobile.ui.auth

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.activity.enableEdgeToEdge
import com.galranex.mobile.R
import com.galranex.mobile.databinding.Activity2faEmailBinding
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.gone
import com.galranex.mobile.utils.extensions.openKeyboard
import com.galranex.mobile.utils.extensions.openKeyboardDelayed
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.extensions.visible
import com.galranex.mobile.utils.widgets.GalranexButton
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Finishes with RESULT_OK and the email and password extras on success, RESULT_OK with an empty
 * intent when registration is shown, and RESULT_CANCELED on a terminal error. The back button sets
 * no result.
 */
class TwoFactorAuthActivity : GalranexActivity() {

    private lateinit var binding: Activity2faEmailBinding
    /**
     * Assigned in onCreate before any observer that reads it is attached.
     */
    private lateinit var authType: AuthType
    private val viewModel by viewModel<TwoFactorAuthViewModel>()
    /**
     * At most one timer runs: startCountdownTimer cancels the previous one and onDestroy cancels
     * the last.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {

        /**
         * Counted in seconds; multiplied by COUNTDOWN_INTERVAL it gives 30,000 ms.
         */
        private const val COUNTDOWN_START = 30
        private const val COUNTDOWN_INTERVAL = 1000L

        const val EXTRA_AUTH_TYPE = "ExtraAuthMail"
        const val EXTRA_EMAIL = "ExtraEmail"
        const val EXTRA_PASSWORD = "ExtraPassword"

        /**
         * The auth type is read back with getSerializableExtra, so it travels as a Serializable
         * extra. A null password is stored and read back as null.
         */
        fun newInstance(context: Context, authType: AuthType, email: String, password: String? = null): Intent {
            return Intent(context, TwoFactorAuthActivity::class.java).apply {
                putExtra(EXTRA_AUTH_TYPE, authType)
                putExtra(EXTRA_EMAIL, email)
                putExtra(EXTRA_PASSWORD, password)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate; manageEdgeToEdge then pads the root for
        // the system bar insets.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        binding = Activity2faEmailBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // A missing email becomes an empty string, but a missing password stays null.
        val email = intent.getStringExtra(EXTRA_EMAIL).orEmpty()
        val password = intent.getStringExtra(EXTRA_PASSWORD)

        // A missing or mistyped extra falls back to VERIFY_LOGGED_IN, which on success also marks
        // the user as 2FA-validated.
        authType = intent.getSerializableExtra(EXTRA_AUTH_TYPE) as? AuthType ?: AuthType.VERIFY_LOGGED_IN

        viewModel.init(email, password, authType)

        setupView(email)

        bindViewModel()
        bindView()
        manageEdgeToEdge()

        // Starting the timer here keeps resend hidden for the first 30 seconds, and the first
        // digit box starts highlighted.
        startCountdownTimer()
        updateDigitContainerFocus(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen reopens the keyboard on the hidden
        // field.
        openKeyboardDelayed(binding.hiddenEdittext)
    }

    private fun manageEdgeToEdge() {
        binding.root.applyInsetsPadding(top = true, bottom = true)
    }

    private fun setupView(email: String) {
        binding.subtitleWithEmail.text = SpannableStringBuilder().apply {
            append(getString(R.string.email_2fa_subtitle_first_part))
            append(" ")
            // start is taken after the space, so the bold span covers exactly the email: with a
            // 10-character first part, the bold range is 11 to 11 + email.length.
            val start = length
            append(email)
            setSpan(StyleSpan(Typeface.BOLD), start, start + email.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(". ")
            append(getString(R.string.email_2fa_subtitle_second_part))
        }

        // Stays disabled until the text watcher sees six characters.
        binding.verifyButton.isEnabled = false

        binding.resendButton.visibility = View.GONE
        binding.countdownText.visibility = View.VISIBLE
    }

    private fun bindViewModel() {
        // Only hides the error and recolours the boxes; the typed code is left in place.
        viewModel.shouldClearText.observe(this) {
            clearError()
        }

        viewModel.showToast.observe(this) {
            MessageManager.displayLongMessage(it, false, this)
        }

        // Resend is disabled while a request is loading, so a resend cannot be issued during
        // verification.
        viewModel.loading.observe(this) { loading ->
            when (loading) {
                true -> {
                    binding.verifyButton.startLoading()
                    binding.resendButton.isEnabled = false
                }
                false -> {
                    binding.verifyButton.setLoaderType(GalranexButton.LoaderType.NONE)
                    binding.resendButton.isEnabled = true
                }
            }
        }

        // faq.first gates the FAQ mode, and faq.second and faq.third are handed to
        // NavigationManager.showFaq when the countdown text is tapped.
        viewModel.showFaq.observe(this) { faq ->
            if (faq.first) {
                binding.countdownText.setSafeOnClickListener {
                    TrackerManager.trackEvent(
                        "security_code_filled",
                        hashMapOf(
                            "user_id" to (UserManager.user?.id ?: ""),
                            "feature" to "2fa",
                            "section" to viewModel.authAnalytics,
                            "result" to "contact_care"
                        )
                    )

                    NavigationManager.showFaq(this, faq.second, faq.third)
                }

                showFaq()
            }
        }

        // A null error clears the red state instead of showing a message.
        viewModel.error.observe(this) { error ->
            if (error != null) {
                displayError(error)
            } else {
                clearError()
            }
        }

        viewModel.showRegistrationScreen.observe(this) {
            NavigationManager.showRegister(
                activity = this,
                email = viewModel.email,
                isOnBoarding = true
            )
            // The result carries no extras on this path.
            setResult(RESULT_OK, Intent())
            finishAfterTransition()
        }

        viewModel.finishWithSuccess.observe(this) { (email, password) ->
            // Mark 2FA as validated for the logged-in user
            if (authType == AuthType.VERIFY_LOGGED_IN) UserManager.has2faBeenValidated = true

            // Inside apply, this is the result intent, so setResult sends back the email and
            // password from the view model pair.
            Intent().apply {
                putExtra(EXTRA_EMAIL, email)
                putExtra(EXTRA_PASSWORD, password)

                setResult(RESULT_OK, this)
            }
            finishAfterTransition()
        }

        viewModel.finishWithError.observe(this) {
            MessageManager.displayShortMessage(it, true, this)
            setResult(RESULT_CANCELED)
            finishAfterTransition()
        }
    }

    private fun bindView() {

        // No setResult call here, so the caller receives the default RESULT_CANCELED.
        binding.backButton.setSafeOnClickListener {
            closeKeyboard()
            finishAfterTransition()
        }

        binding.verifyButton.setSafeOnClickListener {
            // Repeats the six-character check, so a tap with a shorter code does nothing.
            if (binding.hiddenEdittext.text.length == 6) {
                closeKeyboard()
                val code = binding.hiddenEdittext.text.toString()
                viewModel.verifyTwoFactorCode(code)
            }
        }

        // startCountdownTimer already hides the resend button and shows the countdown again.
        binding.resendButton.setSafeOnClickListener {
            viewModel.resendTwoFactorCode()
            startCountdownTimer()
            binding.resendButton.visibility = View.GONE
        }

        setupDigitInput()
    }

    private fun setupDigitInput() {
        binding.hiddenEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Mirrors the first six characters into the boxes; anything past the sixth is not
            // displayed. Reaching exactly five characters, whether by typing or by deleting from
            // six, clears a previous error.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val length = text?.length ?: 0

                binding.firstDigitText.text = text?.getOrNull(0)?.toString().orEmpty()
                binding.secondDigitText.text = text?.getOrNull(1)?.toString().orEmpty()
                binding.thirdDigitText.text = text?.getOrNull(2)?.toString().orEmpty()
                binding.fourthDigitText.text = text?.getOrNull(3)?.toString().orEmpty()
                binding.fifthDigitText.text = text?.getOrNull(4)?.toString().orEmpty()
                binding.sixthDigitText.text = text?.getOrNull(5)?.toString().orEmpty()

                if (length == 6) {
                    binding.verifyButton.enable()
                } else {
                    binding.verifyButton.disable()
                }

                if (length == 5) {
                    clearError()
                }

                updateDigitContainerFocus(length)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        val digitContainers = listOf(
            binding.firstDigitContainer,
            binding.secondDigitContainer,
            binding.thirdDigitContainer,
            binding.fourthDigitContainer,
            binding.fifthDigitContainer,
            binding.sixthDigitContainer
        )

        // Tapping any box only opens the keyboard on the hidden field, so new digits are always
        // appended at the end, whichever box was tapped.
        digitContainers.forEach { container ->
            container.setSafeOnClickListener {
                openKeyboard(binding.hiddenEdittext)
            }
        }
    }

    /**
     * Resets every outline to grey, then highlights the box at index textLength. With 2 characters
     * typed the third box turns aqua; with 6 none is highlighted.
     */
    private fun updateDigitContainerFocus(textLength: Int) {
        val digitContainers = listOf(
            binding.firstDigitContainer,
            binding.secondDigitContainer,
            binding.thirdDigitContainer,
            binding.fourthDigitContainer,
            binding.fifthDigitContainer,
            binding.sixthDigitContainer
        )

        val unselectedColor = getColor(R.color.colorGreyNew)

        digitContainers.forEach { container ->
            container.setStrokeColor(unselectedColor)
        }

        if (textLength < 6) {
            val selectedColor = getColor(R.color.colorAqua)
            digitContainers.getOrNull(textLength)?.setStrokeColor(selectedColor)
        }

        // Forces a redraw so the new stroke colours appear.
        digitContainers.forEach { it.invalidate() }
    }

    /**
     * Paints all six boxes coral; this stays until clearError recomputes the focus colours.
     */
    private fun displayError(errorMessage: String) {
        binding.errorMessage.text = errorMessage
        binding.errorMessage.visibility = View.VISIBLE

        val errorColor = getColor(R.color.colorCoral)
        val digitContainers = listOf(
            binding.firstDigitContainer,
            binding.secondDigitContainer,
            binding.thirdDigitContainer,
            binding.fourthDigitContainer,
            binding.fifthDigitContainer,
            binding.sixthDigitContainer
        )

        digitContainers.forEach { container ->
            container.setStrokeColor(errorColor)
        }

        digitContainers.forEach { it.invalidate() }
    }

    private fun clearError() {
        binding.errorMessage.visibility = View.GONE
        // Recomputes the outlines from the current text length, so the focus highlight comes back
        // in the right box.
        updateDigitContainerFocus(binding.hiddenEdittext.text?.length ?: 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        countDownTimer?.cancel()
    }

    private fun startCountdownTimer() {
        // Cancelling first avoids two timers updating the same views after a resend.
        countDownTimer?.cancel()

        binding.resendButton.visibility = View.GONE
        binding.countdownText.visibility = View.VISIBLE

        // Total 30 × 1000 = 30,000 ms, with a tick every 1000 ms.
        countDownTimer = object : CountDownTimer(COUNTDOWN_START * COUNTDOWN_INTERVAL, COUNTDOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down: 29,950 ms remaining gives 29.
                val secondsRemaining = millisUntilFinished / COUNTDOWN_INTERVAL
                updateCountdownText(secondsRemaining.toInt())
            }

            // Swaps the countdown for the resend button and tells the view model the wait is over.
            override fun onFinish() {
                binding.countdownText.visibility = View.GONE
                binding.resendButton.visibility = View.VISIBLE
                viewModel.countDownFinished()
            }
        }.start()
    }

    private fun updateCountdownText(seconds: Int) {
        // A last tick under one second rounds down to 0; it is skipped so the previous text stays
        // on screen.
        if (seconds == 0) return

        binding.countdownText.text = SpannableStringBuilder().apply {
            append(getString(R.string.email_2fa_not_receiving))
            // The span runs from 0 to the current length, so the whole lead-in string is bold.
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val start = length
            // seconds picks the plural form and also fills the format argument.
            append(resources.getQuantityString(R.plurals.email_2fa_wait_countdown, seconds, seconds))
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Hides resend and turns the countdown text into a bold heading, plain help text and an
     * underlined link. Tapping it uses the click listener set in bindViewModel.
     */
    private fun showFaq() {
        binding.resendButton.gone()

        binding.countdownText.text = SpannableStringBuilder().apply {
            val text = getString(R.string.email_2fa_code_still_not_received)
            append(text)
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(getString(R.string.email_2fa_code_still_not_received_help))

            val faqLink = getString(R.string.email_2fa_code_still_not_received_link)
            val start = length
            append(faqLink)
            setSpan(UnderlineSpan(), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.countdownText.visible()
    }
}
