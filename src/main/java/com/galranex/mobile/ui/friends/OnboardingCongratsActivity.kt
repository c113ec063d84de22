/*
 * Shows the final onboarding screen. On creation it inflates the layout, wires the next button,
 * installs slide transitions and top-inset handling, and records a single "onboarding_congrats"
 * event. Pressing next calls NavigationManager.showHome with UserManager.needClear. It then
 * records "abtest_import_magic" only when UserManager.abtestV() returns true, and records
 * "onboarding_done" on every press.
 */
package com.galranex.mobile.ui.friends

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityOnboardingCongratsBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class OnboardingCongratsActivity : GalranexActivity() {

    private lateinit var binding: ActivityOnboardingCongratsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the window is already set to draw behind the system bars
        // when the base activity's setup runs.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingCongratsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActions()
        setupWindowAnimations()
        manageEdgeToEdge()
        // Passing the same value as both flags and mask turns on FLAG_LAYOUT_IN_SCREEN and leaves
        // every other window flag as it was.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        TrackerManager.trackEvent("onboarding_congrats", null)
    }

    private fun manageEdgeToEdge() {
        binding.content.applyInsetsMargin(top = true)
    }

    private fun setupActions() {
        binding.nextButton.setSafeOnClickListener {
            // Navigation starts before the two events are tracked, and this activity is not
            // finished here.
            NavigationManager.showHome(this, UserManager.needClear)
            if (UserManager.abtestV()) {
                TrackerManager.trackEvent("abtest_import_magic", null)
            }
            TrackerManager.trackEvent("onboarding_done", null)
        }

    }

    private fun setupWindowAnimations() {
        Slide(Gravity.END).apply {
            // The resource integer is widened to Long because a Transition's duration is a Long.
            duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
            // Leaving out the status and navigation bar backgrounds keeps them still while the
            // content slides.
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }.also { window.enterTransition = it }

        // The exit slides toward the start edge, the reverse of the entry from the end edge.
        Slide(Gravity.START).apply {
            duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
        }.also { window.exitTransition = it }

    }

}
