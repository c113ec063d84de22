/*
 * Offers registration by email, Google or Facebook, then sends the user onward once an account is
 * obtained. setupActions wires the button clicks. Google sign-in comes back through
 * onActivityResult under RC_SIGN_IN, and every other result goes to the Facebook CallbackManager,
 * which calls the callback registered on loginButton. Both social paths copy the profile fields
 * into UserManager.user and first try to link the account. Only when linking gives back no user do
 * they fall back to a sign-in that reloads the channels and opens home, while a successful link
 * goes on to the registration form through showNextStep.
 */
package com.galranex.mobile.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityRegisterWithBinding
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

class RegisterWithActivity : GalranexActivity() {


    companion object {
        /**
         * Request code for the Google sign-in intent; onActivityResult compares against it to
         * choose between the Google path and forwarding the result to the Facebook callback
         * manager.
         */
        private const val RC_SIGN_IN = 100
    }

    private lateinit var binding: ActivityRegisterWithBinding
    /**
     * Created once per activity instance and shared by the loginButton registration and
     * onActivityResult; the Facebook callback only fires because onActivityResult forwards
     * non-Google request codes here.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Status bar is transparent and content goes behind it (edge-to-edge)
        enableEdgeToEdge()
        // enableEdgeToEdge runs before super.onCreate; manageEdgeToEdge later offsets the close,
        // back and popin views by the system bar insets.
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterWithBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overrideStartPendingTransition(TransitionType.SLIDE_FROM_RIGHT)

        // Both calls read binding, so they must stay after it is assigned; touching the lateinit
        // field earlier would throw.
        setupViews()
        setupActions()

        manageEdgeToEdge()
        // Screen-view event fired on every onCreate, so recreating the activity sends it again.
        TrackerManager.trackEvent("see_register_1", null)
    }


    override fun finish() {
        super.finish()
        // Applied after super.finish so it sets the closing animation, using the same slide type
        // as the opening one in onCreate.
        overrideFinishPendingTransition(TransitionType.SLIDE_FROM_RIGHT)
    }



    private fun setupViews() {
        // The version label is a fixed literal set here.
        binding.appVersion.text = "25.11.06"

        binding.subtitle.setBold(
            this,
            R.string.register_subtitle,
            R.string.register_subtitle_bold,
        )
    }

    private fun manageEdgeToEdge() {
        // Close takes only the top inset and back only the bottom one, matching the edge each sits
        // against; the popin container is padded on both edges.
        binding.close.applyInsetsMargin(top = true)
        binding.back.applyInsetsMargin(bottom = true)
        binding.popinLayout.applyInsetsPadding(top = true, bottom = true)
    }


    private fun setupActions() {
        // Stores REGISTER_TO_LOGIN in NavigationManager before leaving, so the screen that resumes
        // can read it; close leaves without setting any action.
        binding.back.setSafeOnClickListener {
            TrackerManager.trackEvent("login_from_register", null)
            NavigationManager.setOnboardingNavigationAction(NavigationManager.OnboardingNavigationActions.REGISTER_TO_LOGIN)
            onBackPressed()
        }

        binding.close.setSafeOnClickListener {
            onBackPressed()
        }

        // The email event also carries a fixed ab_test value of "short", which the Google and
        // Facebook events lack.
        binding.emailButton.setSafeOnClickListener {
            TrackerManager.trackEvent(
                "tap_register_with",
                hashMapOf(
                    "method" to "email",
                    "ab_test" to "short"
                )
            )
            NavigationManager.show2faRegister(this@RegisterWithActivity)
        }

        binding.facebookButton.setSafeOnClickListener {
            // Forwards the tap to the SDK login button, so the Facebook flow runs with the
            // permissions and callback set on loginButton below.
            binding.loginButton.performClick()
        }

        binding.googleButton.setSafeOnClickListener {
            TrackerManager.trackEvent(
                "tap_register_with",
                hashMapOf("method" to "google")
            )
            // Loading is cleared in onActivityResult, either when getResult throws or when the
            // fallback sign-in returns no user.
            binding.googleButton.startLoading()
            // Asks for the account id, email, an ID token and a server auth code, the last two
            // both built from the clientGoogleId resource; onActivityResult passes the token and
            // code on to UserManager.
            val gso = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestIdToken(getString(R.string.clientGoogleId))
                .requestServerAuthCode(getString(R.string.clientGoogleId))
                .requestEmail()
                .build()
            val googleClient = GoogleSignIn.getClient(this@RegisterWithActivity, gso)
            val signInIntent = googleClient.signInIntent
            // The result returns through onActivityResult with RC_SIGN_IN.
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        // Permissions are set on loginButton before any tap can start the login.
        binding.loginButton.setReadPermissions("email", "public_profile")
        binding.loginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val activity = this@RegisterWithActivity
                binding.facebookButton.visibility = View.VISIBLE
                // The button is shown and set to loading as soon as the SDK reports success, while
                // the profile request and account calls run.
                binding.facebookButton.startLoading()
                TrackerManager.trackEvent(
                    "tap_register_with",
                    hashMapOf("method" to "facebook")
                )
                // The callback runs after executeAsync below and receives the profile JSON, or
                // null with the response holding any error.
                val request = GraphRequest.newMeRequest(
                    loginResult.accessToken
                ) { user, response ->
                    if (user != null) {
                        val lastName = if (user.has("last_name")) { user.getString("last_name") } else { "" }
                        val firstName = if (user.has("first_name")) { user.getString("first_name") } else { "" }
                        var localLastName = lastName
                        var localFirstName = firstName
                        // When first_name is missing or empty, name is split on single spaces:
                        // "Ana Lima Costa" gives first "Ana" and last "Lima" and drops later
                        // words, and a name with no spaces leaves the last name empty.
                        if (localFirstName.isEmpty()) {
                            val name = if (user.has("name")) { user.getString("name") } else { "" }
                            val nameArray = name.split(" ")
                            localFirstName = nameArray.getOrNull(0) ?: ""
                            localLastName = nameArray.getOrNull(1) ?: ""
                        }
                        val email = if (user.has("email")) {
                            user.getString("email")
                        } else {
                            ""
                        }
                        // Written only when UserManager.user is non-null; showNextStep reads these
                        // fields back.
                        UserManager.user?.email = email
                        UserManager.user?.firstName = localFirstName
                        UserManager.user?.lastName = localLastName

                        run {
                            // Linking is tried first with flag false; a null user from it sends
                            // control to signinFacebook below with flag true.
                            UserManager.linkFacebook(loginResult.accessToken.token, false) { user ->
                                if (user != null) {
                                    TrackerManager.identifyUser(user.id, true)
                                }
                                if (user != null) {
                                    NavigationManager.setLinkedUser(user)
                                    activity.runOnUiThread {
                                        // onBackPressed is skipped on a destroyed activity, but
                                        // trackSuccess and showNextStep still run.
                                        if (!activity.isDestroyed) {
                                            activity.onBackPressed()
                                        }
                                        activity.trackSuccess("facebook")
                                        activity.showNextStep()
                                    }
                                    // finish runs on the callback's own thread, not inside the
                                    // runOnUiThread block.
                                    finish()
                                } else {
                                    run {
                                        UserManager.signinFacebook(true, loginResult.accessToken.token) { user ->
                                            if (user != null) {
                                                activity.runOnUiThread {
                                                    if (!activity.isDestroyed) {
                                                        activity.onBackPressed()
                                                    }
                                                }
                                                // Home is shown only after fullReload calls back, so
                                                // it opens once the channels have reloaded.
                                                ChannelsManager.fullReload {
                                                    activity.runOnUiThread {
                                                        NavigationManager.showHome(
                                                            activity,
                                                            true
                                                        )
                                                    }
                                                }
                                                finish()
                                            } else {
                                                binding.facebookButton.removeLoading()
                                                binding.facebookButton.visibility = View.GONE
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Returning here skips the failure handling below, which runs only when
                        // the Graph request gives no user.
                        return@newMeRequest
                    }
                    binding.facebookButton.removeLoading()
                    binding.facebookButton.visibility = View.GONE
                    // A message appears only if the response carries an error message; a null user
                    // without one just hides the button.
                    response?.error?.errorMessage?.let {
                        MessageManager.displayShortMessage(it, false, activity)
                    }
                }
                val parameters = Bundle()
                parameters?.putString("fields", "id,name,link,email")
                request.parameters = parameters
                request.executeAsync()
            }
            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
                // The message uses the application context rather than the activity.
                MessageManager.displayShortMessage(exception.localizedMessage, false, App.instance.applicationContext)
            }
        })
    }

    /**
     * Prefills the registration screen from UserManager.user as set by either social path, with
     * empty strings when the user or a field is null.
     */
    private fun showNextStep() {
        NavigationManager.showRegister(
            this,
            UserManager.user?.firstName ?: "",
            UserManager.user?.lastName ?: "",
            UserManager.user?.email ?: "")
    }

