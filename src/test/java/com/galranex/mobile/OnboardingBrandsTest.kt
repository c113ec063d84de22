/*
 * Drives a first start of the app from the onboarding screen through email sign-up, the emailed
 * code, the profile form and the notifications and kids steps to the brands step. It then checks
 * that the brands chosen there reach the server as saved searches and as the user's favourite
 * brands. A single AppRun is chained throughout: each until waits for a screen or a server state
 * before the next tap or type, and codes and results are read back from Servers.
 */
package com.galranex.mobile

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.presentation.pushsettings.NotificationsPermissionActivity
import com.galranex.mobile.ui.account.RegisterActivity
import com.galranex.mobile.ui.auth.Register2faActivity
import com.galranex.mobile.ui.auth.RegisterWithActivity
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity
import com.galranex.mobile.ui.brands.BrandsActivity
import com.galranex.mobile.ui.family.KidsListActivity
import com.galranex.mobile.ui.friends.OnboardingCongratsActivity
import com.galranex.mobile.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
/** A first start through the onboarding: the app keeps its users in singletons, so it runs in a JVM of its own. */
class OnboardingBrandsTest {
    @Test
    fun brandsChosenInOnboardingBecomeSavedSearches() {
        val email = "manon.durand@example.fr"
        // Granted on the shadowed application before the run starts, so the permission is already
        // held when the notifications step is reached.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The sign-up code is read only after the wait has seen the server hold one for this email
        // and the SIGNUP purpose, so the !! on the second read rests on that wait.
        val run = AppRun().start().until { on<OnboardingActivity>() }.tap(R.id.register_button).until { on<RegisterWithActivity>() }
            .tap(R.id.email_button).until { on<Register2faActivity>() }
            .type(R.id.email_input, email).tap(R.id.create_account_button)
            .until { on<TwoFactorAuthActivity>() && Servers.api.lastCode(email, "SIGNUP") != null }
            .type(R.id.hidden_edittext, Servers.api.lastCode(email, "SIGNUP")!!).tap(R.id.verify_button).until { on<RegisterActivity>() }
            .type(R.id.firstname, "Manon").type(R.id.lastname, "Durand").type(R.id.ident, "manondurand")
            .type(R.id.password, "Manon-Durand-2024").type(R.id.password_repeat, "Manon-Durand-2024")
            .tap(R.id.cgu_checkbox).tap(R.id.next_button).until { on<NotificationsPermissionActivity>() }
            .tap(R.id.next_button).until { on<KidsListActivity>() }
        run.second()
        // The wait needs the brand's text as well as the screen, because the list fills after the
        // activity shows and click picks the brand by that text.
        run.tap(R.id.skip_button).until { on<BrandsActivity>() && texts().contains("Jacadi") }.click("Jacadi")
        run.second()
        // The onboarding's step (next), not the account's (validate); the app sends one update of the user at a time.
        run.until { !UserManager.updatingUser }.tap(R.id.next_button).until { on<OnboardingCongratsActivity>() }
        // A lambda, so each call fetches the saved searches anew while until polls; the body is
        // URL-decoded before the quoted names are matched in it.
        val searches = { URLDecoder.decode(Servers.call(email, "GET", "savedSearches"), "UTF-8") }
        run.until { "\"name\":\"Jacadi\"" in searches() && "\"name\":\"Kiabi\"" in searches() } // Jacadi and the pre-checked Kiabi
        // favorite_brands is a single comma-separated string on the user record; containsAll
        // passes whatever the order and whatever other brands it holds.
        assertTrue(Servers.api.user(email)!!["favorite_brands"].asString.split(",").containsAll(listOf("Jacadi", "Kiabi")))
    }
}
