/*
 * Lets the user pick a birth date for FamilyManager.currentKid and return to the kids list. The
 * date picker is prefilled from the kid's existing date when there is one. The next button writes
 * the picked date to the kid as a formatted string, and appends the kid to FamilyManager.kids if
 * no entry has the same id. It then republishes that list and opens the kids list. In onboarding
 * mode a step image is shown and an event is tracked.
 */
package com.galranex.mobile.ui.family

import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.quarelix.utils.extensions.formatTo
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class KidBirthdayActivity : GalranexActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_birthdate)
        setupViews()
        setupActions()
        setupWindowAnimations()
        if (FamilyManager.onboardingMode) {
            TrackerManager.trackEvent("onboarding_family_birthday", null)
        }
    }

    /**
     * supportFinishAfterTransition lets the exit Slide set in setupWindowAnimations play instead
     * of closing at once.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    private fun setupViews() {
        // The picker is prefilled only when a current kid exists and kidDate() gives a date;
        // otherwise it keeps its own default date.
        val d = FamilyManager.currentKid?.kidDate()
        if (d != null) {
            val datePicker = findViewById<DatePicker>(R.id.datePicker)

            val calendar = Calendar.getInstance()
            calendar.time = d

            // Calendar.MONTH is zero-based like DatePicker's month, so it is passed through
            // unchanged.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
        val step = findViewById<ImageView>(R.id.step)
        step.visibility = if (FamilyManager.onboardingMode) View.VISIBLE else View.GONE
    }

    private fun setupActions() {
        findViewById<LinearLayout>(R.id.back).setSafeOnClickListener { onBackPressed() }
        findViewById<GalranexButton>(R.id.next_button).setSafeOnClickListener {
            val datePicker = findViewById<DatePicker>(R.id.datePicker)
            val date = getDateFromDatePicker(datePicker)
            if (date != null) {
                val kid = FamilyManager.currentKid
                if (kid != null) {
                    val timeZone = TimeZone.getDefault()
                    // The time part comes from getDateFromDatePicker, which keeps the current time
                    // of day, and it is formatted in the device's default time zone.
                    kid.birthDate = date.formatTo("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timeZone)
                }
            }
            // The safe cast gives null when the list is not a MutableList; then nothing is added
            // and null is posted below.
            val kids = FamilyManager.kids.value as? MutableList<Kid>
            var changeKids = true
            if (kids != null) {
                // The search is linear by id, so editing a kid already in the list does not add it
                // twice. For example, with ids [1, 2], a current id of 2 leaves changeKids false,
                // while an id of 3 gets appended.
                for (k in kids) {
                    if (k.id == FamilyManager.currentKid?.id) {
                        changeKids = false
                        break
                    }
                }
            }
            if (changeKids) {
                FamilyManager.currentKid?.let { kids?.add(it) }
            }

            val handler = Handler(App.instance.applicationContext.mainLooper)
            // The list mutated in place is the one posted to the LiveData observers.
            handler.post { FamilyManager.kids.postValue(kids) }

            // Navigation runs at once and does not wait for the posted value to be delivered.
            NavigationManager.showKidsList(this)
        }
    }

    private fun getDateFromDatePicker(datePicker: DatePicker): Date {
        val day = datePicker.dayOfMonth
        val month = datePicker.month
        val year = datePicker.year

        val calendar = Calendar.getInstance()
        // set(year, month, day) replaces only the date fields, so the hour, minute, second and
        // millisecond stay at the moment of the tap.
        calendar.set(year, month, day)

        return calendar.time
    }

    /**
     * Entering slides in from the end edge and exiting slides toward the start edge, and the
     * system bar backgrounds are left out so they stay still.
     */
    private fun setupWindowAnimations() {
        val slideTransition = Slide(Gravity.END)
        slideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true)
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        val exitSlideTransition = Slide(Gravity.START)
        exitSlideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        exitSlideTransition.excludeTarget(android.R.id.statusBarBackground, true)
        exitSlideTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        window.enterTransition = slideTransition
        window.exitTransition = exitSlideTransition
    }
}
