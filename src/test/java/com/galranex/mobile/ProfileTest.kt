package com.galranex.mobile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.ui.MainActivity
import com.galranex.mobile.ui.family.AddKidBottomSheetDialog
import com.galranex.mobile.ui.followers.FollowersFragment
import com.galranex.mobile.ui.product.ProductDetailsFragment
import com.galranex.mobile.ui.profile.ProfileActivity
import com.galranex.mobile.ui.reviews.ReviewsFragment
import com.galranex.mobile.ui.family.KidsListActivity
import com.galranex.mobile.ui.utils.DatePickerFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileTest {
    private fun AppRun.row(name: String) = top<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in (it.findViewById<TextView>(R.id.name)?.text ?: "") }
    }

    private fun AppRun.kidSheet(name: String, kind: Int? = null, year: Int? = null) {
        until { fragment<AddKidBottomSheetDialog>() != null }
        top<EditText>(R.id.firstname).setText(name)
        if (kind != null) {
            click(R.id.kind)
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(kind))
        }
        if (year != null) {
            click(R.id.birthdate)
            until { fragment<DatePickerFragment>() != null }
            (fragment<DatePickerFragment>()!!.dialog as DatePickerDialog).apply {
                updateDate(year, 4, 3)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
        step()
        click(R.id.add_button)
    }

    @Test
    fun kidsAreAddedEditedAndDeletedInTheFamilyList() {
        accountTab().apply {
            click(R.id.family)
            until { on<KidsListActivity>() && (top<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) == 2 }
            click(R.id.add_kid)
            kidSheet("Emma", R.id.family_kind_girl, 2021)
            until { top<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 3 }
            row("Jade").performClick()
            pressDialog(DialogInterface.BUTTON_NEGATIVE)
            until { top<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
            row("Léo").performClick()
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            kidSheet("Léon")
            click(R.id.validate_button)
            until { Servers.api.user(CAMILLE)!!["kids"].asJsonArray.size() == 2 &&
                Servers.api.user(CAMILLE)!!["kids"].asJsonArray.map { it.asJsonObject["first_name"].asString }.toSet() == setOf("Léon", "Emma") }
        }
    }

    private val sophie = "sophie.petit@example.fr"
    private fun followers() = Servers.api.user(sophie)!!["nb_followers"].asInt

    @Test
    fun aSellerIsFollowedFromAProductThenUnfollowed() {
        AppRun().start(JULIEN, "Julien-2024").until { on<MainActivity>() && "Poussette canne pliable" in texts() }.apply {
            click("Poussette canne pliable")
            until { fragment<ProductDetailsFragment>() != null }
            click(R.id.seller_name)
            until { on<ProfileActivity>() && "@lapetiteboutique" in texts() }
            click(R.id.subscribe_medium_button)
            until { followers() == 1 }
            click(R.id.subscribers_layout)
            until { fragment<FollowersFragment>() != null && "Julien Bernard" in texts() }
            activity!!.onBackPressed()
            until { fragment<FollowersFragment>() == null }
            click(R.id.subscribe_medium_button)
            until { followers() == 0 }
        }
    }

    @Test
    fun aReviewIsReadAndReported() {
        accountTab().apply {
            click(R.id.profil)
            until { on<ProfileActivity>() }
            click(R.id.reviews_layout)
            until { fragment<ReviewsFragment>() != null && "Conforme à la description, merci !" in texts() }
            click(R.id.report_layout)
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            until { Servers.api.reviews()[0].asJsonObject["reported_by"].asJsonArray.size() == 1 }
        }
    }
}
