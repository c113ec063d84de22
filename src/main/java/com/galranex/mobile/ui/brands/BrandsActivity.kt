/*
 * Shows the brand list from the user config as toggleable cards and saves the chosen brands to the
 * user profile. The selection starts from the galranex user's stored comma-separated brands. It
 * lives in one mutable list that every card click edits before the whole card group is rebuilt.
 * FamilyManager.onboardingMode decides which buttons appear: in onboarding, next and skip lead to
 * the congrats screen, and otherwise validate saves and closes. Slide transitions are set for
 * entering and leaving the window.
 */
package com.galranex.mobile.ui.brands

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityBrandsBinding
import com.galranex.mobile.databinding.ViewBrandBinding
import com.galranex.mobile.managers.ChannelsManager
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.FirestoreManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class BrandsActivity : GalranexActivity() {
    private lateinit var binding: ActivityBrandsBinding
    /**
     * Current picks, toggled by card clicks and written out by the save buttons in two forms: as a
     * list on user and as a comma-joined string on galranexUser.
     */
    private var selectedBrands: ArrayList<String> = ArrayList()

    companion object {
        // This brand is moved to the front of the cards and, on the first build in onboarding
        // mode, preselected.
        private const val ONBOARDING_FIRST_PRECHECKED_BRAND = "Kiabi"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)
        binding = ActivityBrandsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any empty entries from the split stay in the list but are dropped by the isNotEmpty
        // filter when the string is saved again.
        selectedBrands = UserManager.galranexUser?.brands?.split(",")?.let { ArrayList(it) } ?: ArrayList()

        setupViews()
        setupActions()
        setupWindowAnimations()

        manageEdgeToEdge()

        TrackerManager.trackEvent("onboarding_brands", null)
    }

    private fun manageEdgeToEdge() {
        binding.root.applyInsetsPadding(left = true, right = true)
    }

    private fun setupViews() {
        // The step indicator, skip and next show only in onboarding mode, and validate shows only
        // outside it, so exactly one save path is visible.
        binding.step3Label.isVisible = FamilyManager.onboardingMode
        binding.step3Image.isVisible = FamilyManager.onboardingMode
        binding.skipButton.isVisible = FamilyManager.onboardingMode
        binding.nextButton.isVisible = FamilyManager.onboardingMode
        binding.validateButton.isVisible = !FamilyManager.onboardingMode

        // Passing true lets the prechecked brand be added once, on this initial build only.
        setupBrandChips(true)
    }

    /**
     * Finishing after the transition plays the exit slide, and the validate button also leaves
     * through here.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    private fun setupBrandChips(firstSetup: Boolean) {
        // Natural string order is used, and with no config the list is empty and no cards are
        // added.
        val brands = UserManager.config?.brands?.sortedBy { it }?.toMutableList() ?: mutableListOf()
        // Example: [Adidas, Kiabi, Zara] becomes [Kiabi, Adidas, Zara].
        val brandIndex = brands.indexOf(ONBOARDING_FIRST_PRECHECKED_BRAND)
        if (brandIndex != -1) {
            val firstBrand = brands[brandIndex]
            brands.remove(ONBOARDING_FIRST_PRECHECKED_BRAND)
            brands.add(0, firstBrand)
            // Limited to the first setup so that a user who deselects the brand does not get it
            // re-added on the rebuild, and the contains check avoids a duplicate when it was
            // already stored.
            if (FamilyManager.onboardingMode && firstSetup && !selectedBrands.contains(firstBrand)) {
                selectedBrands.add(firstBrand)
            }
        }

        // Every card is recreated from selectedBrands, so the styles always match the current
        // selection.
        binding.chipGroup.removeAllViews()
        for (brand in brands) {
            val viewBinding = ViewBrandBinding.inflate(getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater, binding.chipGroup, false)
            viewBinding.brand.text = brand

            // Selected cards get the lily fill and stroke with the on icon, and the rest get grey
            // with the off icon; the text colour is the same in both cases.
            if (selectedBrands.contains(brand)) {
                viewBinding.brand.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
                viewBinding.iconOn.isVisible = true
                viewBinding.iconOff.isVisible = false
                viewBinding.card.setCardBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorLilyLight)
                )
                viewBinding.card.strokeColor = ContextCompat.getColor(this, R.color.colorLily)
            } else {
                viewBinding.brand.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
                viewBinding.iconOn.isVisible = false
                viewBinding.iconOff.isVisible = true
                viewBinding.card.setCardBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorGrey3)
                )
                viewBinding.card.strokeColor = ContextCompat.getColor(this, R.color.colorGrey3)
            }

            // Toggles the brand, then rebuilds all cards with firstSetup false, so the
            // preselection is not applied again.
            viewBinding.root.setSafeOnClickListener {
                if (selectedBrands.contains(brand)) {
                    selectedBrands.remove(brand)
                } else {
                    selectedBrands.add(brand)
                }

                setupBrandChips(firstSetup = false)
            }

            binding.chipGroup.addView(viewBinding.root)
        }
    }

    private fun setupActions() {
        binding.nextButton.setSafeOnClickListener {
            // The tracked flag is false, the same value passed to createSearchesFromBrands below.
            TrackerManager.trackEvent("onboarding_brands_done", hashMapOf("notification_activated" to false))

            UserManager.user?.brands = selectedBrands
            UserManager.user?.let { FirestoreManager.updateUser(it) {} }

            // Example: [Kiabi, Zara] is stored as "Kiabi,Zara".
            UserManager.galranexUser?.brands = selectedBrands
                .filter { it.isNotEmpty() }
                .joinToString(",")
            // Channel loading, search creation and navigation wait until the galranex user update
            // calls back.
            UserManager.updateGalranexUser {
                ChannelsManager.retrieveDataForLaunch {}
                ChannelsManager.retrieveDataForLaunchAsync()
                UserManager.createSearchesFromBrands(notificationActivated = false)
                NavigationManager.showOnboardingCongrats(this)
            }
        }
        binding.validateButton.setSafeOnClickListener {
            UserManager.user?.brands = selectedBrands
            UserManager.user?.let { FirestoreManager.updateUser(it) {} }

            UserManager.galranexUser?.brands = selectedBrands
                .filter { it.isNotEmpty() }
                .joinToString(",")
            // Unlike next, nothing waits for this update: channel loads start at once and the
            // screen closes.
            UserManager.updateGalranexUser {}
            ChannelsManager.retrieveDataForLaunch {}
            ChannelsManager.retrieveDataForLaunchAsync()
            onBackPressed()
        }
        // Skip leaves the stored brands untouched but still reloads channel data before showing
        // congrats.
        binding.skipButton.setSafeOnClickListener {
            ChannelsManager.retrieveDataForLaunch {}
            ChannelsManager.retrieveDataForLaunchAsync()
            NavigationManager.showOnboardingCongrats(this)
        }
    }

    private fun setupWindowAnimations() {
        // Enter transition slides in from the end
        val slideTransition = Slide(Gravity.END)
        // Both slides use the same medium duration, and the system bar backgrounds are excluded so
        // they stay in place.
        slideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        slideTransition.excludeTarget(android.R.id.statusBarBackground, true);
        slideTransition.excludeTarget(android.R.id.navigationBarBackground, true);

        // Exit transition slides out towards the start
        val exitSlideTransition = Slide(Gravity.START)
        exitSlideTransition.duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
        exitSlideTransition.excludeTarget(android.R.id.statusBarBackground, true);
        exitSlideTransition.excludeTarget(android.R.id.navigationBarBackground, true);

        window.enterTransition = slideTransition
        window.exitTransition = exitSlideTransition
    }
}
