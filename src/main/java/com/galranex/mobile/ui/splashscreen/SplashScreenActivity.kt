/*
 * Splash screen activity that picks where the app should open, restores the user's session, then
 * moves to home or onboarding. Push extras and the launch URI are read first and stored in
 * NavigationManager as a destination type and id. Branch link data arrives later through
 * branchListener, which can also set that destination and the user's source. authentication()
 * tries stored credentials in a fixed order: the ID token, then email and password, then a
 * Facebook access token, and signs in anonymously when none is present. A successful sign-in leads
 * to launchHome; anonymous sign-in leads to onboarding. A failed sign-in is retried after three
 * seconds, counted through the shared nbRetry, and then falls back to anonymous sign-in.
 */
package com.galranex.mobile.ui.splashscreen

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivitySplashscreenBinding
import com.galranex.mobile.enums.TileType
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.ContentManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.GenericDialogFragment
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.google.firebase.remoteconfig.remoteConfigSettings
import io.branch.referral.Branch
import io.branch.referral.BranchError
import java.util.Date
import org.json.JSONObject

class SplashScreenActivity : GalranexActivity() {

    private lateinit var binding: ActivitySplashscreenBinding
    private val viewModel: SplashViewModel by viewModels()

    /**
     * Counts calls to authentication(). Each call adds one before checking, so the first attempt
     * sees 1 and may retry (1 < 2), while the retried attempt sees 2 and falls back.
     */
    var  nbRetry: Int = 0
    /**
     * Epoch milliseconds recorded when the activity instance is created.
     */
    var time = Date().time

    companion object {
        /**
         * Firebase Remote Config may serve cached values instead of fetching when the last fetch
         * is less than 300 seconds old.
         */
        const val FIREBASE_REMOTE_CONFIG_MINIMUM_FETCH_TIME_SECONDS: Long = 300
        /**
         * Because nbRetry is raised before the comparison, a value of 2 allows at most one retry,
         * which means two sign-in attempts per credential path.
         */
        const val SIGN_IN_MAX_RETRY: Int = 2
    }

    /*********************************************************************************************************************
     * LIFECYCLE
     ********************************************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {

        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // VIEW BINDING
        binding = ActivitySplashscreenBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Push routing is stored before handleDeeplink runs, so a deep link's type and id
        // overwrite a push destination when both are present.
        handlePush()
        viewModel.checkTemporaryProductsToDelete()

        // The activity was launched from the launcher while the app already has a task behind it.
        // Only link data is processed here, and the activity finishes without authenticating,
        // which leaves the existing activities of the task in place.
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action.equals(Intent.ACTION_MAIN, ignoreCase = false)
        ) {
            handleDeeplink()

            val branchSessionBuilder = Branch.sessionBuilder(this).withCallback(branchListener)
            // The launch URI, or null when there is none, is handed to Branch so its data reaches
            // branchListener even though this activity finishes straight away.
            branchSessionBuilder.withData(if (intent != null) intent.data else null).init()

            finish()
            return
        }

        // Retrieve the user's geo IP
        UserManager.retrieveGeoIP()

        // Sign-in starts here. Its callbacks, not this method, choose between home and onboarding.
        loadData()

        handleDeeplink()

        // View
        setupViews()

        // Let the window extend beyond the screen bounds
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // These A/B test events are sent on every launch that gets past the early finish above.
        TrackerManager.trackEvent("abtest_multicarriers", properties = null)
        TrackerManager.trackEvent("abtest_boost_design", properties = null)
        TrackerManager.trackEvent("abtest_intersitiel_video", properties = null)
        TrackerManager.trackEvent("abtest_abc_inter", properties = null)
        TrackerManager.trackEvent("abtest_algolia_index_2", properties = null)
    }

    override fun onStart() {
        super.onStart()
        // Branch is initialised on every start with the current intent's URI, and its result is
        // delivered to branchListener.
        val branchSessionBuilder = Branch.sessionBuilder(this).withCallback(branchListener)
        branchSessionBuilder.withData(intent?.data).init()
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Replacing the stored intent makes later reads of intent, in handleDeeplink and onStart,
        // see the new link. reInit then asks Branch to process that link.
        setIntent(newIntent)
        Branch.sessionBuilder(this).withCallback(branchListener).reInit()
    }

    /*********************************************************************************************************************
     * VIEWS
     ********************************************************************************************************************/

    private fun setupViews() {

        // Make the status bar icons light
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }

        // Show the loader once the animation ends
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The loader appears only once the splash animation has finished and stays until a
            // navigation call finishes the activity.
            override fun onAnimationEnd(animation: Animator) {
                binding.buttonLoader.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }


