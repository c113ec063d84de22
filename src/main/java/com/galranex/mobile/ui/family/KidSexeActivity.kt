/*
 * Lets the user pick a kid's sex, or a "not yet" option, and then moves on in the family flow.
 * onCreate inflates the layout, wires the click handlers, styles the views from FamilyManager
 * state and sets slide transitions. Each option tile clears every tile through unselectAll, marks
 * itself, restyles the next button and stores its choice in selectedSexe. The next button reads
 * that field. The empty string leads to brands, while a real value is written onto
 * FamilyManager.currentKid (created if absent) before the name screen opens. Whether kids already
 * exist and whether onboarding is on decide the title, the back button and the skip button.
 */
package com.galranex.mobile.ui.family

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Kid
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.FontText
import kotlinx.android.synthetic.main.activity_family_sex.*

class KidSexeActivity : GalranexActivity() {

    // Holds the chosen SexeType value string. "hasToSelect" means nothing has been picked yet, and
    // "" means the not-yet option, which the next handler routes differently.
    var selectedSexe = "hasToSelect"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_family_sex)
        setupActions()
        setupViews()
        setupWindowAnimations()
        // The event is tracked only while onboarding.
        if (FamilyManager.onboardingMode) TrackerManager.trackEvent("onboarding_family_sexe", null)
    }

    private fun setupViews() {
        // All tiles are reset before any saved choice is re-checked.
        unselectAll()
        step.visibility = if (FamilyManager.onboardingMode) View.VISIBLE else View.GONE

        val savedKid = FamilyManager.currentKid
        // When a kid is being edited, its stored type is pre-checked and copied into selectedSexe,
        // so Next works without a new tap. Only the check image changes here, not the tile border
        // that a tap would set.
        if (savedKid != null) {
            activateButton()
            if (savedKid.sexeCodeType == SexeType.BOY) {
                boy_check.setImageResource(R.drawable.checkv2)
                selectedSexe = SexeType.BOY.value
            } else if (savedKid.sexeCodeType == SexeType.GIRL) {
                girl_check.setImageResource(R.drawable.checkv2)
                selectedSexe = SexeType.GIRL.value
            } else if (savedKid.sexeCodeType == SexeType.UNKNOWN) {
                unknown_check.setImageResource(R.drawable.checkv2)
                selectedSexe = SexeType.UNKNOWN.value
            }
        }

        // A null or empty list counts as having no kids yet. In that case the not-yet tile and the
        // first-kid title are shown.
        val kids = FamilyManager.kids.value
        if (kids?.isNotEmpty() == true) {
            not_yet.visibility = View.GONE
            sexe_title.text = getString(R.string.family_kid_title)
            back.visibility = View.VISIBLE
            skip_button.visibility = View.GONE
        } else {
            not_yet.visibility = View.VISIBLE
            sexe_title.text = getString(R.string.family_first_kid_title)
            // During onboarding with no kids, back is hidden and skip is offered instead. The next
            // button's bottom margin is set to middle_margin.
            if (FamilyManager.onboardingMode) {
                back.visibility = View.GONE
                skip_button.visibility = View.VISIBLE
                val params = next_button.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = resources.getDimensionPixelSize(R.dimen.middle_margin)
                next_button.layoutParams = params
            } else {
                back.visibility = View.VISIBLE
                skip_button.visibility = View.GONE
            }
        }

    }

    override fun onBackPressed() {
        val kids = FamilyManager.kids.value
        // During onboarding without any kid yet, back does nothing
        if (kids?.isNotEmpty() == true || !FamilyManager.onboardingMode) {
            supportFinishAfterTransition()
        }
    }

    private fun setupActions() {

        // Routing through onBackPressed makes the button follow the same onboarding rule as the
        // system back.
        back.setSafeOnClickListener {
            onBackPressed()
        }

        boy.setSafeOnClickListener {
            unselectAll()
            boy_check.setImageResource(R.drawable.checkv2)
            boy.setBackgroundResource(R.drawable.border_black_yellow_20)
            activateButton()
            selectedSexe = SexeType.BOY.value
        }

        girl.setSafeOnClickListener {
            unselectAll()
            girl_check.setImageResource(R.drawable.checkv2)
            girl.setBackgroundResource(R.drawable.border_black_yellow_20)
            activateButton()
            selectedSexe = SexeType.GIRL.value
        }

        unkown.setSafeOnClickListener {
            unselectAll()
            unknown_check.setImageResource(R.drawable.checkv2)
            unkown.setBackgroundResource(R.drawable.border_black_yellow_20)
            activateButton()
            selectedSexe = SexeType.UNKNOWN.value
        }

        not_yet.setSafeOnClickListener {
            unselectAll()
            not_yet_check.setImageResource(R.drawable.checkv2)
            not_yet.setBackgroundResource(R.drawable.border_black_yellow_20)
            activateButton()
            // The empty string marks "not yet". Next then goes straight to brands and leaves
            // currentKid untouched.
            selectedSexe = ""
        }

        next_button.setSafeOnClickListener {

            // With the sentinel still set, only a short message is shown and the screen stays.
            if (selectedSexe == "hasToSelect") {
                MessageManager.displayShortMessage("Vous devez sélectionner un choix", false, App.instance.applicationContext)
            } else {
                var savedKid = FamilyManager.currentKid

                if (selectedSexe.isEmpty()) {
                    NavigationManager.showBrands(this)
                } else {
                    // With no kid being edited, a new one is created, flagged to be posted.
                    if (savedKid == null) {
                        savedKid = Kid(toCreate = true)
                    }

                    // The same kid object is stored back into FamilyManager so the name screen
                    // reads the gender just set.
                    savedKid.gender = selectedSexe
                    FamilyManager.currentKid = savedKid
                    NavigationManager.showKidName(this)
                }
            }
        }

        skip_button.setSafeOnClickListener {
            NavigationManager.showBrands(this)
        }
    }

    // Restores every tile to the unchecked icon and the grey outline.
    private fun unselectAll() {
        boy_check.setImageResource(R.drawable.uncheckv2)
        girl_check.setImageResource(R.drawable.uncheckv2)
        unknown_check.setImageResource(R.drawable.uncheckv2)
        not_yet_check.setImageResource(R.drawable.uncheckv2)

        girl.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))
        girl.setBackgroundResource(R.drawable.border_outline_grey_20)
        boy.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))
        boy.setBackgroundResource(R.drawable.border_outline_grey_20)
        unkown.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))
        unkown.setBackgroundResource(R.drawable.border_outline_grey_20)
        not_yet.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite))
        not_yet.setBackgroundResource(R.drawable.border_outline_grey_20)
    }

    // Only restyles next_button with a yellow fill and a dark label. Clicks are never blocked,
    // because the next handler checks selectedSexe itself.
    private fun activateButton() {
        next_button.background = getDrawable(R.drawable.border_yellow_filled_medium)
        next_button.findViewById<FontText>(R.id.button_name).setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorDark))
    }

    // The enter slide comes in from the end edge and the exit slide leaves toward the start edge,
    // both lasting anim_duration_medium milliseconds. The status and navigation bar backgrounds
    // are excluded so they are not animated.
    private fun setupWindowAnimations() {
        val enterSlide = Slide(Gravity.END).apply { duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }


        val exitSlide = Slide(Gravity.START).apply { duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }
        window.enterTransition = enterSlide
        window.exitTransition = exitSlide

    }

}
