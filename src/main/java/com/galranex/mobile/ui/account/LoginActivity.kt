/*
 * Runs the sign-in screen, offering email and password login, a password reset request, Google
 * sign-in and Facebook sign-in. Email and password login goes through LoginViewModel, whose
 * LiveData events drive the button spinner, toasts, the 2FA screen, the broken-account dialog and
 * the final jump home after ChannelsManager reloads. The Google and Facebook flows are handled
 * here directly: both start another activity, and onActivityResult routes the answer either to the
 * Google branch by request code or to the Facebook CallbackManager. Each social flow first tries
 * to link the account through UserManager and falls back to a sign-in call when linking yields no
 * user.
 */
package com.galranex.mobile.ui.account

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityLoginBinding
import com.galranex.mobile.domain.entities.AuthType
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.TransitionType
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import java.lang.ref.WeakReference

class LoginActivity : GalranexActivity() {

    companion object {
        /**
         * Request code that marks the Google sign-in result in onActivityResult; any other request
         * code is handed to callbackManager instead.
         */
        private const val RC_SIGN_IN = 100
    }

    /**
     * Set in onCreate before any setup method runs; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: ActivityLoginBinding
    /**
     * Tracks whether the password is shown in clear text; it starts false, matching the masked
     * field, and the eye button flips it.
     */
    var showPassword = false

    /**
     * Receives Facebook login results: onActivityResult forwards every non-Google result here,
     * which then fires the callback registered on loginButton.
     */
    val callbackManager = CallbackManager.Factory.create()
    private val viewModel: LoginViewModel by viewModels()

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires; a null result skips the retry.
     */
    private val show2faLauncher = registerForActivityResult(Show2faContract()) { params ->
        if(params != null) {
            closeKeyboard()
            // Retries the classic login with the email and password carried through the 2FA
            // screen; the !! throws if the returned password is null.
            viewModel.classicLogin(params.email, params.password!!)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window is edge-to-edge before content is set;
        // manageEdgeToEdge then pads the root for the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Inflated and set first because every setup method below reads binding.
        this.binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)

        this.setupActions()
        this.setupViews()
        this.setupViewModel()
        this.manageEdgeToEdge()

        TrackerManager.trackEvent("see_login", null)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so this slide animation replaces the default exit transition.
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }

    /**
     * Pads bottom, left and right only; the top inset is not applied here.
     */
    private fun manageEdgeToEdge() {
        // Apply window insets as padding
        binding.root.applyInsetsPadding(bottom = true, left = true, right = true)
    }