    /********************************************************************************************************************
     * HANDLE FLOW | DATA
     ********************************************************************************************************************/

    private fun handlePush() {
        val destinationType = intent.getStringExtra("type")
        val destinationId = intent.getStringExtra("id")

        var pushDeviceToken = intent.getStringExtra("device_id")
        var pushDeliveryId = intent.getStringExtra("delivery_id")

        // A destination is stored only when both type and id are present. TileType.from maps the
        // raw string to a tile type.
        if (destinationType != null && destinationId != null) {
            // Show page directly
            NavigationManager.setId(destinationId)
            NavigationManager.setType(TileType.from(destinationType))
        }

        // The CIO-prefixed keys are read only when both standard keys are missing. If only
        // device_id is present, no fallback happens, delivery id stays null, and nothing is
        // tracked.
        if (pushDeliveryId == null && pushDeviceToken == null) {
            pushDeviceToken = intent.getStringExtra("CIO-Delivery-Token")
            pushDeliveryId = intent.getStringExtra("CIO-Delivery-ID")
        }

        // The delivery id must be non-empty, but the device token only has to be non-null.
        if (pushDeliveryId != null && pushDeliveryId.isNotEmpty() && pushDeviceToken != null) {
            // Track the push
            UserManager.trackPush(pushDeliveryId, pushDeviceToken)
        }
    }

    fun loadData() {

        authentication()
    }

    /**
     * A singleton object with no reference to the activity, so it takes its context from
     * App.instance. It reads Branch link properties, and missing keys default to false or an empty
     * string.
     */
    object branchListener : Branch.BranchReferralInitListener {
        override fun onInitFinished(linkProperties: JSONObject?, error: BranchError?) {
            if (error == null && linkProperties != null) {

                // Check if this is a new installation
                val isFirstSession: Boolean = linkProperties.optBoolean("+is_first_session", false)

                // Get data
                val referredLink = linkProperties.optString("~referring_link", "")
                val feature = linkProperties.optString("~feature", "")

                // Referrals feature?
                if (feature == "referrals" && isFirstSession) {
                    SharedPrefsManager.setParentLink(App.instance.applicationContext, referredLink)
                }

                val campaign = linkProperties.optString("~campaign", "")
                // The source is written only while it is still empty, so the first attribution is
                // kept. Branches are tried in order; for example, feature "share" with campaign
                // "spring" gives "share - spring".
                when {
                    campaign.isNotEmpty() && feature.isNotEmpty() && UserManager.source.isEmpty() -> {
                        UserManager.source = "$feature - $campaign"

                    }
                    feature.isNotEmpty() && UserManager.source.isEmpty() -> {
                        UserManager.source = feature

                    }
                    campaign.isNotEmpty() && UserManager.source.isEmpty() -> {
                        UserManager.source = campaign

                    }
                }

                val entityId = linkProperties.optString("entity_id", "")
                val type = linkProperties.optString("type", "")
                val userId = linkProperties.optString("user_id", "")

                // A link type takes priority over user_id, and entityId may be an empty string. A
                // user_id alone opens that user's profile.
                if (type.isNotEmpty()) {
                    NavigationManager.setId(entityId)
                    NavigationManager.setType(TileType.from(type))
                    if (type == "smbk") {
                        NavigationManager.setFromSMBK(true)
                    }
                } else if (userId.isNotEmpty()) {
                    NavigationManager.setId(userId)
                    NavigationManager.setType(TileType.PROFIL)
                }
            }
        }
    }

