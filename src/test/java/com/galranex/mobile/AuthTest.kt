package com.galranex.mobile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.galranex.mobile.models.User
import com.galranex.mobile.presentation.pushsettings.NotificationsPermissionActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.account.AccountActivity
import com.galranex.mobile.ui.account.LoginActivity
import com.galranex.mobile.ui.account.RegisterActivity
import com.galranex.mobile.ui.auth.ModifyEmailActivity
import com.galranex.mobile.ui.auth.Register2faActivity
import com.galranex.mobile.ui.auth.RegisterWithActivity
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity
import com.galranex.mobile.ui.onboarding.OnboardingActivity
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val camille = "camille.martin@example.fr"

    /**
     * No e-mail or password is given, so no session is stored and the splash screen leads to
     * onboarding.
     */
    private fun onboarding() = AppRun().start().until { on<OnboardingActivity>() }

    /** Waits for the code screen and the e-mail the API stand-in sent, then types [code] (default: the one sent). */
    private fun AppRun.enterCode(email: String, type: String, code: String? = null) =
        until { on<TwoFactorAuthActivity>() && Servers.api.lastCode(email, type) != null }
            .type(R.id.hidden_edittext, code ?: Servers.api.lastCode(email, type)!!).tap(R.id.verify_button)

    /**
     * Starts from onboarding's log-in button; signIn assumes the log-in screen is already open.
     */
    private fun AppRun.logIn(email: String, password: String) = tap(R.id.login_button).until { on<LoginActivity>() }.signIn(email, password)

    /** On the log-in screen: the e-mail and password, then the code sent. */
    private fun AppRun.signIn(email: String, password: String) =
        type(R.id.email, email).type(R.id.password, password).tap(R.id.next_button).enterCode(email, "LOGIN")

    /**
     * Matches a part of any shown text, so a longer message holding text also passes.
     */
    private fun AppRun.shows(text: String) = until { texts().any { text in it } }

    @Test
    fun signUpWithEmailCode() {
        val email = "lea.moreau@example.fr"
        // Through the log-in screen's link to sign up.
        onboarding().tap(R.id.login_button).until { on<LoginActivity>() }.tap(R.id.register_layout).until { on<RegisterWithActivity>() }
            .tap(R.id.email_button).until { on<Register2faActivity>() }
            .type(R.id.email_input, email).tap(R.id.create_account_button)
            .enterCode(email, "SIGNUP").until { on<RegisterActivity>() }
            .type(R.id.firstname, "Lea").type(R.id.lastname, "Moreau").type(R.id.ident, "leamoreau")
            .type(R.id.password, "Lea-Moreau-2024").type(R.id.password_repeat, "Lea-Moreau-2024")
            .tap(R.id.cgu_checkbox).tap(R.id.next_button)
            .until { on<NotificationsPermissionActivity>() }
        val user = Servers.api.user(email)!!
        assertEquals("Lea", user["first_name"].asString)
        assertTrue(Servers.api.checkPassword(email, "Lea-Moreau-2024"))
        val stored = FirebaseFirestore.getInstance().collection("users").document(Servers.api.uidOf(email)).get().result.toObject(User::class.java)!!
        assertEquals("@leamoreau", stored.tag)
    }

    /**
     * The register screen's back button is expected to lead to the log-in screen, not back to
     * onboarding.
     */
    @Test
    fun logInWithEmailCode() {
        // Through the sign-up choice's back to log-in.
        onboarding().tap(R.id.register_button).until { on<RegisterWithActivity>() }.tap(R.id.back).until { on<LoginActivity>() }
            .signIn(camille, "Camille-2024").until { on<MainActivity>() }
    }

    /** Google's account picker is outside the app: the test answers it with the account chosen. */
    @Test
    fun signUpWithGoogle() {
        val email = "hugo.lefebvre@example.fr"
        // The picker's intent names no activity of the app, so AppRun's step files it in outside
        // instead of opening it.
        val run = onboarding().tap(R.id.login_button).until { on<LoginActivity>() }.tap(R.id.google_button).until { outside.isNotEmpty() }
        // The account's e-mail and names go in the extras the app reads; RegisterActivity then
        // opens with the names filled in.
        run.answer(run.outside.last(), Activity.RESULT_OK, Intent().putExtra("authAccount", email).putExtra("givenName", "Hugo").putExtra("familyName", "Lefebvre"))
        run.until { on<RegisterActivity>() }
        assertEquals("Hugo", run.view<EditText>(R.id.firstname).text.toString())
        // No password is typed: an SSO sign-up sends only the ident and the consent.
        run.type(R.id.ident, "hugolef").tap(R.id.cgu_checkbox).tap(R.id.next_button).until { on<NotificationsPermissionActivity>() }
        assertSsoSignUpStored(email, "Lefebvre")
    }

    /** The SSO sign-up sent the form: the stand-in holds the names and the consents given, and the e-mail as validated. */
    private fun assertSsoSignUpStored(email: String, lastName: String) {
        val user = Servers.api.user(email)!!
        assertEquals(lastName, user["last_name"].asString)
        // Both consents must be true after a single tick of the cgu checkbox.
        assertTrue(user["consents"].asJsonObject["cgu"].asBoolean && user["consents"].asJsonObject["privacy"].asBoolean)
        assertTrue(user["email_is_validated"].asBoolean)
    }

    /**
     * Facebook's login page shows in the SDK's WebView, which loads nothing here: the test, as the signed-in user's browser,
     * fetches the page it was asked to load from the Facebook stand-in and hands the redirect it answers to the WebView.
     */
    @Test
    fun signUpWithFacebook() {
        val email = "chloe.garnier@example.fr"
        // A phone grants the manifest's INTERNET at install; the SDK's web login checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        // Waits until the SDK's WebView has been asked to load a page, its first window included.
        val run = onboarding().tap(R.id.register_button).until { on<RegisterWithActivity>() }.tap(R.id.facebook_button)
            .until { windows().flatMap { under(it, WebView::class.java) }.any { shadowOf(it).lastLoadedUrl != null } }
        val web = run.windows().flatMap { run.under(it, WebView::class.java) }.first()
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        // The redirect is read, not followed: its Location carries the login result back to the
        // SDK.
        page.instanceFollowRedirects = false
        // Handing it to the SDK's client is what a real WebView does on a redirect.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, page.getHeaderField("Location"))
        run.until { on<RegisterActivity>() }
        assertEquals("Chloé", run.view<EditText>(R.id.firstname).text.toString())
        run.type(R.id.ident, "chloeg").tap(R.id.cgu_checkbox).tap(R.id.next_button).until { on<NotificationsPermissionActivity>() }
        assertSsoSignUpStored(email, "Garnier")
    }

    @Test
    fun wrongPasswordIsRefused() {
        // Camille-2025 is one digit off the account's password.
        val run = onboarding().logIn(camille, "Camille-2025")
        run.shows(run.activity!!.getString(R.string.login_invalid_credentials))
        assertTrue(run.on<LoginActivity>())
    }

    @Test
    fun wrongCodeIsRefused() {
        val run = onboarding().tap(R.id.login_button).until { on<LoginActivity>() }
            .type(R.id.email, camille).type(R.id.password, "Camille-2024").tap(R.id.next_button)
        // The wrong code can only be chosen once the real one has been sent.
        val sent = run.until { Servers.api.lastCode(camille, "LOGIN") != null }.let { Servers.api.lastCode(camille, "LOGIN")!! }
        // Any code but the one sent is wrong: when 000000 was sent, 111111 is typed, otherwise
        // 000000.
        run.enterCode(camille, "LOGIN", if (sent == "000000") "111111" else "000000")
            .shows(run.activity!!.getString(R.string.email_2fa_code_invalid))
        assertTrue(run.on<TwoFactorAuthActivity>())
    }

    @Test
    fun passwordReset() {
        // Only the e-mail is typed; the reset asks for no password.
        onboarding().tap(R.id.login_button).until { on<LoginActivity>() }
            .type(R.id.email, camille).tap(R.id.forgot_password)
            .shows("Vous allez recevoir un email pour réinitialiser votre mot de passe")
        // The reset's e-mail is recorded under its own purpose.
        assertTrue(Servers.api.lastCode(camille, "RESET_PASSWORD") != null)
    }

    @Test
    fun changeEmail() {
        val sophie = "sophie.petit@example.fr"
        val email = "sophie.petit@example.org"
        // The first code goes to the current address, the second to the new one; leaving the
        // second code screen, then turning the phone, must not reopen it.
        val form = onboarding().logIn(sophie, "Sophie-2024").until { on<MainActivity>() }
            .tap(R.id.navigation_account).until { activity!!.findViewById<View>(R.id.edit)?.isShown == true }.tap(R.id.edit).until { on<AccountActivity>() }
            .tap(R.id.change_email).enterCode(sophie, "EMAIL_EDIT_CURRENT_EMAIL").until { on<ModifyEmailActivity>() }
            .type(R.id.new_email_input, email).type(R.id.confirm_email_input, email).tap(R.id.send_code_button)
            .until { on<TwoFactorAuthActivity>() && Servers.api.lastCode(email, "EMAIL_EDIT_NEW_EMAIL") != null }.apply { activity!!.onBackPressed() }
            .until { on<ModifyEmailActivity>() }.rotate().apply { step() }
        // Back on the form and the phone turned, the code screen does not open again by itself.
        assertTrue(form.on<ModifyEmailActivity>())
        // lastCode keeps the earlier code, so the wait below only ends once the resend brought a
        // new one.
        val sent = Servers.api.lastCode(email, "EMAIL_EDIT_NEW_EMAIL")
        val run = form.tap(R.id.send_code_button).until { Servers.api.lastCode(email, "EMAIL_EDIT_NEW_EMAIL") != sent }
            .enterCode(email, "EMAIL_EDIT_NEW_EMAIL").until { on<AccountActivity>() }
        run.until { Servers.api.user(email) != null }.close()
        // The next start signs in with the session the app stored.
        AppRun().start().until { on<MainActivity>() }
    }
}
