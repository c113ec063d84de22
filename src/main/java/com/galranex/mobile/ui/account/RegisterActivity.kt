/*
 * Runs the account sign-up form: onCreate inflates the binding and reads
 * NavigationManager.linkedUser. It then wires the field watchers, the validators, the view-model
 * observers and the enter transition. Every text or focus change re-runs the email, password and
 * repeat checks, and manageNextButton enables the next button only when all required checks pass.
 * Tapping next calls the view model's signUp or signUpWithSso, or calls UserManager.link directly,
 * depending on linkedUser and a remote-config flag. The link callback and both success observers
 * go on to updateUserTagAndContinueRegistrationFlow, which saves the tag, fills UserManager.user,
 * optionally applies a referral code and closes the screen. The linkedUser, errorReferral and
 * registerFromConnector fields are shared between these paths and decide which fields show and
 * which branch runs.
 */
package com.galranex.mobile.ui.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityRegisterBinding
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.User
import com.galranex.mobile.models.UserTag
import com.galranex.mobile.services.responses.galranex.APIResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.RegexTextWatcher
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.clickableSpan
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.extensions.setVectorDrawable
import com.galranex.mobile.utils.extensions.updateStrokeColor
import com.google.code.regexp.Pattern

/**
 * The isDestroyed and onPause flags checked inside the asynchronous callbacks below come from the
 * activity base class and guard every UI change made after a network reply.
 */
class RegisterActivity : GalranexActivity() {
    companion object {
        /**
         * These three extras prefill the form in setupViews; a missing extra gives null, which
         * setText turns into an empty field, and a supplied email also hides the email input.
         */
        const val INTENT_FIRSTNAME = "firstName"
        const val INTENT_LASTNAME = "lastName"
        const val INTENT_EMAIL = "email"
        /**
         * Read only in onEnterAnimationComplete; when the caller did not put the extra, the value
         * falls back to DEFAULT_IS_EMAIL_VALIDATED, which is false.
         */
        const val INTENT_IS_EMAIL_VALIDATED = "isEmailValidated"
        const val DEFAULT_IS_EMAIL_VALIDATED = false
        /**
         * Minimums enforced in checkPasswordCriteria: at least 12 characters and at least 1 digit;
         * an uppercase letter and one special character are also required there.
         */
        private const val REQUIRED_PASSWORD_LENGTH = 12
        private const val REQUIRED_PASSWORD_DIGITS = 1
        /**
         * A character class used with find(), so a single listed symbol anywhere in the password
         * is enough. The square brackets are escaped and the hyphen sits last so that it is taken
         * literally.
         */
        private const val REQUIRED_PASSWORD_SPECIALS = "[!@#$€%&*()_+=|:<>?{}\\[\\]~-]"
    }

    /**
     * Scoped to this activity by the viewModels delegate; the observers in setupViewModel are
     * registered against it with this activity as the lifecycle owner.
     */
    private val viewModel by viewModels<RegisterViewModel>()
    private lateinit var binding: ActivityRegisterBinding
    /**
     * Visibility states of the two password fields; each eye-button tap flips one of them and
     * swaps that field's transformation method and icon.
     */
    var showPassword = false
    var showPasswordRepeat = false
    /**
     * Becomes true in setupViews when both names arrive prefilled; trackSuccess then skips the
     * register_1_success event.
     */
    var registerFromConnector = false
    /**
     * Non-null when an account is already linked: the password fields are hidden, manageNextButton
     * ignores the password checks, and next goes to signUpWithSso. The link callback and
     * finishFlowSuccess also overwrite it with their result.
     */
    var linkedUser: User? = null
    /**
     * Becomes true after a referral code is rejected; the next tap on the button then only
     * re-sends the code and closes the screen, without signing up again.
     */
    var errorReferral= false

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be read before setupViews, which uses it to decide whether the password fields are
        // shown.
        linkedUser = NavigationManager.linkedUser

