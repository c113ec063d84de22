/*
 * Drives the app end to end under Robolectric through AppRun, against the servers reached by
 * Servers, for the family list, member profiles, reviews, follows, a review on an order and the
 * onboarding's family step. Each step is gated by until on what the screen or the server shows.
 * This means a press never lands on a view that is not there yet, and a test passes only once the
 * app's change is read back from the server through Servers.api. Two helpers are shared: row picks
 * a shown list row by its name text, and kidSheet fills and submits the add-kid sheet, which must
 * be open or opening when it is called.
 */
package com.galranex.mobile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.presentation.pushsettings.NotificationsPermissionActivity
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.account.AccountActivity
import com.galranex.mobile.ui.account.RegisterActivity
import com.galranex.mobile.ui.auth.Register2faActivity
import com.galranex.mobile.ui.auth.RegisterWithActivity
import com.galranex.mobile.ui.auth.TwoFactorAuthActivity
import com.galranex.mobile.ui.brands.BrandsActivity
import com.galranex.mobile.ui.chat.ConversationActivity
import com.galranex.mobile.ui.friends.OnboardingCongratsActivity
import com.galranex.mobile.ui.onboarding.OnboardingActivity
import org.robolectric.Shadows.shadowOf
import com.galranex.mobile.ui.createreview.CreateReviewPostActivity
import com.galranex.mobile.ui.family.AddKidBottomSheetDialog
import com.galranex.mobile.ui.followers.FollowersFragment
import com.galranex.mobile.ui.marketplace.filters.FiltersFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.profile.ProfileActivity
import com.galranex.mobile.ui.reviews.ReviewsFragment
import com.galranex.mobile.ui.search.SearchMarketplaceFragment
import com.galranex.mobile.ui.search.center.SearchCenterFragment
import com.galranex.mobile.ui.family.KidsListActivity
import com.galranex.mobile.ui.utils.DatePickerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileTest {
    /**
     * Scans only the rows the RecyclerView has laid out (childCount), not every adapter item, so a
     * row scrolled out of view is not found, and first throws when no row matches. The match is by
     * substring: row("Léo") would also take a "Léon" row placed before it. A row without a name
     * view reads as empty and never matches.
     */
    private fun AppRun.row(name: String) = at<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in (it.findViewById<TextView>(R.id.name)?.text ?: "") }
    }

    /**
     * Waits for the sheet, then sets the first name and, only when given, the kind and the birth
     * date. A null kind or year leaves what the sheet already shows, which lets the family list
     * test rename a kid while keeping his kind and birth date. It ends by pressing add, so callers
     * wait for the new list count themselves.
     */
    private fun AppRun.kidSheet(name: String, kind: String? = null, year: Int? = null) {
        until { fragment<AddKidBottomSheetDialog>() != null }
        at<EditText>(R.id.firstname).setText(name)
        if (kind != null) {
            // The kind is chosen by its text in the list this press opens, so the click comes only
            // after a step has let that list show.
            press(R.id.kind)
            step()
            click(kind)
        }
        if (year != null) {
            press(R.id.birthdate)
            until { fragment<DatePickerFragment>() != null }
            val picker = fragment<DatePickerFragment>()!!.dialog as DatePickerDialog
            // DatePickerDialog counts months from 0, so 4 with day 3 gives 3 May of the given
            // year; the positive button then confirms it into the sheet.
            picker.updateDate(year, 4, 3)
            touch(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        }
        step()
        press(R.id.add_button)
    }

    @Test
    fun kidsAreAddedEditedAndDeletedInTheFamilyList() {
        // accountTab() uses its default account here; the final check reads CAMILLE's children,
        // and the first wait shows that account starts with two kids listed.
        accountTab().apply {
            press(R.id.family)
            until { on<KidsListActivity>() && (at<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) == 2 }
            press(R.id.add_kid)
            kidSheet("Emma", "Fille", 2021)
            until { at<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 3 }
            touch(row("Jade"))
            // On a kid's dialog the negative button deletes the kid, as the count falling back to
            // 2 shows, and the positive button opens the sheet to edit it.
            pressDialog(DialogInterface.BUTTON_NEGATIVE)
            until { at<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
            touch(row("Léo"))
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            until { fragment<AddKidBottomSheetDialog>() != null }
            // The edit sheet comes filled with the kid's stored kind.
            assertEquals("Garçon", at<EditText>(R.id.kind).text.toString())
            kidSheet("Léon")
            // Validate sends the list to the server. The wait compares the count and the names as
            // a set, so order does not matter: Jade deleted, Léo renamed Léon and Emma added leave
            // exactly two children.
            press(R.id.validate_button)
            until { Servers.api.user(CAMILLE)!!["children"].asJsonArray.size() == 2 &&
                Servers.api.user(CAMILLE)!!["children"].asJsonArray.map { it.asJsonObject["first_name"].asString }.toSet() == setOf("Léon", "Emma") }
        }
    }

    /** A kid's edit cancelled in the sheet leaves the kid as it was; a save the server refuses is said so, and the list stays. */
    @Test
    fun aCancelledKidEditLeavesTheKid() {
        // JULIEN's list starts with one kid, Lucas, stored with the kind "Garçon".
        accountTab(JULIEN).apply {
            press(R.id.family)
            until { on<KidsListActivity>() && (at<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) == 1 }
            touch(row("Lucas"))
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            until { fragment<AddKidBottomSheetDialog>() != null }
            press(R.id.kind)
            step()
            click("Fille")
            until { at<EditText>(R.id.kind).text.toString() == "Fille" }
            press(R.id.cancel_button)
            until { fragment<AddKidBottomSheetDialog>() == null }
            touch(row("Lucas"))
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            until { fragment<AddKidBottomSheetDialog>() != null }
            // The "Fille" chosen before cancel was not kept: the reopened sheet shows the stored
            // kind again.
            assertEquals("Garçon", at<EditText>(R.id.kind).text.toString())
            press(R.id.cancel_button)
            until { fragment<AddKidBottomSheetDialog>() == null }
            // Lucas was removed meanwhile from another phone.
            Servers.call(JULIEN, "DELETE", "users/children/" + Servers.api.user(JULIEN)!!["children"].asJsonArray[0].asJsonObject["id"].asString)
            // The local list still holds the kid just deleted on the server, so validate fails.
            // The wait needs the error text while KidsListActivity is still the current activity,
            // so a refused save does not leave the screen.
            press(R.id.validate_button)
            until { "Une erreur est survenue." in texts() && on<KidsListActivity>() }
        }
    }


    @Test
    fun aReviewIsReadAndReported() {
        // Opens the member's own profile, goes to its edit screen and back, checking the return
        // lands on ProfileActivity before the reviews are opened and one is reported.
        accountTab().apply {
            press(R.id.profil)
            until { on<ProfileActivity>() }
            press(R.id.edit_profil)
            until { on<AccountActivity>() }
            activity!!.onBackPressed()
            until { on<ProfileActivity>() }
            press(R.id.reviews_layout)
            until { fragment<ReviewsFragment>() != null && "Conforme à la description, merci !" in texts() }
            press(R.id.report_layout)
            // The positive button confirms the report.
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            // Reads the first review the server lists; the report must add one entry to its
            // reported_by array, so this expects that review to start unreported.
            until { Servers.api.reviews()[0].asJsonObject["reported_by"].asJsonArray.size() == 1 }
        }
    }

    /**
     * The follower count as stored on the server; the !! throws when no user has that email.
     */
    private fun followers(email: String) = Servers.api.user(email)!!["nb_followers"].asInt

    /**
     * Julien opens Camille's profile from her dress: her items, filtered to professional sellers (she is not one), her reviews
     * and her followers; he follows her, then no longer, reports her from her options and writes to her (their conversation
     * opens), leaving each screen by its back arrow. The app's own count is awaited
     * before its list is opened.
     */
    @Test
    fun aMemberProfileOpensFromAProductAndIsFollowedThenUnfollowed() {
        // Taken first, so the waits below hold against whatever count the seeded data gives, e.g.
        // 4, then 5 after following and 4 again after unfollowing.
        val before = followers(CAMILLE)
        AppRun().start(JULIEN, "Julien-2024").until { on<MainActivity>() }.tap(R.id.navigation_search).apply {
            until { fragment<SearchMarketplaceFragment>()?.view != null }
            touch(fragment<SearchMarketplaceFragment>()!!.requireView().findViewById(R.id.search))
            until { fragment<SearchCenterFragment>()?.view != null }
            // setText followed by onEditorAction with IME_ACTION_SEARCH submits the query the way
            // the keyboard's search key would.
            fragment<SearchCenterFragment>()!!.requireView().findViewById<EditText>(R.id.search).apply { setText("robe") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            until { "12 €" in texts() }.click("12 €").until { fragment<ProductDetailsFragment>() != null && "Robe à fleurs" in texts() }
            // The search hit, shown first, has no seller: her name shows once the product's details arrive.
            until { at<TextView>(R.id.seller_name).text.isNotBlank() }
            press(R.id.seller_name)
            // The profile counts as loaded once one of her items' texts and the reviews row are
            // both shown.
            until { on<ProfileActivity>() && "Cyrillus" in texts() && shows(R.id.reviews_layout) }
            press(R.id.filters_layout)
            until { fragment<FiltersFragment>() != null }
            step()
            // One switch toggled in the filters sheet makes the filters label count 1, and the
            // item seen before must then be gone from the profile's list.
            press(R.id.shipping_switch)
            press(R.id.done_button)
            until { fragment<FiltersFragment>() == null && "Filtres (1)" in texts() && "Cyrillus" !in texts() }
            press(R.id.reviews_layout)
            until { fragment<ReviewsFragment>() != null && "Conforme à la description, merci !" in texts() }
            press(R.id.back)
            until { fragment<ReviewsFragment>() == null }
            press(R.id.subscribe_medium_button)
            // Both the server count and the profile's own label must reach before + 1, so the
            // follow is stored and shown.
            until { followers(CAMILLE) == before + 1 && at<TextView>(R.id.nb_followers).text.toString() == "${before + 1}" }
            press(R.id.subscribers_layout)
            until { fragment<FollowersFragment>() != null && texts().any { it.startsWith("Julien") } }
            press(R.id.back)
            until { fragment<FollowersFragment>() == null }
            second()
            press(R.id.subscribe_medium_button)
            // A second press on the same button unfollows: the server count falls back to the
            // value taken at the start.
            until { followers(CAMILLE) == before }
            // The options menu offers report and block; report ends on a confirmation closed by
            // "Ok".
            tap(R.id.profil_options).until { "Signaler" in texts() && "Bloquer" in texts() }.click("Signaler").until { "L'utilisateur a été signalé" in texts() }.click("Ok")
            press(R.id.chat_button)
            until { on<ConversationActivity>() && "Camille M" in texts() }
            // Back from the conversation returns to the profile, and back again to MainActivity.
            press(R.id.back)
            until { on<ProfileActivity>() }
            press(R.id.back)
            until { on<MainActivity>() }
        }
    }

    /** Sophie follows Julien; from his profile Julien sees her among his followers, follows her back and finds her among his followees. */
    @Test
    fun aFollowerIsFollowedBackThenListedAmongFollowees() {
        val sophie = "sophie.petit@example.fr"
        // Her own follower count, since following her back is what raises it.
        val before = followers(sophie)
        // The follow is made through Servers.call as the sophie account before the app starts, so
        // JULIEN's followers list holds her when opened.
        Servers.call(sophie, "POST", "users/v1/users/${Servers.api.uidOf(JULIEN)}/follow", 8082)
        accountTab(JULIEN).apply {
            press(R.id.profil)
            until { on<ProfileActivity>() }
            press(R.id.subscribers_layout)
            until { fragment<FollowersFragment>() != null && texts().any { it.startsWith("Sophie") } }
            // The follow button on her row follows her back: her count rises by one and the row's
            // button then reads "Suivi".
            press(R.id.follow_button)
            until { followers(sophie) == before + 1 && "Suivi" in texts() }
            activity!!.onBackPressed()
            until { fragment<FollowersFragment>() == null }
            // The subscriptions row opens the same FollowersFragment, this time listing the
            // accounts JULIEN follows.
            press(R.id.subscriptions_layout)
            until { fragment<FollowersFragment>() != null && texts().any { it.startsWith("Sophie") } }
        }
    }

    /** Sophie's order of Julien's books is finished and paid out: she leaves him a review from the order. */
    @Test
    fun aReviewIsLeftOnAFinishedOrder() {
        // Finds the product by exact title among all server products; first throws if there is
        // none.
        val books = Servers.api.products().map { it.asJsonObject }.first { it["title"].asString == "Lot de 5 albums pour les petits" }["id"].asInt
        // The order is placed on the server for the sophie account; its id drives every move
        // below.
        val order = Servers.api.placeOrder("sophie.petit@example.fr", books, "3t2zzoKB5G3LrYlVdXa9p4")["id"].asInt
        // The moves run in this order, from label through delivery and the buyer's confirmation to
        // the seller's payout, so the order ends finished.
        listOf("label", "inDelivery", "delivered", "confirm", "sellerPaid").forEach { Servers.api.moveOrder(order, it) }
        val run = AppRun().start("sophie.petit@example.fr", "Sophie-2024").until(40_000) { on<MainActivity>() }
            .tap(R.id.navigation_notifications).until { "Commandes en cours" in texts() }
        // Finished orders come last in the orders page: it scrolls down to them (the offers page beside it shows the same title).
        val orders = generateSequence(run.find("Commandes en cours").first() as View) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
        // The orders list is found by walking up from the title's view to its first RecyclerView
        // ancestor, so the scroll and search below act on that page only. Scrolling to itemCount -
        // 1 brings the last rows, where finished orders sit, into view.
        orders.scrollToPosition(orders.adapter!!.itemCount - 1)
        // AppRun.find(orders, ...) searches inside that list only, and is non-null once the
        // order's row is bound; the click then opens it.
        run.until { AppRun.find(orders, "Lot de 5 albums pour les petits") != null }.click("Lot de 5 albums pour les petits")
            .until { "Laisser une évaluation" in texts() }.click("Laisser une évaluation")
            .until { on<CreateReviewPostActivity>() }.tap(R.id.good_layout).type(R.id.post_field, "Livres comme décrits, merci !").tap(R.id.done_button)
            .until { !on<CreateReviewPostActivity>() && Servers.api.reviews().any { it.asJsonObject["message"]?.asString == "Livres comme décrits, merci !" } }
        // Tapping good_layout is stored as evaluation 1. single requires exactly one review for
        // this order, so none or a second one fails the test.
        assertEquals(1, Servers.api.reviews().map { it.asJsonObject }.single { it["order_id"].asInt == order }["evaluation"].asInt)
    }

    /** A new member adds a child in the onboarding's family step, skips the brands, and the congrats screen leads home. */
    @Test
    fun onboardingFamilyStepThenCongratsLeadsHome() {
        val email = "manon.durand@example.fr"
        // POST_NOTIFICATIONS is granted to the app context before the start.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A new start is a new process: the family list test left the onboarding and its kids behind.
        FamilyManager.onboardingMode = true
        FamilyManager.kids.value = arrayListOf()
        // Signs up by email. The 2FA code is read from the server with lastCode once the code
        // screen shows and is typed into the hidden field. The account form and terms box then
        // lead to the notifications permission screen, whose next button opens the kids list for
        // onboarding.
        AppRun().start().until { on<OnboardingActivity>() }.tap(R.id.register_button).until { on<RegisterWithActivity>() }
            .tap(R.id.email_button).until { on<Register2faActivity>() }.type(R.id.email_input, email).tap(R.id.create_account_button)
            .until { on<TwoFactorAuthActivity>() && Servers.api.lastCode(email, "SIGNUP") != null }
            .type(R.id.hidden_edittext, Servers.api.lastCode(email, "SIGNUP")!!).tap(R.id.verify_button).until { on<RegisterActivity>() }
            .type(R.id.firstname, "Manon").type(R.id.lastname, "Durand").type(R.id.ident, "manondurand")
            .type(R.id.password, "Manon-Durand-2024").type(R.id.password_repeat, "Manon-Durand-2024")
            .tap(R.id.cgu_checkbox).tap(R.id.next_button).until { on<NotificationsPermissionActivity>() }
            .tap(R.id.next_button).until { on<KidsListActivity>() }.apply {
                press(R.id.add_kid)
                kidSheet("Emma", "Fille", 2021)
                // One kid, since the list was emptied before the start.
                until { at<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 1 }
                second()
                // Next leaves the family step. The wait below needs both BrandsActivity and Emma
                // on the server, so the kids are saved when this step is left.
                press(R.id.next_button)
            }
            .until { on<BrandsActivity>() && Servers.api.user(email)!!["children"].asJsonArray.any { it.asJsonObject["first_name"].asString == "Emma" } }
            .tap(R.id.skip_button).until { on<OnboardingCongratsActivity>() }.tap(R.id.next_button).until { on<MainActivity>() }
    }
}
