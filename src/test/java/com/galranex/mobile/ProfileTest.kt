package com.galranex.mobile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.ui.family.AddKidBottomSheetDialog
import com.galranex.mobile.ui.profile.ProfileActivity
import com.galranex.mobile.ui.reviews.ReviewsFragment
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
    private fun AppRun.row(name: String) = at<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in (it.findViewById<TextView>(R.id.name)?.text ?: "") }
    }

    private fun AppRun.kidSheet(name: String, kind: String? = null, year: Int? = null) {
        until { fragment<AddKidBottomSheetDialog>() != null }
        at<EditText>(R.id.firstname).setText(name)
        if (kind != null) {
            press(R.id.kind)
            step()
            click(kind)
        }
        if (year != null) {
            press(R.id.birthdate)
            until { fragment<DatePickerFragment>() != null }
            (fragment<DatePickerFragment>()!!.dialog as DatePickerDialog).apply {
                updateDate(year, 4, 3)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
        step()
        press(R.id.add_button)
    }

    @Test
    fun kidsAreAddedEditedAndDeletedInTheFamilyList() {
        accountTab().apply {
            press(R.id.family)
            until { on<KidsListActivity>() && (at<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) == 2 }
            press(R.id.add_kid)
            kidSheet("Emma", "Fille", 2021)
            until { at<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 3 }
            row("Jade").performClick()
            pressDialog(DialogInterface.BUTTON_NEGATIVE)
            until { at<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
            row("Léo").performClick()
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            kidSheet("Léon")
            press(R.id.validate_button)
            until { Servers.api.user(CAMILLE)!!["children"].asJsonArray.size() == 2 &&
                Servers.api.user(CAMILLE)!!["children"].asJsonArray.map { it.asJsonObject["first_name"].asString }.toSet() == setOf("Léon", "Emma") }
        }
    }


    @Test
    fun aReviewIsReadAndReported() {
        accountTab().apply {
            press(R.id.profil)
            until { on<ProfileActivity>() }
            press(R.id.reviews_layout)
            until { fragment<ReviewsFragment>() != null && "Conforme à la description, merci !" in texts() }
            press(R.id.report_layout)
            pressDialog(DialogInterface.BUTTON_POSITIVE)
            until { Servers.api.reviews()[0].asJsonObject["reported_by"].asJsonArray.size() == 1 }
        }
    }
}