        // Order matters here: setupABTest attaches the name listeners before setupViews fills the
        // names, so prefilled text already runs manageNextButton. setupViews then sets the names
        // before generateRandomTag reads them.
        setupABTest()
        setupViewModel()
        setupViews()
        setupActions()
        setupWindowAnimations()
        manageEdgeToEdge()
        TrackerManager.trackEvent("see_register_form", null)
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        // Passes the validated-email extra to the view model only once the slide transition has
        // finished, not during onCreate.
        viewModel.isEmailValid(intent.getBooleanExtra(INTENT_IS_EMAIL_VALIDATED, DEFAULT_IS_EMAIL_VALIDATED))
    }

    private fun manageEdgeToEdge() {
        // With edge-to-edge drawing enabled in onCreate, content can extend under the system bars;
        // this pads only the bottom edge of the root.
        binding.root.applyInsetsPadding(bottom=true, consume=true)
    }

    private fun  setupViewModel() {
        // Messages pushed by the view model are shown as short, non-error messages.
        viewModel.showToast.observe(this@RegisterActivity) { message ->
            MessageManager.displayShortMessage(message, false, this@RegisterActivity)
        }
        // Mirrors the view model's loading flag onto the next button's built-in loader.
        viewModel.showSignUpButtonLoader.observe(this@RegisterActivity) { show ->
            if (show) {
                binding.nextButton.startLoading()
            } else {
                binding.nextButton.removeLoading()
            }
        }
        // On the single sign-on path, the pseudo serves both as the tag and as the ident string,
        // and the flow continues without calling identifyUser.
        viewModel.finishSsoFlowSuccess.observe(this@RegisterActivity) { flowSuccessData ->
            updateUserTagAndContinueRegistrationFlow(
                UserTag(tag = flowSuccessData.pseudo),
                firstNameString = flowSuccessData.firstNameString, lastNameString = flowSuccessData.lastNameString,
                identString = flowSuccessData.pseudo, emailString = flowSuccessData.emailString)
        }
        // The emitted pair is split into the form data and the created user; a null user means
        // sign-up failed.
        viewModel.finishFlowSuccess.observe(this@RegisterActivity) { (flowSuccesData, newUser) ->
            linkedUser = newUser
            // Only a real user is identified to the tracker and passed on to the tag and profile
            // update.
            if (newUser != null) {
                TrackerManager.identifyUser(newUser.id, true)
                updateUserTagAndContinueRegistrationFlow(
                    UserTag(tag = flowSuccesData.pseudo), firstNameString = flowSuccesData.firstNameString,
                    lastNameString = flowSuccesData.lastNameString, identString = flowSuccesData.pseudo,
                    emailString = flowSuccesData.emailString
                )
            } else {
                // On failure the loader is removed and the form stays editable for another
                // attempt.
                runOnUiThread {
                    binding.nextButton.removeLoading()
                }
            }
        }
    }

    private fun setupABTest(){
        // Shows the registration header and hides the logo.
        binding.registerNowView.visibility = View.VISIBLE
        binding.bLogo.visibility = View.GONE
        // Both name fields get the same pattern. The first character must be a word character or
        // one of ' - , . and the remaining characters may be anything except digits, underscore
        // and the listed symbols.
        binding.firstname.addTextChangedListener(RegexTextWatcher("^[\\w'\\-,.][^0-9_!¡?÷?¿/\\\\+=@#$%ˆ&*(){}|~<>;:]*$"))
        binding.lastname.addTextChangedListener(RegexTextWatcher("^[\\w'\\-,.][^0-9_!¡?÷?¿/\\\\+=@#$%ˆ&*(){}|~<>;:]*$"))
        // The tag pattern requires a leading letter followed only by letters or digits; for
        // example "jeandupont42" matches and "42jean" does not.
        binding.ident.addTextChangedListener(RegexTextWatcher("^[A-Za-z][A-Za-z0-9]*$"))

        // The names and the tag have no validator of their own; manageNextButton only requires
        // them to be non-empty.
        binding.firstname.afterTextChanged {
            manageNextButton()
        }
        binding.lastname.afterTextChanged {
            manageNextButton()
        }
        binding.ident.afterTextChanged {
            manageNextButton()
        }
    }

    private fun setupViews() {
        binding.appVersion.text = "25.11.06"
        // The reward label is filled only when both the remote config and its referral block are
        // present; otherwise the layout text stays.
        UserManager.contentfulRemoteConfig?.apply {
            referral?.apply {
                binding.referralPointsSuccess.text = "+$referralRewardReferrer pts"
            }
        }

        val secondCgu = getString(R.string.register_policy_second_cgu)
        val fourthPrivacy = getString(R.string.register_policy_fourth_privacy)
        val colorGrey = ContextCompat.getColor(this, R.color.colorGrey)
        // Each link part is appended first, and its spans then cover the last link-length
        // characters. For example, if the builder holds 30 characters after a 10-character link is
        // appended, the spans cover 20 to 30.
        val ssb = SpannableStringBuilder()
        ssb.append(getString(R.string.register_policy_first))
        ssb.append(secondCgu)
        ssb.setSpan(UnderlineSpan(), ssb.length - secondCgu.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(clickableSpan { NavigationManager.showWebView(this, "https://www.app.example/blog/cgu", true) }, ssb.length - secondCgu.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(colorGrey), ssb.length - secondCgu.length, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.append(getString(R.string.register_policy_third))
        ssb.append(fourthPrivacy)
        ssb.setSpan(UnderlineSpan(), ssb.length - fourthPrivacy.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(clickableSpan { NavigationManager.showWebView(this, "https://www.app.example/blog/politique-de-confidentialite", true) }, ssb.length - fourthPrivacy.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(colorGrey), ssb.length - fourthPrivacy.length, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.append(getString(R.string.register_policy_fifth))
        // LinkMovementMethod is what lets the clickable spans receive taps; the grey highlight
        // colours the pressed link.
        binding.cgu.movementMethod = LinkMovementMethod.getInstance()
        binding.cgu.highlightColor = colorGrey
        binding.cgu.text = ssb
        binding.rgpd.movementMethod = LinkMovementMethod.getInstance()
        binding.rgpd.highlightColor = colorGrey
        binding.rgpd.text = getRgpdSpan()

        // Each of these three fields re-validates itself on every edit and then recomputes whether
        // next is enabled.
        binding.email.afterTextChanged {
            checkEmailCriteria()
            manageNextButton()
        }
        binding.password.afterTextChanged {
            checkPasswordCriteria()
            manageNextButton()
        }
        binding.passwordRepeat.afterTextChanged {
            checkPasswordRepeatCriteria()
            manageNextButton()
        }
        // Focus changes re-run the checks because each check recolours its border from hasFocus.
        binding.email.setOnFocusChangeListener { _, _ -> checkEmailCriteria() }
        // The eye button of each password field is visible only while that field has focus.
        binding.password.setOnFocusChangeListener { _, hasFocus -> checkPasswordCriteria(); if(hasFocus) binding.showPassword.visibility = View.VISIBLE else binding.showPassword.visibility = View.INVISIBLE }
        binding.passwordRepeat.setOnFocusChangeListener { _, hasFocus -> checkPasswordRepeatCriteria(); if(hasFocus) binding.showPasswordRepeat.visibility = View.VISIBLE else binding.showPasswordRepeat.visibility = View.INVISIBLE }
        // Tapping the special-character label or its info icon shows the
        // password_special_criteria_toast text as a long toast.
        val specialCriteriaToastListener = View.OnClickListener { Toast.makeText(this, getString(R.string.password_special_criteria_toast), Toast.LENGTH_LONG).show() }
        binding.passwordRepeatCheckSpecialLabel.setOnClickListener(specialCriteriaToastListener)
        binding.passwordRepeatCheckSpecialInfo.setOnClickListener(specialCriteriaToastListener)

        // These fields have no validation; focus only recolours their layout border.
        binding.firstname.setOnFocusChangeListener { _, hasFocus -> binding.firstnameLayout.updateStrokeColor(hasFocus) }
        binding.lastname.setOnFocusChangeListener { _, hasFocus -> binding.lastnameLayout.updateStrokeColor(hasFocus) }
        binding.ident.setOnFocusChangeListener{ _, hasFocus -> binding.idLayout.updateStrokeColor(hasFocus) }
        binding.couponCode.setOnFocusChangeListener { _, hasFocus -> binding.referralField.updateStrokeColor(hasFocus) }

        // setText here also fires the listeners attached in setupABTest, so the button state
        // already reflects the prefilled values.
        binding.firstname.setText(intent.getStringExtra(INTENT_FIRSTNAME))
        binding.lastname.setText(intent.getStringExtra(INTENT_LASTNAME))
        // Must come after the two names are set, because generateRandomTag builds the tag from
        // them.
        binding.ident.setText(generateRandomTag())
        binding.email.setText(intent.getStringExtra(INTENT_EMAIL))

        // Password fields are only needed when no account is linked yet
        val linkedAccountVisibility = if (linkedUser == null) View.VISIBLE else View.GONE
        binding.passwordLayout.visibility = linkedAccountVisibility
        binding.passwordLabel.visibility = linkedAccountVisibility
        binding.passwordRepeatLengthLayout.visibility = linkedAccountVisibility
        binding.passwordRepeatDigitsLayout.visibility = linkedAccountVisibility
        binding.passwordRepeatSpecialLayout.visibility = linkedAccountVisibility
        binding.passwordRepeatLabel.visibility = linkedAccountVisibility
        binding.passwordRepeatLayout.visibility = linkedAccountVisibility
        // A caller-supplied email hides the email field and its label, since it is already filled
        // in.
        binding.emailLayout.visibility = if (binding.email.text?.toString().orEmpty().isEmpty()) View.VISIBLE else View.GONE
        binding.emailLabel.visibility = if (binding.email.text?.toString().orEmpty().isEmpty()) View.VISIBLE else View.GONE

        // Both names being prefilled marks the form as opened from a connector, which only affects
        // tracking in trackSuccess.
        if (binding.firstname.text?.toString().orEmpty().isNotEmpty() && binding.lastname.text?.toString().orEmpty().isNotEmpty()) {
            registerFromConnector = true
        }
    }

    /**
     * Builds the data-protection notice. Precondition: the register_rgpd text must contain each of
     * the three link strings, because their positions are found with indexOf and the spans are set
     * at those indices.
     */
    private fun getRgpdSpan(): CharSequence{
        val colorGrey = ContextCompat.getColor(this, R.color.colorGrey)
        val informShare = getString(R.string.register_rgpd)
        val dataManager = getString(R.string.register_rgpd_dpo)
        val privacy = getString(R.string.register_rgpd_privacy)
        val userCare = getString(R.string.register_rgpd_care)
        val ssb = SpannableStringBuilder()
        ssb.append(informShare)

        ssb.setSpan(UnderlineSpan(), informShare.indexOf(dataManager), informShare.indexOf(dataManager) + dataManager.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(clickableSpan{
            // Opens a mail composer addressed to the data-protection contact.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:dpo@mail.example")
                putExtra(Intent.EXTRA_EMAIL, "dpo@mail.example")
            }
            // The intent is started only when some app can handle mailto; otherwise the tap does
            // nothing.
            if (emailIntent.resolveActivity(packageManager) != null) {
                startActivity(emailIntent)
            }
        }, informShare.indexOf(dataManager), informShare.indexOf(dataManager) + dataManager.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Greys the whole notice; the link ranges are additionally underlined and clickable.
        ssb.setSpan(ForegroundColorSpan(colorGrey), 0, informShare.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        ssb.setSpan(UnderlineSpan(), informShare.indexOf(userCare), informShare.indexOf(userCare) + userCare.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(clickableSpan{ NavigationManager.showWebView(this, "https://help.app.example/hc/fr/articles/14029370141212-Collecte-de-l-information", true) }, informShare.indexOf(userCare), informShare.indexOf(userCare) + userCare.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(colorGrey), 0, informShare.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        ssb.setSpan(UnderlineSpan(), informShare.indexOf(privacy), informShare.indexOf(privacy) + privacy.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(clickableSpan{ NavigationManager.showWebView(this, "https://www.app.example/blog/politique-de-confidentialite", true) }, informShare.indexOf(privacy), informShare.indexOf(privacy) + privacy.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(colorGrey), 0, informShare.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * Hides every sign-up field and shows the error text, leaving the coupon field and the next
     * button untouched. The user can then correct the code, and the errorReferral branch re-sends
     * it.
     */
    private fun couponError() {
        binding.errorTv.visibility = View.VISIBLE
        binding.emailLabel.visibility = View.GONE
        binding.emailLayout.visibility = View.GONE
        binding.firstnameLabel.visibility = View.GONE
        binding.firstnameLayout.visibility = View.GONE
        binding.lastnameLabel.visibility = View.GONE
        binding.lastnameLayout.visibility = View.GONE
        binding.idLabel.visibility = View.GONE
        binding.idLayout.visibility = View.GONE
        binding.passwordLabel.visibility = View.GONE
        binding.passwordLayout.visibility = View.GONE
        binding.passwordRepeatLengthLayout.visibility = View.GONE
        binding.passwordRepeatDigitsLayout.visibility = View.GONE
        binding.passwordRepeatSpecialLayout.visibility = View.GONE
        binding.passwordRepeatLabel.visibility = View.GONE
        binding.passwordRepeatLayout.visibility = View.GONE
        binding.cguLayout.visibility = View.GONE
    }

    // Builds a tag from the names without accents and separators, followed by a random number
    private fun generateRandomTag(): String {
        var firstName = binding.firstname.text.toString().lowercase()
        // Only the listed accented letters are mapped; other characters are kept. For example,
        // "Jean-Marie" becomes "jeanmarie" once the hyphen and spaces are removed.
        firstName = firstName.replace("ê", "e").replace("é", "e").replace("è", "e").replace("ï", "i").replace("ö", "o").replace("à", "a").replace("â", "a").replace("ô", "o").replace("-", "").replace(" ", "").replace("'", "")
        var lastName = binding.lastname.text.toString().lowercase()
        lastName = lastName.replace("ê", "e").replace("é", "e").replace("è", "e").replace("ï", "i").replace("ö", "o").replace("à", "a").replace("â", "a").replace("ô", "o").replace("-", "").replace(" ", "").replace("'", "")
        // The range is inclusive, so the suffix has one to four digits. For example, "jeanmarie",
        // "dupre" and 427 give "jeanmariedupre427"; with both names empty, the tag is only the
        // number.
        val random = (1..1000).random()
        return "$firstName$lastName$random"
    }

    private fun manageNextButton() {
        val firstName = binding.firstname.text.toString()
        val lastName = binding.lastname.text.toString()
        val ident = binding.ident.text.toString()

        // The && chain stops at the first false, so an invalid email skips the password checks and
        // their icons are not refreshed on that pass. A linked user passes both password
        // conditions regardless, and the terms checkbox must be ticked.
        if (checkEmailCriteria() && (checkPasswordCriteria() || linkedUser != null) && (checkPasswordRepeatCriteria() || linkedUser != null) && firstName.isNotEmpty() && lastName.isNotEmpty() && ident.isNotEmpty() && binding.cguCheckbox.checked) {
            binding.nextButton.enable()
        } else {
            binding.nextButton.disable()
        }
    }

    private fun checkEmailCriteria() : Boolean {
        val email = binding.email.text.toString()
        // The focus colour is applied first so that the coral error colour below can override it.
        binding.emailLayout.updateStrokeColor(binding.email.hasFocus())
        // An empty email shows no error label but still counts as invalid, so the button stays off
        // without an error message.
        return if (email.isEmpty()) {
            binding.invalidEmailLabel.visibility = View.GONE
            false
        } else if (!AndroidUtils.isValidEmail(email)) {
            binding.emailLayout.strokeColor = ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral)
            binding.invalidEmailLabel.visibility = View.VISIBLE
            false
        } else {
            binding.invalidEmailLabel.visibility = View.GONE
            true
        }
    }

    private fun checkPasswordCriteria() : Boolean {
        val password = binding.password.text?.toString().orEmpty()
        // As with the email, the border is recoloured for focus first and turned coral at the end
        // if any rule fails.
        binding.passwordLayout.updateStrokeColor(binding.password.hasFocus())
        // Empty input resets the length, digit and special icons to neutral grey and reports the
        // password as invalid.
        if (password.isEmpty()) {
            binding.passwordRepeatCheckLengthIcon.setVectorDrawable(R.drawable.check_circle_outline, R.color.colorGrey)
            binding.passwordRepeatCheckDigitsIcon.setVectorDrawable(R.drawable.check_circle_outline, R.color.colorGrey)
            binding.passwordRepeatCheckSpecialIcon.setVectorDrawable(R.drawable.check_circle_outline, R.color.colorGrey)
            return false
        }
        var lengthOk = 0
        var digitsOk = 0
        var uppercaseOk = 0
        var specialOk = 0
        if (password.length >= REQUIRED_PASSWORD_LENGTH) {
            binding.passwordRepeatCheckLengthIcon.setVectorDrawable(R.drawable.check_circle_outline, R.color.colorAqua)
            lengthOk = 1
        } else {
            binding.passwordRepeatCheckLengthIcon.setVectorDrawable(R.drawable.error_circle_outline, R.color.colorCoral)
        }

        // Counts all digits, then the count is reduced to a 0 or 1 flag against
        // REQUIRED_PASSWORD_DIGITS.
        password.iterator().forEach(fun(char) {
            if (char.isDigit()) {
                digitsOk++
            }
        })
        if (digitsOk >= REQUIRED_PASSWORD_DIGITS) {
            binding.passwordRepeatCheckDigitsIcon.setVectorDrawable(R.drawable.check_circle_outline, R.color.colorAqua)
            digitsOk = 1
        } else {
            binding.passwordRepeatCheckDigitsIcon.setVectorDrawable(R.drawable.error_circle_outline, R.color.colorCoral)
            digitsOk = 0
        }

        // Inside an anonymous function, return leaves only that call, so forEach goes on through
        // the remaining characters. The flag stays 1 once any uppercase letter is seen.
        password.iterator().forEach(fun(char) {
            if (char.isUpperCase()) {
                binding.passwordRepeatUppercaseIcon.setVectorDrawable(R.drawable.check_circle_outline, R.color.colorAqua)
                uppercaseOk = 1
                return
            }
        })
        if (uppercaseOk == 0) {
            binding.passwordRepeatUppercaseIcon.setVectorDrawable(R.drawable.error_circle_outline, R.color.colorCoral)
        }

        // The pattern is recompiled on each check, and find() succeeds on the first special
        // character anywhere in the password.
        val pattern = Pattern.compile(REQUIRED_PASSWORD_SPECIALS)
        val matcher = pattern.matcher(password)
        if (matcher.find()) {
            binding.passwordRepeatCheckSpecialIcon.setVectorDrawable(R.drawable.check_circle_outline, R.color.colorAqua)
            specialOk = 1
        } else {
            binding.passwordRepeatCheckSpecialIcon.setVectorDrawable(R.drawable.error_circle_outline, R.color.colorCoral)
            specialOk = 0
        }

        // All four flags must be 1. For example, "Secure#Pass9word" has 16 characters, one digit,
        // an uppercase S and a '#', so it is valid.
        val isValid = lengthOk == 1 && digitsOk == 1 && specialOk == 1 && uppercaseOk == 1
        if (!isValid) {
            binding.passwordLayout.strokeColor = ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral)
        }
        return isValid
    }

    private fun checkPasswordRepeatCriteria() : Boolean {
        val password = binding.password.text.toString()
        val passwordRepeat = binding.passwordRepeat.text.toString()
        binding.passwordRepeatLayout.updateStrokeColor(binding.passwordRepeat.hasFocus())
        // An empty repeat field hides the mismatch label but is still invalid; otherwise the
        // repeat must equal the password exactly, including case.
        return if (passwordRepeat.isEmpty()) {
            binding.invalidPasswordRepeatLabel.visibility = View.GONE
            false
        } else if (password != passwordRepeat) {
            binding.passwordRepeatLayout.strokeColor = ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorCoral)
            binding.invalidPasswordRepeatLabel.visibility = View.VISIBLE
            false
        } else {
            binding.invalidPasswordRepeatLabel.visibility = View.GONE
            true
        }
    }

    private fun setupActions() {
        binding.showPassword.setSafeOnClickListener {
            showPassword = !showPassword
            if (showPassword) {
                // HideReturnsTransformationMethod shows the plain text; the selection is then
                // moved back to the end so the cursor does not jump after the swap.
                binding.password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.password.setSelection(binding.password.length())
                binding.showPassword.setImageResource(R.drawable.eye_closed)
            } else {
                binding.password.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.password.setSelection(binding.password.length())
                binding.showPassword.setImageResource(R.drawable.eye_open)
            }
        }
        binding.showPasswordRepeat.setSafeOnClickListener {
            showPasswordRepeat = !showPasswordRepeat
            if (showPasswordRepeat) {
                binding.passwordRepeat.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.passwordRepeat.setSelection(binding.passwordRepeat.length())
                binding.showPasswordRepeat.setImageResource(R.drawable.eye_closed)
            } else {
                binding.passwordRepeat.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.passwordRepeat.setSelection(binding.passwordRepeat.length())
                binding.showPasswordRepeat.setImageResource(R.drawable.eye_open)
            }
        }
        // Ticking or unticking the terms box recomputes the button state, since the box is one of
        // the required conditions.
        binding.cguCheckbox.setOnChangeListener { manageNextButton() }
        binding.back.setSafeOnClickListener{
            onBackPressed()
        }
        binding.nextButton.setSafeOnClickListener {
            closeKeyboard()
            // Reached only after couponError: the account already exists, so only the referral
            // code is sent again.
            if (errorReferral){
                binding.nextButton.startLoading()
                // The callback ignores the response and result, so the screen closes once the
                // request returns, whatever its outcome.
                UserManager.addReferrer(binding.couponCode.text.toString()) { _, result ->
                    runOnUiThread {
                        // Skips the UI work if the activity was destroyed or paused while the
                        // request was running.
                        if (!isDestroyed && !onPause) {
                            binding.nextButton.removeLoading()
                            onBackPressed()
                            trackSuccess("email")
                            NavigationManager.showNotificationsPermissions(this)
                            finish()
                        }
                    }
                }
            }else {
                val email = binding.email.text?.toString().orEmpty()
                val password = binding.password.text?.toString().orEmpty()
                val firstNameString = binding.firstname.text?.toString().orEmpty()
                val lastNameString = binding.lastname.text?.toString().orEmpty()
                // The tag is sent with an "@" prefix that is not typed in the field, so
                // "jeandupont42" is sent as "@jeandupont42".
                val identString = "@" + binding.ident.text?.toString().orEmpty()
                val termsAccepted = binding.cguCheckbox.checked
                val cguVersion = UserManager.contentfulRemoteConfig?.cguVersion
                val privacyVersion = UserManager.contentfulRemoteConfig?.privacyVersion
                if (linkedUser == null) {
                    // The remote-config flag hands the sign-up to the view model, whose emissions
                    // are handled by the observers registered in setupViewModel.
                    if (UserManager.remoteConfig.getBoolean("show_2fa_for_registration")){
                        viewModel.signUp(email, password, firstNameString, lastNameString, identString, termsAccepted, cguVersion, privacyVersion, false)
                    } else {
                        binding.nextButton.startLoading()
                        // Otherwise the account is created directly; a null user means failure and
                        // only stops the loader.
                        UserManager.link(email, password) { user ->
                            linkedUser = user
                            if (user != null) {
                                TrackerManager.identifyUser(user.id, true)
                                updateUserTagAndContinueRegistrationFlow(
                                    userTag = UserTag(tag = identString),
                                    firstNameString = firstNameString,
                                    lastNameString = lastNameString,
                                    identString = identString,
                                    emailString = email
                                )
                            } else {
                                runOnUiThread {
                                    binding.nextButton.removeLoading()
                                }
                            }
                        }
                    }
                } else {
                    // A linked (Google or Facebook) user already has credentials: the SSO sign-up
                    // sends the profile and consents, and its result (finishSsoFlowSuccess) goes on
                    // to the tag and profile update.
                    viewModel.signUpWithSso(email, password, firstNameString, lastNameString, identString, termsAccepted, cguVersion, privacyVersion, false)
                }
            }
        }
    }

    /**
     * Consent events are tracked first, with an empty version when the config is missing. The tag
     * is then saved, and only on success is the shared user profile filled in and pushed.
     */
    private fun updateUserTagAndContinueRegistrationFlow(
        userTag: UserTag, firstNameString: String, lastNameString: String,
        identString: String, emailString: String,
    ) {
        TrackerManager.trackEvent(
            "cgu_consent_accepted", hashMapOf(
                "cgu_version" to (UserManager.contentfulRemoteConfig?.cguVersion ?: "")))
        TrackerManager.trackEvent(
            "privacy_consent_accepted", hashMapOf(
                "privacy_version" to (UserManager.contentfulRemoteConfig?.privacyVersion ?: "")))
        FirestoreManager.updateUserTag(userTag) { success ->
            if (success) {
                UserManager.user?.let { user ->
                    user.firstName = firstNameString
                    user.lastName = lastNameString
                    user.tag = identString
                    // The form email is written only when the stored user has none, so an email
                    // already on the account is never replaced.
                    if (emailString.isNotEmpty()) {
                        if (UserManager.user?.email == null || UserManager.user?.email?.isEmpty() == true) {
                            user.email = emailString
                        }
                    }
                    // Picks a random default image from the config list, or an empty string when
                    // the config or its list is absent.
                    val defaultImage = UserManager.config?.defaultImages?.random() ?: ""
                    // The wallet refresh and the two updates below run with empty callbacks, so
                    // their outcome does not affect the flow.
                    UserManager.retrieveWallet {  }
                    UserManager.user?.let {
                        it.firstName = firstNameString
                        it.lastName = lastNameString
                        it.tag = identString
                        it.imageUrl = defaultImage
                        if (emailString.isNotEmpty()) {
                            if (UserManager.user?.email == null || UserManager.user?.email?.isEmpty() == true) {
                                it.email = emailString
                            }
                        }
                        UserManager.updateGalranexUser { }
                        FirestoreManager.updateUser(user = it) { }
                        UserManager.user = it
                    }
                    TrackerManager.trackEvent("register_success", null)
                    // Set just before the screen closes on success.
                    NavigationManager.adShown = true
                    // When a referral code was entered, a successful API response closes the
                    // screen. Any failure keeps the screen open in the coupon-error state with
                    // errorReferral set.
                    if(binding.couponCode.text.toString().isNotEmpty()) {
                        UserManager.addReferrer(binding.couponCode.text.toString()) { response, result ->
                            runOnUiThread {
                                if (result && response is APIResponse && response.success) {
                                    runOnUiThread {
                                        if (!isDestroyed && !onPause) {
                                            binding.nextButton.removeLoading()
                                            onBackPressed()
                                            trackSuccess("email")
                                            NavigationManager.showNotificationsPermissions(this)
                                            finish()
                                        }
                                    }
                                }else{
                                    runOnUiThread {
                                        if (!isDestroyed && !onPause) {
                                            binding.nextButton.removeLoading()
                                            errorReferral=true
                                            couponError()
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        // Without a code, the flow closes the screen directly, using the same
                        // lifecycle guard as the referral branch.
                        runOnUiThread {
                            if (!isDestroyed && !onPause) {
                                binding.nextButton.removeLoading()
                                onBackPressed()
                                trackSuccess("email")
                                NavigationManager.showNotificationsPermissions(this)
                                finish()
                            }
                        }
                    }
                }
            } else {
                // If the tag could not be saved, the loader stops and the form stays open.
                binding.nextButton.removeLoading()
            }
        }
    }

    /**
     * Only registrations not started from a connector are counted as register_1_success, tagged
     * with the given method.
     */
    private fun trackSuccess(method: String) {
        if (!registerFromConnector) {
            TrackerManager.trackEvent("register_1_success", hashMapOf("method" to method))
        }
    }

    private fun setupWindowAnimations() {
        // Excluding the status-bar and navigation-bar backgrounds keeps the system bar areas still
        // while the content slides.
        val slide = Slide(Gravity.TOP).apply {
            duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }
        window.enterTransition = slide
        // This assignment replaces the TOP edge given to the constructor, so the content actually
        // enters from the end edge.
        slide.slideEdge = Gravity.END
    }
}
