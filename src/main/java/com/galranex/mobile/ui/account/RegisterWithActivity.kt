/*
 * Shows the screen where a user picks how to register: it styles the subtitle and legal links,
 * then offers email, Google and Facebook sign-up. Tapping Google starts the Google sign-in intent
 * under RC_SIGN_IN. onActivityResult then writes the name and email into UserManager.user and
 * tries linkGmail. If linking yields no user, it falls back to signinSso and opens home after a
 * channel reload. Facebook works the same way through login_button's callback, with a Graph "me"
 * request supplying the profile. Both link paths end in showNextStep, which reads the
 * UserManager.user fields set just before it, so those writes must happen first.
 */
package com.galranex.mobile.ui.account

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.transition.Slide
import android.view.Gravity
import android.view.View
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.CustomTypefaceSpan
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import kotlinx.android.synthetic.main.activity_register_with.*

class RegisterWithActivity : GalranexActivity() {
    // Request code that marks the Google sign-in result in onActivityResult; any other code is
    // forwarded to callbackManager.
    val RC_SIGN_IN = 100
    // One manager per activity: it is registered on login_button in setupActions and fed results
    // in onActivityResult, and without that forwarding the FacebookCallback would never fire.
    val callbackManager = CallbackManager.Factory.create()

    // The layout must be set before setupViews and setupActions touch the synthetic view
    // references.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_with)
        setupViews()
        setupActions()
        setupWindowAnimations()
        TrackerManager.trackEvent("see_register_1", null)
    }

    // Each span starts at the first occurrence of a substring inside the full string and ends at
    // start plus a length. For example, a subtitle "Join in 2 minutes" with bold part "2 minutes"
    // gives span 8..17. The bold substring must appear in the subtitle, because indexOf returns -1
    // when it is missing.
    private fun setupViews() {
        val font = Typeface.createFromAsset(assets, "fonts/really_bold.otf")
        val subtitleString = SpannableString(getString(R.string.register_subtitle))
        val subtitleFontSpan = CustomTypefaceSpan(font)
        // The inclusive flags would extend the font to text inserted at either edge, but the
        // string is not edited after this.
        subtitleString.setSpan(subtitleFontSpan, getString(R.string.register_subtitle).indexOf(getString(R.string.register_subtitle_bold)), getString(R.string.register_subtitle).indexOf(getString(R.string.register_subtitle_bold)) + getString(R.string.register_subtitle_bold).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        subtitle.text = subtitleString

        val cguString = SpannableString(getString(R.string.register_cgu))
        val cguFontSpan = UnderlineSpan()
        // The underline only marks the link text visually; the click listener in setupActions is
        // on the whole cgu view.
        cguString.setSpan(cguFontSpan, getString(R.string.register_cgu).indexOf(getString(R.string.register_cgu_undlerine)), getString(R.string.register_cgu).indexOf(getString(R.string.register_cgu_undlerine)) + getString(R.string.my_account_cgu).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        cgu.text = cguString

        val privacyString = SpannableString(getString(R.string.register_privacy))
        val privacyFontSpan = UnderlineSpan()
        // Same underlining for the privacy text, with the span's start and end both derived from
        // my_account_privacy.
        privacyString.setSpan(privacyFontSpan, getString(R.string.register_privacy).indexOf(getString(R.string.my_account_privacy)), getString(R.string.register_privacy).indexOf(getString(R.string.my_account_privacy)) + getString(R.string.my_account_privacy).length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        privacy.text = privacyString
    }

    private fun setupActions() {
        // Back records the event and stores REGISTER_TO_LOGIN in NavigationManager before leaving,
        // so the navigation that follows can act on it; close leaves without setting any action.
        back.setSafeOnClickListener{
            TrackerManager.trackEvent("login_from_register", null)
            NavigationManager.setOnboardingNavigationAction(NavigationManager.OnboardingNavigationActions.REGISTER_TO_LOGIN)
            onBackPressed()
        }

        close.setSafeOnClickListener {
            this.onBackPressed()
        }

        cgu.setSafeOnClickListener {
            NavigationManager.showWebView(this, "https://www.shop.example/blog/cgu", true)
        }

        privacy.setSafeOnClickListener {
            NavigationManager.showWebView(this, "https://www.shop.example/blog/politique-de-confidentialite", true)
        }

        email_button.setSafeOnClickListener {
            // Event properties are built with an anonymous HashMap subclass whose init block fills
            // it; only the email path adds the ab_test key.
            TrackerManager.trackEvent("tap_register_with", object : HashMap<String, Any>() {
                init {
                    put("method", "email")
                    put("ab_test", "short")
                }
            })
            NavigationManager.showRegister(this)
        }

        google_button.setSafeOnClickListener {
            TrackerManager.trackEvent("tap_register_with", object : HashMap<String, Any>() {
                init {
                    put("method", "google")
                }
            })
            // The spinner stays on until onActivityResult either finishes the activity or calls
            // removeLoading on failure.
            google_button.startLoading()
            // The same client ID string is used for both the ID token and the server auth code, so
            // both values are present on the account for linkGmail and signinSso.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId()
                    .requestIdToken(getString(R.string.clientGoogleId))
                    .requestServerAuthCode(getString(R.string.clientGoogleId))
                    .requestEmail()
                    .build()

            val mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            val signInIntent = mGoogleSignInClient.signInIntent;
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        // login_button is the SDK button that runs the login; facebook_button is shown only as a
        // loading indicator after success and hidden again on failure.
        login_button.setReadPermissions("email", "public_profile")
        login_button.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onSuccess(loginResult: LoginResult) {
                facebook_button.visibility = View.VISIBLE
                facebook_button.startLoading()
                TrackerManager.trackEvent("tap_register_with", object : HashMap<String, Any>() {
                    init {
                        put("method", "facebook")
                    }
                })
                // A non-null user means the Facebook token was linked and the register form
                // follows; a null user leads to signinFacebook instead. Either way the Graph
                // profile request runs first.
                UserManager.linkFacebook(loginResult.accessToken.token, false) { user ->
                    if (user != null) {
                        TrackerManager.identifyUser(user.id, true)
                    }
                    // This callback runs when executeAsync completes; a null object means the
                    // request returned no profile.
                    val request = GraphRequest.newMeRequest(loginResult.accessToken) { `object`, response ->
                        if (`object` != null) {
                            // first_name and last_name are not among the requested fields, so the
                            // split of name usually decides. For example, "Ada Marie Byron" gives
                            // first "Ada" and last "Marie", while a single word "Ada" gives last
                            // "".
                            var firstName = if (`object`.has("first_name")) `object`.getString("first_name") else ""
                            var lastName = if (`object`.has("last_name")) `object`.getString("last_name") else ""
                            if (firstName.isEmpty()) {
                                val name: String = if (`object`.has("name")) `object`.getString("name") else ""
                                val names = name.split(" ")
                                firstName = names.getOrNull(0) ?: ""
                                lastName = names.getOrNull(1) ?: ""
                            }
                            val email: String = if (`object`.has("email")) `object`.getString("email") else ""
                            // These safe calls are skipped when UserManager.user is null, and
                            // showNextStep then falls back to empty strings.
                            UserManager.user?.email = email
                            UserManager.user?.firstName = firstName
                            UserManager.user?.lastName = lastName
                            if (user != null) {
                                NavigationManager.setLinkedUser(user)
                                // UI work is moved onto the main thread. The isDestroyed check
                                // keeps onBackPressed off a destroyed activity, while tracking and
                                // the next step still run.
                                runOnUiThread {
                                    if (!isDestroyed) {
                                        onBackPressed()
                                    }
                                    trackSuccess("facebook")
                                    showNextStep()
                                }
                                this@RegisterWithActivity.finish()
                            } else {
                                // On a non-null result, channels are fully reloaded before home is
                                // shown; on null, the loading indicator is removed and hidden with
                                // no message shown.
                                UserManager.signinFacebook(true, loginResult.accessToken.token) {facebookUser ->
                                    if (facebookUser != null) {
                                        runOnUiThread {
                                            if (!isDestroyed) {
                                                onBackPressed()
                                            }
                                        }
                                        ChannelsManager.fullReload {
                                            runOnUiThread {
                                                NavigationManager.showHome(this@RegisterWithActivity, true)
                                            }
                                        }
                                        this@RegisterWithActivity.finish()
                                    }
                                    else {
                                        facebook_button.removeLoading()
                                        facebook_button.visibility = View.GONE
                                    }
                                }
                            }
                        } else {
                            // The Graph request gave no profile: the indicator is reset and the
                            // response's error text, if any, is shown.
                            runOnUiThread {
                                facebook_button.removeLoading()
                                facebook_button.visibility = View.GONE
                                response?.error?.errorMessage?.let {
                                    MessageManager.displayShortMessage(it, false, this@RegisterWithActivity)
                                }
                            }
                        }
                    }
                    val parameters = Bundle()
                    // Limits the Graph fields that the parsing above relies on.
                    parameters.putString("fields", "id,name,link,email")
                    request.parameters = parameters
                    request.executeAsync()
                }
            }

            // Cancelling leaves the screen as it was; facebook_button is never shown on this path,
            // so there is nothing to reset.
            override fun onCancel() {

            }

            override fun onError(error: FacebookException) {
                // The message uses the application context, not this activity.
                MessageManager.displayShortMessage(error.localizedMessage, false, App.getInstance().applicationContext)
            }

        })
    }

    // Opens the register form prefilled from the names and email that the sign-in callbacks wrote
    // into UserManager.user, passing empty strings where a value is missing.
    fun showNextStep() {
        NavigationManager.showRegister(
            this,
            UserManager.user?.firstName ?: "",
            UserManager.user?.lastName ?: "",
            UserManager.user?.email ?: ""
        )
    }

    // Shared success event used by both the Google and Facebook link paths, tagged with the method
    // name.
    fun trackSuccess(method: String) {
        TrackerManager.trackEvent("register_1_success", object : HashMap<String, Any>() {
            init {
                put("method", method)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...)
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in fails or is cancelled; the catch below
            // shows the message and restores the button.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    val firstName = account?.givenName ?: ""
                    val lastName = account?.familyName ?: ""
                    val email = account?.email ?: ""
                    UserManager.user?.email = email
                    UserManager.user?.firstName = firstName
                    UserManager.user?.lastName = lastName

                    // Missing tokens become empty strings before being sent to linkGmail.
                    val idToken = account.idToken ?: ""
                    val serverAuthCode = account.serverAuthCode ?: ""
                    UserManager.linkGmail(idToken, serverAuthCode, false) {user ->
                        if (user != null) {
                            TrackerManager.identifyUser(user.id, true)
                            NavigationManager.setLinkedUser(user)
                            runOnUiThread {
                                if (!isDestroyed) {
                                    onBackPressed()
                                }
                                trackSuccess("google")
                                showNextStep()
                            }
                            // Inside this lambda, this is the activity, since the lambda is not an
                            // anonymous object.
                            this.finish()
                        } else {
                            val idToken = account.idToken ?: ""
                            val serverAuthCode = account.serverAuthCode ?: ""
                            UserManager.signinSso(true, idToken, serverAuthCode) {user ->
                                if (user != null) {
                                    runOnUiThread {
                                        if (!isDestroyed) {
                                            onBackPressed()
                                        }
                                    }
                                    ChannelsManager.fullReload {
                                        runOnUiThread {
                                            NavigationManager.showHome(this, true)
                                        }
                                    }
                                    this.finish()
                                }
                                else {
                                    // A failed SSO sign-in only clears the spinner and shows no
                                    // message.
                                    google_button.removeLoading()
                                }
                            }
                        }
                    }
                }
            } catch (e: ApiException) {
                MessageManager.displayShortMessage(e.localizedMessage, false, this)
                google_button.removeLoading()
            }
        }
        else {
            // Every other request code goes to the Facebook SDK so login_button's callback can
            // complete.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    // The activity enters with a Slide transition timed by the medium animation duration. The
    // status and navigation bar backgrounds are excluded so they stay still during the slide.
    private fun setupWindowAnimations() {
        val enterTransition = Slide(Gravity.TOP)
        enterTransition.duration =
            resources.getInteger(R.integer.anim_duration_medium).toLong()
        enterTransition.excludeTarget(android.R.id.statusBarBackground, true)
        enterTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = enterTransition
        enterTransition.slideEdge = Gravity.END

    }

}
