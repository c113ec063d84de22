/*
 * Lists the bundle discounts held by BundleDiscountsManager and sends pending changes back through
 * that manager. An observer on the manager's bundleDiscounts LiveData refreshes the adapter, the
 * add button and the placeholder each time the list changes. Tapping a row opens the detail screen
 * with that discount, and the add button opens it with null. Save sends the queued deletes, then
 * updates and creations, keeps the button loading until the chosen request answers, then leaves
 * the screen.
 */
package com.galranex.mobile.ui.discounts

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.isVisible
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ActivityBundleDiscountsListBinding
import com.galranex.mobile.managers.BundleDiscountsManager
import com.galranex.mobile.managers.FamilyManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.discounts.recyclerview.BundleDiscountsListAdapter
import com.galranex.mobile.utils.extensions.applyInsetsMargin
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.extensions.visibleOrGone
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * All setup reads the binding, so onCreate inflates it before any setup call runs.
 */
class BundleDiscountsListActivity : GalranexActivity() {
    /**
     * Created in setupRecyclerViews; the observer reaches it through safe calls.
     */
    private var discountsAdapter: BundleDiscountsListAdapter? = null
    private lateinit var binding: ActivityBundleDiscountsListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        binding = ActivityBundleDiscountsListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActions()
        setupViews()
        manageEdgeToEdge()
        // Observers are attached after setupViews, so the adapter already exists when the first
        // list is delivered.
        setupObservers()
        setupWindowAnimations()

        // The screen-view event is tracked only while in onboarding mode.
        if (FamilyManager.onboardingMode) {
            TrackerManager.trackEvent("bundle_discounts_list", null)
        }
    }

    /**
     * With edge-to-edge drawing, the header takes the top inset as padding and the save layout
     * takes the bottom inset as margin, keeping both clear of the system bars.
     */
    private fun manageEdgeToEdge() {
        binding.apply {
            header.applyInsetsPadding(top = true)
            saveLayout.applyInsetsMargin(bottom = true)
        }
    }

    private fun setupViews() {
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        discountsAdapter = BundleDiscountsListAdapter(this)

        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            adapter = discountsAdapter
        }

        // A row tap passes its discount, while the add button passes null.
        discountsAdapter?.didClick = { discount ->
            NavigationManager.showBundleDiscountDetails(this, discount)
        }
    }

    private fun setupObservers() {
        BundleDiscountsManager.bundleDiscounts.nonNullObserve(this) { bundleDiscounts ->
            runOnUiThread {
                binding.apply {
                    // Up to 10 entries the button stays enabled; at 11 it is disabled and the
                    // explanatory text is shown.
                    addBundleDiscount.isEnabled = bundleDiscounts.size < 11
                    addBundleDiscountDesc.visibleOrGone(addBundleDiscount.isEnabled.not())
                    placeholder.isVisible = bundleDiscounts.isEmpty()
                }

                // The list is sorted ascending by percentage into a new ArrayList, so 20, 5, 10 is
                // shown as 5, 10, 20, and the whole list is then redrawn.
                discountsAdapter?.setData(ArrayList(bundleDiscounts.sortedBy { it.percentage }))
                discountsAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupActions() {
        binding.back.setSafeOnClickListener {
            onBackPressed()
        }

        binding.addBundleDiscount.setSafeOnClickListener {
            NavigationManager.showBundleDiscountDetails(this, null)
        }

        binding.saveButton.setSafeOnClickListener {
            binding.saveButton.startLoading()

            save { didSaveSuccessfully ->
                binding.saveButton.removeLoading()

                // Leaving the screen happens on the UI thread and is skipped if the activity was
                // destroyed before the callback arrived.
                runOnUiThread {
                    if (!isDestroyed) {
                        onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Reports false at once when the manager holds no list. Otherwise deletes and updates are
     * sent, and true is reported once the creations, else the deletes, else the updates answer.
     */
    private fun save(callback: ((didSaveSuccessfully: Boolean) -> Unit)?) {
        // This snapshot drives the branch; when it is null, the run block at the end reports
        // false.
        val bundleDiscounts = BundleDiscountsManager.bundleDiscounts.value
        bundleDiscounts?.filter { it.toCreate }?.let { bundleDiscountsToPost ->
            if (bundleDiscountsToPost.isNotEmpty()) {
                // Deletes and updates here pass null callbacks, so only the creation request ends
                // the save.
                BundleDiscountsManager.bundleDiscountsToDelete.forEach { bundleDiscountToDelete ->
                    BundleDiscountsManager.deleteBundleDiscount(bundleDiscountToDelete, null)
                }

                BundleDiscountsManager.bundleDiscounts.value?.filter {
                    it.toCreate.not()
                }?.forEach { bundleDiscountToUpdate ->
                    BundleDiscountsManager.updateBundleDiscount(bundleDiscountToUpdate, null)
                }

                BundleDiscountsManager.postsBundleDiscounts(bundleDiscounts = bundleDiscountsToPost) {
                    callback?.invoke(true)
                }
            } else {
                // Without new entries, success is reported when the delete whose id matches the
                // last queued entry answers; with nothing to delete, once every update has answered
                // (at once when there is none).
                BundleDiscountsManager.bundleDiscountsToDelete.forEach { bundleDiscountToDelete ->
                    BundleDiscountsManager.deleteBundleDiscount(bundleDiscountToDelete) { _, _ ->
                        if (bundleDiscountToDelete.id == BundleDiscountsManager.bundleDiscountsToDelete.lastOrNull()?.id) {
                            callback?.invoke(true)
                        }
                    }
                }

                val bundleDiscountsToUpdate = BundleDiscountsManager.bundleDiscounts.value?.filter {
                    it.toCreate.not()
                }.orEmpty()
                // Updates decide the report only when no delete is queued; otherwise the delete
                // branch above reports.
                val reportOnUpdates = BundleDiscountsManager.bundleDiscountsToDelete.isEmpty()
                // For example, three updates start the counter at 3, and the third answer brings
                // it to 0 and reports true.
                var updatesLeft = bundleDiscountsToUpdate.size
                if (reportOnUpdates && updatesLeft == 0) callback?.invoke(true)
                bundleDiscountsToUpdate.forEach { bundleDiscountToUpdate ->
                    BundleDiscountsManager.updateBundleDiscount(bundleDiscountToUpdate) { _, _ ->
                        if (reportOnUpdates && --updatesLeft == 0) callback?.invoke(true)
                    }
                }
            }
        } ?: run {
            callback?.invoke(false)
        }
    }

    private fun setupWindowAnimations() {
        // The screen slides in from the end edge and out toward the start edge, using the same
        // resource duration. The status and navigation bar backgrounds are excluded so they stay
        // still.
        Slide(Gravity.END).apply {
            duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)

            window.enterTransition = this

            window.exitTransition = Slide(Gravity.START).apply {
                duration = resources.getInteger(R.integer.anim_duration_medium).toLong()
                excludeTarget(android.R.id.statusBarBackground, true)
                excludeTarget(android.R.id.navigationBarBackground, true)
            }
        }
    }
}