    /**
     * Each credential path ends with return, so only one path runs per call. Retries re-enter here
     * and read the stored credentials again.
     */
    internal fun authentication() {

        nbRetry++

        // Check if there is a firebase google's user
        val IDToken = SharedPrefsManager.getIdToken(this)
        val email = SharedPrefsManager.getEmail(this)
        // A missing token becomes an empty string, which makes both stored-credential paths below
        // skip.
        val password = SharedPrefsManager.getToken(this) ?: ""

        // Check if there is an facebook's user
        val facebookCurrentUser = AccessToken.getCurrentAccessToken()

        // Firebase user
        if (IDToken.isNotEmpty() && password.isNotEmpty()) {

            UserManager.googleReAuth { user, isKeyExporationError ->
                // Yes
                if (user != null) {
                    launchHome()
                    // No
                } else {
                    // Google re-authentication is retried only for a key-expiry error. Any other
                    // failure goes straight to anonymous sign-in.
                    if(nbRetry < SIGN_IN_MAX_RETRY && isKeyExporationError) {
                        TrackerManager.trackEvent("splash_fail_google_reauth", properties = null)
                        MessageManager.displayLongMessage(
                            "Vérifiez votre connexion internet et réessayez",
                            false,
                            App.instance.applicationContext
                        )
                        // Schedules a fresh authentication() call 3000 ms later, which raises
                        // nbRetry again.
                        Handler().postDelayed({ authentication() }, 3000)
                    }else{
                        signInAnonym(true)
                    }
                }
            }
            return
        }

        if (email.isNotEmpty() && password.isNotEmpty()) {

            UserManager.signin(email, password) { user, isSickUser ->
                // Yes
                if (user != null) {
                    launchHome()
                    // No
                } else {
                    // The retry check comes before isSickUser. A first failure retries even for a
                    // sick user, and the dialog appears only when the second attempt fails with
                    // isSickUser.
                    if(nbRetry < SIGN_IN_MAX_RETRY) {
                        TrackerManager.trackEvent("splash_fail_signin_emailpassword", properties = null)
                        MessageManager.displayLongMessage(
                            "Vérifiez votre connexion internet et réessayez",
                            false,
                            App.instance.applicationContext
                        )
                        Handler().postDelayed({ authentication() }, 3000)

                    }else if(isSickUser){
                        handleSickUser()

                    }else{
                        signInAnonym(true)
                    }
                }
            }
            return
        }

        // Facebook user
        if (facebookCurrentUser != null) {

            // An expired token is refreshed first, and the refreshed token is the one used for
            // sign-in.
            if (facebookCurrentUser.isExpired) {
                AccessToken.refreshCurrentAccessTokenAsync(object : AccessToken.AccessTokenRefreshCallback {
                    override fun OnTokenRefreshed(accessToken: AccessToken?) {
                        if (accessToken != null) {

                            UserManager.signinFacebook(signup = false, accessToken = accessToken.token) { user ->
                                // Yes
                                if (user != null) {
                                    launchHome()
                                    // No
                                } else {
                                    if(nbRetry < SIGN_IN_MAX_RETRY){
                                        TrackerManager.trackEvent("splash_fail_facebook_signin", properties = null)
                                        MessageManager.displayLongMessage(
                                            "Vérifiez votre connexion internet et réessayez",
                                            false,
                                            App.instance.applicationContext
                                        )
                                        Handler().postDelayed({ authentication() }, 3000)
                                    }else{
                                        signInAnonym(true)
                                    }
                                }
                            }
                        } else {
                            // A refresh that returns a null token is handled the same way as a
                            // failed refresh.
                            if(nbRetry < SIGN_IN_MAX_RETRY) {
                                TrackerManager.trackEvent("splash_fail_facebook_refresh_token_null", properties = null)
                                MessageManager.displayLongMessage(
                                    "Vérifiez votre connexion internet et réessayez",
                                    false,
                                    App.instance.applicationContext
                                )
                                Handler().postDelayed({ authentication() }, 3000)
                            }else{
                                signInAnonym(true)
                            }
                        }
                    }

                    override fun OnTokenRefreshFailed(exception: FacebookException?) {
                        if(nbRetry < SIGN_IN_MAX_RETRY) {
                            TrackerManager.trackEvent("splash_fail_facebook_refresh_token", properties = null)
                            MessageManager.displayLongMessage(
                                "Vérifiez votre connexion internet et réessayez",
                                false,
                                App.instance.applicationContext
                            )
                            Handler().postDelayed({ authentication() }, 3000)
                        }else{
                            signInAnonym(true)
                        }
                    }
                })

            } else {
                // A token that has not expired is used for sign-in directly.
                UserManager.signinFacebook(signup = false, accessToken = facebookCurrentUser.token) { user ->
                    // Yes
                    if (user != null) {
                        launchHome()
                        // No
                    } else {
                        if(nbRetry < SIGN_IN_MAX_RETRY) {
                            TrackerManager.trackEvent("splash_fail_facebook_signin_after_token_expired", properties = null)
                            MessageManager.displayLongMessage(
                                "Vérifiez votre connexion internet et réessayez",
                                false,
                                App.instance.applicationContext
                            )
                            Handler().postDelayed({ authentication() }, 3000)
                        }else{
                            signInAnonym(true)
                        }
                    }
                }
            }
            return
        }

        // Reached only when no stored credentials exist, so the error flag keeps its default.
        signInAnonym()
    }

    /**
     * Onboarding is shown next whatever user or error the anonymous sign-in returns.
     */
    fun signInAnonym(anonymAfterError: Boolean = false) {
        UserManager.signinAnonym { user, error ->
            showOnboarding()
        }
    }