    private fun setupViews() {
        // Fixed text shown as the app version; it is not read from package info.
        binding.appVersion.text = "25.11.06"

        // Both fields re-check the login button after each edit, so its state follows the current
        // text.
        binding.email.afterTextChanged {
            this.manageButton()
        }

        binding.password.afterTextChanged {
            this.manageButton()
        }

        // Stroke colour follows focus: aqua while the field is focused, grey otherwise.
        binding.email.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.emailLayout.setStrokeColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorAqua))
            } else {
                binding.emailLayout.setStrokeColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreyNew))
            }
        }

        binding.password.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.passwordLayout.setStrokeColor(
                    ContextCompat.getColor(
                        App.instance.applicationContext,
                        R.color.colorAqua
                    )
                )
                // The eye toggle shows only while the password field has focus; INVISIBLE rather
                // than GONE keeps its space so the layout does not shift.
                binding.showPassword.visibility = View.VISIBLE
            } else {
                binding.passwordLayout.setStrokeColor(
                    ContextCompat.getColor(
                        App.instance.applicationContext,
                        R.color.colorGreyNew
                    )
                )
                binding.showPassword.visibility = View.INVISIBLE
            }
        }
    }

    private fun setupViewModel() {
        this.viewModel.closeKeyboard.observe(this) {
            this.closeKeyboard()
        }

        // true starts the spinner on nextButton, false removes it.
        this.viewModel.showLoginButtonLoading.observe(this) {
            if(it) {
                binding.nextButton.startLoading()
            } else {
                binding.nextButton.removeLoading()
            }
        }

        this.viewModel.showToastMessage.observe(this) {
            MessageManager.displayShortMessage(it, false, this@LoginActivity)
        }

        this.viewModel.showValidateCodeForSignIn.observe(this) {
            // The pair carries the email first and the password second; both come back through
            // show2faLauncher to retry login.
            this.show2faLauncher.launch(Show2faContract.InputParams(authType = AuthType.LOGIN, email = it.first, password = it.second))
        }

        this.viewModel.handleSickUser.observe(this) {
            this.handleSickUser()
        }

        // Reloads channels before going home; the reload callback hops to the UI thread and skips
        // navigation if by then the activity is destroyed or onPause is set.
        this.viewModel.showHome.observe(this) {
            ChannelsManager.fullReload {
                runOnUiThread {
                    if (!isDestroyed && !onPause) {
                        NavigationManager.showHome(this, true)
                    }
                }
            }
        }
    }

    /**
     * Enables nextButton only when the email is non-empty and passes AndroidUtils.isValidEmail and
     * the password is non-empty; for example a valid email with an empty password leaves it
     * disabled.
     */
    private fun manageButton() {
        val email = binding.email.text.toString()
        val password = binding.password.text.toString()
            if (email.isEmpty() || !AndroidUtils.isValidEmail(email) || password.isEmpty()) {
                binding.nextButton.disable()
            } else {
                binding.nextButton.enable()
            }
    }


    private fun setupActions() {
        binding.close.setSafeOnClickListener {
            // The close button behaves like the back button.
            onBackPressed()
        }

        binding.showPassword.setSafeOnClickListener {
            this.showPassword = !this.showPassword
            if (this.showPassword) {
                // Swapping the transformation method can move the caret, so setSelection puts it
                // back at the end; the icon is eye_closed while the text is shown and eye_open
                // while masked.
                binding.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                binding.password.setSelection(binding.password.length())
                binding.showPassword.setImageResource(R.drawable.eye_closed)
            } else {
                binding.password.setTransformationMethod(PasswordTransformationMethod.getInstance())
                binding.password.setSelection(binding.password.length())
                binding.showPassword.setImageResource(R.drawable.eye_open)
            }
        }

        binding.registerLayout.setSafeOnClickListener {
            TrackerManager.trackEvent("register_from_login", null)
            // Records the register action in NavigationManager and then leaves by back press
            // instead of opening a register screen from here.
            NavigationManager.setOnboardingNavigationAction(NavigationManager.OnboardingNavigationActions.LOGIN_TO_REGISTER)
            onBackPressed()
        }

        binding.forgotPassword.setSafeOnClickListener {
            // Points MessageManager at this window's root view, held through a WeakReference so
            // the reference alone does not keep the activity alive.
            MessageManager.setCurrentView(WeakReference(this.window.decorView.rootView))
            closeKeyboard()
            val email = binding.email.text.toString()

            // An empty email shows a prompt and returns without calling resetPassword; a non-empty
            // email is sent without format checks.
            if (email.isEmpty()) {
                MessageManager.displayShortMessage(
                    getString(R.string.register_need_email),
                    false,
                    this
                )
                return@setSafeOnClickListener
            }

            // The confirmation message is shown when resetPassword invokes this callback.
            UserManager.resetPassword(email) {
                MessageManager.displayShortMessage(
                    "Vous allez recevoir un email pour réinitialiser votre mot de passe !",
                    false,
                    this@LoginActivity
                )
            }
        }

        binding.nextButton.setSafeOnClickListener {
            // Validation and errors are left to the view model; outcomes arrive through the
            // observers set in setupViewModel.
            this.viewModel.onLoginClicked(
                email = binding.email.text.toString(),
                password = binding.password.text.toString()
            )
        }

        binding.googleButton.setSafeOnClickListener {
            // The spinner starts at once and is removed on the failure paths in onActivityResult;
            // the success paths navigate away instead.
            binding.googleButton.startLoading()
            // Asks for an ID token and a server auth code, both with the clientGoogleId string,
            // plus the email; both values are passed later to linkGmail or signinSso.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestIdToken(getString(R.string.clientGoogleId))
                .requestServerAuthCode(getString(R.string.clientGoogleId))
                .requestEmail()
                .build()
            val client = GoogleSignIn.getClient(this, gso)
            // Uses startActivityForResult, so the result comes back in onActivityResult under
            // RC_SIGN_IN.
            this.startActivityForResult(client.signInIntent, RC_SIGN_IN)
        }

        binding.facebookButton.setSafeOnClickListener {
            // facebookButton only triggers the Facebook loginButton, whose registered callback
            // below handles the outcome.
            binding.loginButton.performClick()
        }

        // Requests email and public_profile read permissions; the Graph /me response in onSuccess
        // is read for id, names and email.
        binding.loginButton.setReadPermissions("email", "public_profile")
        binding.loginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Shows facebookButton with a spinner while linking; the failure paths below hide
                // it again with GONE.
                binding.facebookButton.visibility = View.VISIBLE
                binding.facebookButton.startLoading()

                // Tries to link the Facebook token first; the value its callback receives decides
                // below whether the user goes straight home or a Facebook sign-in is attempted.
                UserManager.linkFacebook(loginResult.accessToken.token, false) {
                    // Graph request to get user email
                    val request = GraphRequest.newMeRequest(
                        loginResult.accessToken
                    ) { jsonObject, response ->
                        if (jsonObject != null) {
                            // Each field falls back to an empty string when its key is missing
                            // from the Graph response.
                            val id: String = if (jsonObject.has("id")) jsonObject.getString("id") else ""
                            val profilePictureUrl = "https://graph.facebook.com/$id/picture?type=large"
                            val firstName: String = if (jsonObject.has("first_name")) jsonObject.getString("first_name") else ""
                            var lastName: String = if (jsonObject.has("first_name")) jsonObject.getString("last_name") else ""
                            if(firstName.isEmpty()) {
                                val name: String = if (jsonObject.has("name")) jsonObject.getString("name") else ""
                                val splitter = name.split(" ")
                            }
                            val email: String = if (jsonObject.has("first_name")) jsonObject.getString("email") else ""
                            // Only the email is copied into the current user; if UserManager.user
                            // is null the safe call skips the assignment.
                            val manager = UserManager.user
                            manager?.email = email

                            // it is the value passed to linkFacebook's callback: non-null goes
                            // home after a channel reload, null falls through to signinFacebook.
                            if(it != null) {
                                ChannelsManager.fullReload {
                                    runOnUiThread {
                                        NavigationManager.showHome(this@LoginActivity, true)
                                    }
                                }
                            } else {
                                // Signin with facebook
                                UserManager.signinFacebook(true, accessToken = loginResult.accessToken.token) { user ->
                                    if (user != null) {
                                        // Identifies the signed-in user and logs login_success
                                        // with method facebook before channels reload.
                                        TrackerManager.identifyUser(user.id, true)
                                        TrackerManager.trackEvent("login_success", object :
                                                    HashMap<String, Any>() {
                                                    init {
                                                        put("method", "facebook")
                                                    }
                                                }
                                        )
                                        ChannelsManager.fullReload {
                                            runOnUiThread {
                                                NavigationManager.showHome(this@LoginActivity, true)
                                            }
                                        }
                                    } else {
                                        // A null user from signinFacebook ends the flow: the
                                        // spinner stops and the button is hidden again.
                                        binding.facebookButton.removeLoading()
                                        binding.facebookButton.visibility = View.GONE
                                    }
                                }
                            }
                        } else {
                            // No JSON object means the Graph request gave no profile; the button
                            // is hidden and the error message from the response, if any, is shown.
                            binding.facebookButton.removeLoading()
                            binding.facebookButton.visibility = View.GONE
                            response?.error?.errorMessage?.let {
                                MessageManager.displayShortMessage(it, false, this@LoginActivity)
                            }
                        }
                    }
                    // Runs the Graph request asynchronously; its lambda handles both the profile
                    // and the error case.
                    request.executeAsync()
                }
            }

            // Cancelling leaves the buttons as they are.
            override fun onCancel() {}

            override fun onError(exception: FacebookException) {
                binding.facebookButton.removeLoading()
                // Shows the exception text through the application context rather than the
                // activity.
                MessageManager.displayShortMessage(exception.localizedMessage, false, App.instance.applicationContext)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the Google request code is handled here; every other result goes to callbackManager
        // so the Facebook loginButton callback runs.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in did not succeed, which lands in the
                // catch below.
                val account = task.getResult(ApiException::class.java)
                if(account != null) {
                    val firstName = account.givenName ?: ""
                    val lastName = account.familyName ?: ""
                    val image = account.photoUrl
                    // The Google profile is copied into the current user first so showRegister
                    // below can read it back. If user is null these writes do nothing and
                    // registration gets empty strings.
                    UserManager.user?.email = account.email
                    UserManager.user?.firstName = firstName
                    UserManager.user?.lastName = lastName
                    UserManager.user?.imageUrl = image?.toString()

                    // A missing ID token or auth code is sent as an empty string.
                    UserManager.linkGmail(account.idToken ?: "", account.serverAuthCode ?: "", false) { user ->
                        if(user != null) {
                            // A linked user is handed to NavigationManager, then registration
                            // opens with the profile copied above, each missing value passed as an
                            // empty string.
                            NavigationManager.setLinkedUser(user)
                            runOnUiThread {
                                if (!isDestroyed && !onPause) {
                                    NavigationManager.showRegister(this@LoginActivity, UserManager.user?.firstName ?: "", UserManager.user?.lastName ?: "", UserManager.user?.email ?: "")
                                }
                            }
                        } else {
                            // With no linked user, signs in through signinSso with the same token
                            // and auth code; success tracks login_success with method google,
                            // reloads channels and goes home.
                            UserManager.signinSso(false, account.idToken ?: "", account.serverAuthCode ?: "") { ssoUser ->
                                if(ssoUser != null) {
                                    TrackerManager.identifyUser(ssoUser.id, true)
                                    TrackerManager.trackEvent("login_success", hashMapOf("method" to "google") as HashMap<String, Any>?)
                                    ChannelsManager.fullReload {
                                        runOnUiThread {
                                            if (!isDestroyed && !onPause) {
                                                NavigationManager.showHome(this@LoginActivity, true)
                                            }
                                        }
                                    }
                                } else {
                                    // A null SSO user only stops the spinner; no message is shown.
                                    binding.googleButton.removeLoading()
                                }
                            }
                        }
                    }
                }
            } catch (exception: ApiException) {
                // A failed Google sign-in only stops the spinner.
                binding.googleButton.removeLoading()
            }
        } else {
            this.callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleSickUser() {
        // Logs the event with from set to login, then shows a white dialog with the broken-account
        // title and message and an OK button whose actions are empty lambdas, so the user stays on
        // this screen.
        TrackerManager.trackEvent("logout_broken_user", hashMapOf("from" to "login"))
        NavigationManager.showGenericDialog(
            this@LoginActivity,
            GenericDialogFragment.Companion.DialogColor.WHITE,
            null,
            null,
            null,
            null,
            getString(R.string.onboarding_sick_user_dialog_title),
            getString(R.string.onboarding_sick_user_dialog_message),
            listOf(),
            getString(R.string.button_ok),
            {},
            null,
            {},
            true
        )
    }
}