    /**
     * Shared by both providers; in this class method is either "facebook" or "google".
     */
    fun trackSuccess(method: String) {
        TrackerManager.trackEvent(
            "register_1_success",
            hashMapOf(
                "method" to method
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RC_SIGN_IN goes to the Google path; any other code, including the Facebook login's,
        // goes to callbackManager.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in fails or is cancelled; the catch
                // below clears the loading state.
                val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                if (account != null) {
                    val firstName = account.givenName ?: ""
                    val lastName = account.familyName ?: ""
                    val email = account.email ?: ""
                    val image = account.photoUrl
                    UserManager.user?.email = email
                    UserManager.user?.firstName = firstName
                    UserManager.user?.lastName = lastName
                    // A null photoUrl leaves imageUrl null.
                    UserManager.user?.imageUrl = image?.toString()
                    // A missing ID token or auth code is sent as an empty string, both here and in
                    // signinSso.
                    UserManager.linkGmail(
                        account.idToken ?: "",
                        account.serverAuthCode ?: "",
                        false
                    ) { user ->
                        if (user != null) {
                            TrackerManager.identifyUser(user.id, true)
                            NavigationManager.setLinkedUser(user)
                            this.runOnUiThread {
                                if (!this.isDestroyed) {
                                    this.onBackPressed()
                                }
                                this.trackSuccess("google")
                                this.showNextStep()
                            }
                            finish()
                            // Returning here means signinSso runs only when linking returned no
                            // user.
                            return@linkGmail
                        }
                        // The fallback sign-in uses flag true, the same as signinFacebook, and on
                        // success reloads the channels before opening home.
                        UserManager.signinSso(
                            true,
                            account.idToken ?: "",
                            account.serverAuthCode ?: ""
                        )
                        { user ->
                            if (user != null) {
                                this.runOnUiThread {
                                    if (!this.isDestroyed) {
                                        this.onBackPressed()
                                    }
                                }
                                ChannelsManager.fullReload {
                                    this.runOnUiThread {
                                        NavigationManager.showHome(
                                            this,
                                            true
                                        )
                                    }
                                }
                                finish()
                            } else {
                                // Only the loading state is cleared; unlike the Facebook path, the
                                // Google button stays visible.
                                binding.googleButton.removeLoading()
                            }
                        }
                    }
                }
            } catch (e: ApiException) {
                // Covers both failed and cancelled sign-in, and no message is shown.
                binding.googleButton.removeLoading()
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }
}