    /**
     * Tracks the forced logout, then shows a dialog with an OK button. Pressing OK logs the user
     * out, and after that anonymous sign-in leads to onboarding.
     */
    private fun handleSickUser(){
        TrackerManager.trackEvent("logout_broken_user", properties = hashMapOf("from" to "splash"))

        val dialogBody = resources.getString(R.string.onboarding_sick_user_dialog_message)
        val dialogTitle = resources.getString(R.string.onboarding_sick_user_dialog_title)

        NavigationManager.showGenericDialog(
            this,
            GenericDialogFragment.Companion.DialogColor.WHITE,
            null,
            null,
            null,
            null,
            dialogTitle,
            dialogBody,
            emptyList(),
            getString(R.string.button_ok),
            {
                UserManager.performLogout {
                    signInAnonym(true)
                }
            },
            null,
            { },
            false
        )
    }

    /**
     * Onboarding opens only after the Remote Config fetch completes. The content request is not
     * awaited, and the activity finishes once onboarding has been started.
     */
    private fun showOnboarding() {

        setupFirebaseRemoteConfig {
            // Contents are requested without saved searches before the onboarding screen is
            // opened.
            ContentManager.retrieveAllContents(withSearches = false, callback = {})

            NavigationManager.showOnboarding(this)
            finish()
        }
    }

    /**
     * Remote Config and getMe run without being awaited. Navigation to home waits only for the
     * contents and for the launch channel data.
     */
    internal fun launchHome() {
        setupFirebaseRemoteConfig() {

        }

        // Retrieve me
        UserManager.getMe { isSuccess ->

        }

        ContentManager.retrieveAllContents(callback = {

            // Retrieve datas
            ChannelsManager.retrieveDataForLaunch {
                // Finishing after home is shown takes the splash screen off the back stack.
                NavigationManager.showHome(this)
                finish()
            }
            // Update channels in background
            ChannelsManager.retrieveDataForLaunchAsync()
        })
    }

    /**
     * Manage deeplink
     */
    private fun handleDeeplink() {

        val deepLink = intent.data

        // A link_id query parameter is reported whatever the path of the link.
        if (deepLink?.queryParameterNames != null && deepLink.queryParameterNames.contains("link_id")) {
            val linkId = deepLink.getQueryParameter("link_id")
            UserManager.linkClicked(linkId ?: "")
        }

        if (deepLink != null) {

            // For search, the whole URI string, not only its last segment, is passed to
            // valueFromLastPath.
            if (deepLink.lastPathSegment == "search") {
                NavigationManager.setType(TileType.SEARCH)
                NavigationManager.valueFromLastPath(deepLink.toString())
            }else if (deepLink.lastPathSegment == "cart" ||
                deepLink.lastPathSegment == "orders" ||
                deepLink.lastPathSegment == "offers" ||
                deepLink.lastPathSegment == "loyalty" ||
                deepLink.lastPathSegment == "wallet" ||
                deepLink.lastPathSegment == "kiabi_voucher") {

                // Get type from the last path segment
                NavigationManager.typeFromPaths(listOf(deepLink.lastPathSegment ?: ""))
                // These section pages have no id segment in the path, so the fixed id "xx" is set
                // alongside the type.
                NavigationManager.setId("xx")
            } else {
                // Every segment except the last gives the type, and the last gives the id. For
                // example, /product/123 gives type ["product"] and id "123", while /abc gives an
                // empty type list and id "abc".
                if (deepLink.pathSegments.isNotEmpty()) {
                    // Get type from last path
                    NavigationManager.typeFromPaths(deepLink.pathSegments.subList(0, deepLink.pathSegments.size - 1))

                    // Get id from last path
                    NavigationManager.valueFromLastPath(deepLink.lastPathSegment ?: "")
                }
            }
        }
    }

    /**
     * Setup firebase to get remote config
     */
    private fun setupFirebaseRemoteConfig(callback: () -> Unit) {
        // Set the config settings
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = FIREBASE_REMOTE_CONFIG_MINIMUM_FETCH_TIME_SECONDS
        }

        // The settings and defaults calls are asynchronous and are not awaited before
        // fetchAndActivate is called.
        UserManager.remoteConfig.setConfigSettingsAsync(configSettings)

        // Set default values
        UserManager.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Fetch latest values
        UserManager.remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) {
                // The callback runs whether the fetch succeeded or failed. Registering the
                // listener with the activity ties it to the activity's lifecycle.
                callback()
            }
    }

}
