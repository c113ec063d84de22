/*
 * Collects the first name for FamilyManager.currentKid, or lets the user mark it as not yet known
 * through the no_idea row, then opens the birthday screen. On start the name field is prefilled
 * from the current kid, focused, and the keyboard is opened. The notyet flag is shared by the
 * toggle row, the text listener, the next button and manageButton. manageButton only restyles the
 * next button, so the click handler checks the input again itself. In onboarding mode a step image
 * is shown and an event is tracked.
 */
package com.galranex.mobile.ui.family

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.openKeyboard
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.galranex.mobile.utils.widgets.EditFontText
import com.galranex.mobile.utils.widgets.FontText
import com.quarelix.utils.extensions.afterTextChanged

class KidNameActivity : GalranexActivity() {
    /**
     * Toggled by the no_idea row and cleared when text is typed. While it is true, the next button
     * skips the empty-name check and stores an empty name.
     */
    private var notyet = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_name)
        setupActions()

        setupWindowAnimations()
        val step = findViewById<ImageView>(R.id.step)
        step.visibility = if (FamilyManager.onboardingMode) View.VISIBLE else View.GONE
        // The elvis operator yields "" when there is no current kid or its name is null, so the
        // field starts empty.
        findViewById<EditFontText>(R.id.name).setText(FamilyManager.currentKid?.name ?: "")
        findViewById<EditFontText>(R.id.name).requestFocus()
        openKeyboard(findViewById<EditFontText>(R.id.name))

        if (FamilyManager.onboardingMode) {
            TrackerManager.trackEvent("onboarding_family_name", null)
        }
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    private fun setupActions() {
        findViewById<LinearLayout>(R.id.back).setSafeOnClickListener {
            onBackPressed()
        }
        findViewById<RelativeLayout>(R.id.no_idea).setSafeOnClickListener {
            // Each tap flips the flag and swaps the check icon, and manageButton then recomputes
            // the button's look.
            if (!notyet) {
                findViewById<ImageView>(R.id.not_yet_check).setImageResource(R.drawable.checkv2)
                notyet = true
            } else {
                findViewById<ImageView>(R.id.not_yet_check).setImageResource(R.drawable.uncheckv2)
                notyet = false
            }
            manageButton()
        }

        findViewById<EditFontText>(R.id.name).afterTextChanged {
            // Typing any text clears the flag and its check, so a name and the flag are not set
            // together. Deleting the text does not set the flag again.
            if (it.isNotEmpty()) {
                findViewById<ImageView>(R.id.not_yet_check).setImageResource(R.drawable.uncheckv2)
                notyet = false
            }
            manageButton()
        }

        findViewById<GalranexButton>(R.id.next_button).setSafeOnClickListener {
            val firstname = findViewById<EditFontText>(R.id.name).text?.toString() ?: ""
            // An empty name is rejected only while the flag is false. The return leaves just the
            // click lambda, so no navigation happens.
            if (!(notyet)) {
                if (firstname.isEmpty()) {
                    MessageManager.displayShortMessage("Vous devez remplir les champs", false, App.instance.applicationContext)
                    return@setSafeOnClickListener
                }
            }
            val kid = FamilyManager.currentKid
            if (kid != null) {
                // With the flag on, "" is stored even if the field has text. For example, a
                // prefilled "Léa" followed by a tap on no_idea saves an empty name.
                kid.name = if (!notyet) firstname else ""
            }

            // The birthday screen opens even when there is no current kid to update.
            NavigationManager.showKidBirthday(this)
        }
    }

    /**
     * Only appearance changes, and the button stays clickable. An empty name with the flag false
     * looks inactive. An empty name with the flag true, or any text, looks active.
     */
    private fun manageButton() {
        val firstnameN = findViewById<EditFontText>(R.id.name).text?.toString() ?: ""
        if (firstnameN.isEmpty() && !notyet) {
            deactivateButton()
        }
        else {
            activateButton()
        }
    }

    private fun activateButton() {
        // Both the button background and the colour of its inner button_name label are changed, so
        // the two stay in step.
        findViewById<GalranexButton>(R.id.next_button).background = getDrawable(R.drawable.border_yellow_filled_medium)
        findViewById<GalranexButton>(R.id.next_button).findViewById<FontText>(R.id.button_name).setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorDark))
    }

    private fun deactivateButton() {
        findViewById<GalranexButton>(R.id.next_button).background = getDrawable(R.drawable.border_deactivate_medium)
        findViewById<GalranexButton>(R.id.next_button).findViewById<FontText>(R.id.button_name).setTextColor(ContextCompat.getColor(App.instance.applicationContext, R.color.colorGreyDark))
    }

    /**
     * Enter slides from the end edge and exit toward the start edge, with the status and
     * navigation bar backgrounds excluded from the animation.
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
