/*
 * Shows the family's kids as a list bound to FamilyManager.kids, and lets the user add, edit or
 * delete entries before they are sent to the server. Edits and deletions stay local: the observer
 * redraws the list from the LiveData, and deletions of kids that already exist on the server wait
 * in FamilyManager.kidsToDelete. The save routine sends all queued deletes, updates and creates,
 * and reports once after every request has answered. FamilyManager.onboardingMode chooses which
 * buttons appear, whether back is allowed and where a successful save navigates.
 */
package com.galranex.mobile.ui.family

import android.os.Bundle
import android.os.Handler
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityFamilyListBinding
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.family.recyclerview.KidsListAdapter
import com.galranex.mobile.utils.extensions.TransitionType
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.overrideFinishPendingTransition
import com.galranex.mobile.utils.extensions.overrideStartPendingTransition
import com.galranex.mobile.utils.extensions.setBold
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class KidsListActivity : GalranexActivity() {

    private lateinit var binding: ActivityFamilyListBinding

    private var kidsAdapter: KidsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before the window content is set, and manageEdgeToEdge later
        // pads the header and lifts the bottom buttons above the system insets.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        this.binding = ActivityFamilyListBinding.inflate(
            layoutInflater,
        )
        setContentView(this.binding.root)

        overrideStartPendingTransition(
            TransitionType.SLIDE_FROM_RIGHT,
        )

        // Actions and views are set up before the observers, so the adapter already exists when
        // the LiveData delivers its current value.
        this.setupActions()
        this.setupViews()
        this.setupObservers()
        this.manageEdgeToEdge()

        // This event is tracked only when the screen is part of onboarding.
        if (FamilyManager.onboardingMode) {
            TrackerManager.trackEvent(
                "onboarding_family_list",
                null,
            )
        }
    }

    override fun finish() {
        super.finish()

        // The exit animation is set after super.finish so it applies to the closing transition.
        overrideFinishPendingTransition(
            TransitionType.SLIDE_FROM_RIGHT,
        )
    }

    private fun manageEdgeToEdge() {
        this.binding.header.applyInsetsPadding(
            bottom = true,
        )

        this.binding.skipButton.applyInsetsMargin(
            bottom = true,
        )

        this.binding.validateButton.applyInsetsMargin(
            bottom = true,
        )
    }

    private fun setupViews() {
        this.setupRecyclerViews()

        // In onboarding mode the next, skip and step 2 views show and validate hides; otherwise
        // only validate shows.
        this.binding.nextButton.isVisible = FamilyManager.onboardingMode
        this.binding.skipButton.isVisible = FamilyManager.onboardingMode
        this.binding.step2Label.isVisible = FamilyManager.onboardingMode
        this.binding.step2Image.isVisible = FamilyManager.onboardingMode
        this.binding.validateButton.isVisible = !FamilyManager.onboardingMode

        // The safe call is needed because the binding field is nullable, meaning some layout
        // variants have no subtitle.
        this.binding.subtitle?.setBold(
            this@KidsListActivity,
            R.string.family_subtitle,
            R.string.family_subtitle_bold,
        )
    }

    private fun setupRecyclerViews() {
        val manager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false,
        )

        this.kidsAdapter = KidsListAdapter(this)

        this.binding.recyclerView.layoutManager = manager
        this.binding.recyclerView.adapter = this.kidsAdapter

        // Tapping a kid opens a dialog: update makes that kid current and opens the add sheet,
        // delete removes it from the list, and cancel only closes the dialog.
        this.kidsAdapter?.didClick = { kid ->
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(
                this.getString(
                    R.string.family_alert_title,
                ),
            )
            alertDialog.setPositiveButton(
                this.getString(
                    R.string.update,
                ),
                { _, _ ->
                    FamilyManager.currentKid = kid
                    this.displayAddKidBottomSheet()
                },
            )
            alertDialog.setNegativeButton(
                this.getString(
                    R.string.delete,
                ),
                { _, _ ->
                    val kids = FamilyManager.kids.value?.filter {
                        it.id != kid.id
                    }?.toMutableList()

                    // Kids not yet created on the server only need to be dropped locally
                    if (!kid.toCreate) {
                        FamilyManager.kidsToDelete.add(kid)
                    }

                    val handler = Handler(
                        App.getInstance().applicationContext.mainLooper,
                    )
                    // The new list is posted to the LiveData, and the observer then redraws the
                    // adapter and rechecks whether the next button may stay enabled.
                    handler.post {
                        FamilyManager.kids.postValue(
                            kids,
                        )
                    }
                },
            )
            alertDialog.setNeutralButton(
                this.getString(
                    R.string.cancel,
                ),
                { _, _ ->
                },
            )
            val alert = alertDialog.create()
            alert.show()
        }
    }

    private fun setupObservers() {
        FamilyManager.kids.nonNullObserve(
            this,
        ) { data ->
            this.runOnUiThread {
                // The adapter gets its own ArrayList copy of the emitted list, and the whole list
                // is redrawn.
                this.kidsAdapter?.setData(
                    ArrayList(data),
                )
                this.kidsAdapter?.notifyDataSetChanged()

                if (data.isEmpty()) {
                    // With no kids the next button cannot be used, so an empty list cannot
                    // continue onboarding; skip stays available.
                    this.binding.nextButton.disable()
                }
                else {
                    this.binding.nextButton.enable()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back is ignored during onboarding, so the user must choose next or skip.
        if (!FamilyManager.onboardingMode) {
            supportFinishAfterTransition()
        }
    }

    private fun setupActions() {
        this.binding.addKid.setSafeOnClickListener {
            // Clearing the current kid here separates adding from the update action, which sets
            // the chosen kid before opening the same sheet.
            FamilyManager.currentKid = null
            this.displayAddKidBottomSheet()
        }

        this.binding.nextButton.setSafeOnClickListener {
            this.binding.nextButton.startLoading()

            this.save { _, success ->
                this.runOnUiThread {
                    this.binding.nextButton.removeLoading()

                    // A failed save keeps this screen.
                    if (!success) return@runOnUiThread
                    if (FamilyManager.onboardingMode) {
                        NavigationManager.showBrands(
                            this@KidsListActivity,
                        )
                    }
                    else {
                        // This branch runs only outside onboarding, where onBackPressed finishes
                        // the screen.
                        this.onBackPressed()
                    }
                }
            }
        }

        this.binding.skipButton.setSafeOnClickListener {
            // Skip goes straight to the brands screen without saving, so local edits and queued
            // deletes are not sent.
            NavigationManager.showBrands(
                this@KidsListActivity,
            )
        }

        this.binding.validateButton.setSafeOnClickListener {
            // Navigation waits for save.
            this.binding.validateButton.startLoading()

            this.save { _, success ->
                this.runOnUiThread {
                    this.binding.validateButton.removeLoading()

                    // A failed save keeps this screen.
                    if (!success) return@runOnUiThread
                    if (FamilyManager.onboardingMode) {
                        NavigationManager.showHome(
                            this@KidsListActivity,
                            true,
                        )
                        // Besides opening home, this posts a request to show the account screen
                        // and starts a home data reload whose completion is ignored.
                        NavigationManager.showAccount.postValue(
                            true,
                        )
                        MarketplaceManager.reloadHomeData {
                        }
                    }
                    else {
                        this.onBackPressed()
                    }
                }
            }
        }
    }

    private fun save(
        callback: ((Any?, Boolean) -> Unit)?,
    ) {
        // Pending starts at 1 so that requests answering at once cannot bring it to zero before
        // all of them are sent; the closing call at the end releases that extra count. Example: 2
        // queued deletes, 3 existing kids and 1 new kid give 1 + 2 + 3 + 1 = 7, and the closing
        // call brings it to 6, which the six answers take to zero.
        var pending = 1
        // One failed request makes saved false for good, because success is combined with AND.
        var saved = true
        val answered: (Any?, Boolean) -> Unit = { _, success ->
            saved = saved && success
            if (--pending == 0) {
                // A failed save shows the generic error, and the caller keeps the screen.
                if (!saved) MessageManager.displayShortMessage(this.getString(R.string.generic_error), false, App.instance.applicationContext)
                callback?.invoke(null, saved)
            }
        }
        FamilyManager.kidsToDelete.forEach { kid ->
            pending++
            FamilyManager.deleteKid(
                kid = kid,
                callback = { response, success ->
                    // A deleted kid leaves the queue, so a later save does not delete it again.
                    if (success) FamilyManager.kidsToDelete.remove(kid)
                    answered(response, success)
                },
            )
        }
        FamilyManager.kids.value?.filter {
            // Kids already on the server are sent one update request each, all sharing the
            // answered counter.
            !it.toCreate
        }?.forEach { kid ->
            pending++
            FamilyManager.updateKid(
                kid = kid,
                callback = answered,
            )
        }
        FamilyManager.kids.value?.filter {
            // Kids still to create go in one batch request; while the list value is not null this
            // runs even when no kid needs creating, so one request is always counted for it.
            it.toCreate
        }?.let { kidsToCreate ->
            pending++
            FamilyManager.postsKids(
                kids = kidsToCreate,
                callback = answered,
            )
        }

        // The callback runs once every request has answered, with true only if all of them
        // succeeded.
        answered(null, true)
    }

    private fun displayAddKidBottomSheet() {
        // This event is tracked every time the sheet opens, both when adding a kid and when
        // updating one, and also outside onboarding.
        TrackerManager.trackEvent(
            "onboarding_family_display_add_member",
            null,
        )

        // The sheet is shown with no tag, and it can find the kid to edit through
        // FamilyManager.currentKid.
        val bottomSheetDialog = AddKidBottomSheetDialog()
        bottomSheetDialog.show(
            this.supportFragmentManager,
            null,
        )
    }
}
