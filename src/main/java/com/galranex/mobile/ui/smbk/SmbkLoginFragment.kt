/*
 * A sign-in screen that takes an email and password, asks for two checkbox consents, and passes
 * the credentials to UserManager's sign-in call; on success it runs the didLogin callback and pops
 * itself through the back dispatcher. newInstance sets the callback and the slide transitions.
 * onViewCreated then wires the views and listeners and sets the starting state of the import
 * button. Every text or checkbox change runs manageImportButton again to enable or disable that
 * button. All view access goes through the nullable binding, which is cleared in onDestroyView.
 * The status bar is switched to white when the view is created and to another colour when the
 * fragment is destroyed.
 */
package com.galranex.mobile.ui.smbk

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSmbkLoginBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.NoUnderlineClickableSpan
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.extensions.updateStrokeColor

class SmbkLoginFragment : Fragment() {
    /**
     * Holds the inflated views only between onCreateView and onDestroyView, so every use is
     * null-safe and does nothing once the view is gone.
     */
    private var binding: FragmentSmbkLoginBinding? = null
    /**
     * Tracks whether the password is shown as plain text; it starts false, matching the masked
     * field and the eye-open icon.
     */
    private var showPassword = false
    /**
     * Runs after a successful sign-in, just before the back press; the empty default means that
     * with no callback set, success only pops the screen.
     */
    var didLogin: () -> Unit = { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentSmbkLoginBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        TrackerManager.trackEvent("see_smbk_login", null)
        this.setupViews()
        this.manageEdgeToEdge()
        this.configActions()
        // This runs last so the button reflects the prefilled email; with an email filled in but
        // an empty password, it starts disabled.
        this.manageImportButton()

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorWhite)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Once this is null, a late sign-in result touches no views, because every access uses ?.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // The status bar is restored in onDestroy, not onDestroyView, so it stays white while only
        // the view is torn down.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = ContextCompat.getColor(App.instance.applicationContext, R.color.colorLily)
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    // region Views

    private fun setupViews() {
        this.binding?.smbkLoginWarningText?.setBold(this.requireContext(), R.string.smbk_login_warning, R.string.smbk_login_warning_bold)
        this.binding?.smbkEmail?.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                this@SmbkLoginFragment.binding?.let { it ->
                    it.smbkEmailLayout.updateStrokeColor(hasFocus)
                }
            }
        // The show-password toggle appears only while the password field has focus; INVISIBLE
        // rather than GONE keeps its space, so the layout does not shift.
        this.binding?.smbkPassword?.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    this@SmbkLoginFragment.binding?.smbkShowPassword?.visibility = View.VISIBLE
                } else {
                    this@SmbkLoginFragment.binding?.smbkShowPassword?.visibility = View.INVISIBLE
                }
                this@SmbkLoginFragment.binding?.let { it ->
                    it.smbkPasswordLayout.updateStrokeColor(hasFocus)
                }
            }

        // The custom email wins over the account email, and the field is empty when neither exists
        // or there is no user.
        this.binding?.smbkEmail?.setText((UserManager.user?.customEmail ?: UserManager.user?.email) ?: "")

        val termsOfService = SpannableString(getString(R.string.smbk_login_policy_checkbox))
        termsOfService.setSpan(
            UnderlineSpan(),
            getString(R.string.smbk_login_policy_checkbox).indexOf(getString(R.string.smbk_login_policy_checkbox_highlighted)),
            getString(R.string.smbk_login_policy_checkbox).indexOf(getString(R.string.smbk_login_policy_checkbox_highlighted)) +
                getString(R.string.smbk_login_policy_checkbox_highlighted).length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
        )
        // Tapping the highlighted range opens the policy page in an in-app web view.
        val callBackTermsOfService = object : ClickableSpan() {
            override fun onClick(textView: View) {
                NavigationManager.showWebView(activity as GalranexActivity, POLICY_URL, true)
            }
        }
        termsOfService.setSpan(
            callBackTermsOfService,
            getString(R.string.smbk_login_policy_checkbox).indexOf(getString(R.string.smbk_login_policy_checkbox_highlighted)),
            getString(R.string.smbk_login_policy_checkbox).indexOf(getString(R.string.smbk_login_policy_checkbox_highlighted)) +
                getString(R.string.smbk_login_policy_checkbox_highlighted).length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
        )
        // Tapping the text before the highlight toggles the policy checkbox, so that part of the
        // label works like the box.
        val callbackGdpr = object : NoUnderlineClickableSpan() {
            override fun onClick(textView: View) {
                this@SmbkLoginFragment.binding?.smbkPolicyCheckbox?.clicked()
            }
        }
        // Only the text before the highlight gets this span; any text after the highlight is not
        // clickable.
        termsOfService.setSpan(callbackGdpr, 0, getString(R.string.smbk_login_policy_checkbox).indexOf(getString(R.string.smbk_login_policy_checkbox_highlighted)), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val color = ContextCompat.getColor(activity as GalranexActivity, R.color.colorGrey4)
        termsOfService.setSpan(
            ForegroundColorSpan(color),
            0,
            getString(R.string.smbk_login_policy_checkbox).length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
        )

        // ClickableSpans receive taps only with LinkMovementMethod; a white highlight replaces the
        // default tint shown on a pressed span.
        this.binding?.smbkPolicyCheckboxLabel?.movementMethod = LinkMovementMethod.getInstance()
        this.binding?.smbkPolicyCheckboxLabel?.highlightColor = ContextCompat.getColor(requireContext(), R.color.colorWhite)
        this.binding?.smbkPolicyCheckboxLabel?.text = termsOfService
    }

    // endregion Views

    // region Actions

    private fun configActions() {
        this.binding?.back?.setSafeOnClickListener {
            closeKeyboard()
            this.activity?.onBackPressedDispatcher?.onBackPressed()
        }

        this.binding?.smbkShowPassword?.setSafeOnClickListener {
            // Changing the transformation method moves the cursor, so each branch puts it back at
            // the end of the text. The icon shows the action that the next tap will take.
            this.showPassword = !this.showPassword
            if (this.showPassword) {
                this.binding?.smbkPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                this.binding?.smbkPassword?.text?.let { password -> this.binding?.smbkPassword?.setSelection(password.length) }
                this.binding?.smbkShowPassword?.setImageResource(R.drawable.eye_closed)
            } else {
                this.binding?.smbkPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                this.binding?.smbkPassword?.text?.let { this.binding?.smbkPassword?.setSelection(it.length) }
                this.binding?.smbkShowPassword?.setImageResource(R.drawable.eye_open)
            }
        }

        this.binding?.smbkForgotenPassword?.setSafeOnClickListener {
            NavigationManager.navigateToExternalUrl(this.context as? GalranexActivity, PASSWORD_FORGOTTEN_URL)
        }

        // Tapping the label goes through the checkbox's own clicked(), so the checkbox's change
        // listener fires just as for a direct tap.
        this.binding?.smbkImportCheckboxLabel?.setSafeOnClickListener {
            binding?.smbkImportCheckbox?.clicked()
        }

        // Each checkbox change closes the keyboard and checks the button rules again.
        this.binding?.smbkImportCheckbox?.setOnChangeListener {
            closeKeyboard()
            this.manageImportButton()
        }

        this.binding?.smbkPolicyCheckbox?.setOnChangeListener {
            closeKeyboard()
            this.manageImportButton()
        }

        // Any edit hides the invalid-password message and resets the coral error stroke to the
        // normal focus colour.
        this.binding?.smbkEmail?.afterTextChanged {
            manageImportButton()
            binding?.smbkInvalidPasswordLabel?.visibility = View.GONE
            this.binding?.smbkPasswordLayout?.updateStrokeColor(this@SmbkLoginFragment.binding?.smbkPassword?.hasFocus() == true)
        }

        this.binding?.smbkPassword?.afterTextChanged {
            manageImportButton()
            binding?.smbkInvalidPasswordLabel?.visibility = View.GONE
            this.binding?.smbkPasswordLayout?.updateStrokeColor(this@SmbkLoginFragment.binding?.smbkPassword?.hasFocus() == true)
        }

        this.binding?.smbkImportButton?.setSafeOnClickListener {
            // The spinner starts before the request, and the callback removes it whatever the
            // result.
            this.binding?.smbkImportButton?.startLoading()
            this.closeKeyboard()

            val email = this.binding?.smbkEmail?.text.toString()
            val password = this.binding?.smbkPassword?.text.toString()
            UserManager.signinKiabi(email, password) { success ->
                this.binding?.smbkImportButton?.removeLoading()
                if (success) {
                    // didLogin and the back press happen only if the fragment is still attached;
                    // they run on the UI thread because the callback's thread is not fixed here.
                    if (isAdded && !isDetached) {
                        activity?.runOnUiThread {
                            didLogin()
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        }
                    }
                } else {
                    // A failure leaves the input as it is and marks the password field; the next
                    // edit in either field clears that mark through the text listeners.
                    this@SmbkLoginFragment.binding?.smbkPasswordLayout?.setStrokeColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorCoral))
                    this@SmbkLoginFragment.binding?.smbkInvalidPasswordLabel?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun manageImportButton() {
        val email = this.binding?.smbkEmail?.text.toString()
        val password = this.binding?.smbkPassword?.text.toString()

        if (email.isEmpty() ||
            !AndroidUtils.isValidEmail(email) ||
            password.isEmpty() ||
            binding?.smbkImportCheckbox?.checked == false ||
            binding?.smbkPolicyCheckbox?.checked == false
        ) {
            this.binding?.smbkImportButton?.disable()
        } else {
            this.binding?.smbkImportButton?.enable()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "SmbkLoginFragment"

        /**
         * Opened in the in-app web view from the policy label span.
         */
        private const val POLICY_URL = "https://www.app-site.example/blog/politique-de-confidentialite"
        /**
         * Opened outside the app from the forgotten-password link.
         */
        private const val PASSWORD_FORGOTTEN_URL = "https://www.partner-shop.example/reset-password"

        /**
         * A single Slide from the END edge is used for both enter and exit, so the screen slides
         * in from that edge and leaves toward it; the duration is in milliseconds.
         */
        fun newInstance(didLogin: () -> Unit, duration: Int): SmbkLoginFragment {
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            val fragment = SmbkLoginFragment()
            fragment.didLogin = didLogin
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }

    // endregion Actions
}
