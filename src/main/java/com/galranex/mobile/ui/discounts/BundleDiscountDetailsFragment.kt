/*
 * Shows a sliding bottom panel for creating or editing a bundle discount, which holds a percentage
 * and a minimum product count. newInstance stores the discount and the slide transitions, and
 * onViewCreated then fills the form, either from that discount or from the first values that no
 * entry in BundleDiscountsManager uses yet. The pickers write into the fragment's percentage and
 * minimumProducts fields and refresh the labels through updateValues. Done validates through the
 * manager, then changes or extends the shared bundleDiscounts list and posts it back, while delete
 * removes the discount from that list.
 */
package com.galranex.mobile.ui.discounts

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentBundleDiscountDetailsBinding
import com.galranex.mobile.managers.BundleDiscountsManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.BundleDiscount
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.sothree.slidinguppanel.SlidingUpPanelLayout

/**
 * Fallback product count used when every value in allMinProductsValues is already taken by an
 * existing discount.
 */
private const val MINIMUM_INDEX = 0


class BundleDiscountDetailsFragment : Fragment() {

    /**
     * Null means create mode; a non-null discount is the object whose fields are overwritten when
     * Done succeeds.
     */
    var discount: BundleDiscount? = null
    /**
     * These defaults are always replaced in setupViews before the labels are first drawn.
     */
    var minimumProducts = 2
    var percentage = 10
    /**
     * Cleared in onDestroyView so the views are not held past the view's lifetime, which is why
     * every access uses safe calls.
     */
    private var binding: FragmentBundleDiscountDetailsBinding? = null

    companion object {
        /**
         * Duration is in milliseconds; one Slide instance serves as both enter and exit
         * transition, so the panel comes in from the bottom and leaves the same way.
         */
        fun newInstance(discount: BundleDiscount?, duration: Int): BundleDiscountDetailsFragment {
            val f = BundleDiscountDetailsFragment()
            f.discount = discount
            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            f.setEnterTransition(slide)
            f.setExitTransition(slide)
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBundleDiscountDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        manageEdgeToEdge()
        configActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    private fun setupViews() {
        binding?.slidingUpPanelLayout?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) { }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState?
            ) {
                // Collapsing the panel, for example by dragging it down, closes the screen just as
                // the back button does.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    activity?.onBackPressed()
                }
            }

        })

        if (discount != null) {
            percentage = discount!!.percentage
            minimumProducts = discount!!.minimProducts

            binding?.title?.text = getString(R.string.bundle_edit_title)
            binding?.deleteButton?.visibility = View.VISIBLE

        } else {
            // Pre-select the first percentage and product count not already used by an existing discount
            val existingPercentages = BundleDiscountsManager.bundleDiscounts.value?.map { it.percentage }
            val allPossibleValuesForPercentages = BundleDiscountsManager.allPercentageValues
            val availablePercentagesValues =
                allPossibleValuesForPercentages.filter { it !in (existingPercentages ?: listOf()) }
            val existingMinProducts = BundleDiscountsManager.bundleDiscounts.value?.map { it.minimProducts }
            val allPossibleValuesForProducts = BundleDiscountsManager.allMinProductsValues
            val availableMinProductValue =
                allPossibleValuesForProducts.filter { it !in (existingMinProducts ?: listOf()) }
            // Example: if allPercentageValues were [5, 10, 15] and existing discounts used 5 and
            // 10, percentage becomes 15; if every value is used, it falls to 0.
            percentage = availablePercentagesValues.firstOrNull() ?: 0
            minimumProducts = availableMinProductValue.firstOrNull() ?: MINIMUM_INDEX

            binding?.deleteButton?.visibility = View.GONE
            binding?.doneButton?.setLabel(getString(R.string.bundle_create_add_button))
            binding?.title?.text = getString(R.string.bundle_create_title)
        }

        // Runs after both branches have set the values, so the labels show the chosen numbers.
        updateValues()
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.backgroundLayout?.setSafeOnClickListener {
            activity?.onBackPressed()
        }

        binding?.doneButton?.setSafeOnClickListener {
            // A non-null result is an error message; it is shown and the panel stays open with
            // nothing changed.
            val errorText = BundleDiscountsManager.checkDiscountValidity(discount, percentage, minimumProducts)
            if (errorText != null) {
                MessageManager.displayVeryLongMessage(errorText, false, activity)
                return@setSafeOnClickListener
            }

            if (discount != null) {
                discount!!.percentage = percentage
                discount!!.minimProducts = minimumProducts

                // In edit mode the discount was changed in place, so reposting the same list is
                // what notifies observers; postValue delivers it on the main thread later.
                BundleDiscountsManager.bundleDiscounts.postValue(BundleDiscountsManager.bundleDiscounts.value)
            } else {
                val value = BundleDiscountsManager.bundleDiscounts.value
                value?.add(BundleDiscount(minimumProducts, percentage, true))
                BundleDiscountsManager.bundleDiscounts.postValue(value)
            }

            activity?.onBackPressed()
        }

        binding?.deleteButton?.setSafeOnClickListener {
            discount?.let {
                // Discounts flagged toCreate only need removing from the list; any other discount
                // is also queued in bundleDiscountsToDelete.
                if (!it.toCreate) {
                    BundleDiscountsManager.bundleDiscountsToDelete.add(it)
                }
                val value = BundleDiscountsManager.bundleDiscounts.value
                // Filtering by id builds a new ArrayList, so observers receive a different list
                // instance without the deleted discount.
                BundleDiscountsManager.bundleDiscounts.postValue(ArrayList(value?.filter { d -> d.id != it.id }))
            }
            activity?.onBackPressed()
        }

        binding?.percentageDiscount?.setSafeOnClickListener {
            NavigationManager.showBundleDiscountPercentagePicker(activity as? GalranexActivity) {
                percentage = it
                // The picker callback may arrive after the fragment is detached; the field is
                // still updated, but resources and views are only touched while the fragment is
                // added, and on the UI thread.
                if (isAdded) {
                    activity?.runOnUiThread {
                        updateValues()
                    }
                }
            }
        }

        binding?.nbArticles?.setSafeOnClickListener {
            NavigationManager.showBundleDiscountProductsPicker(activity as? GalranexActivity) {
                minimumProducts = it
                if (isAdded) {
                    activity?.runOnUiThread {
                        updateValues()
                    }
                }
            }
        }
    }

    private fun updateValues() {
        // minimumProducts chooses the plural form and is also the substituted number, so 3 gives
        // the form for 3 with "3" inserted.
        val productsButtonText = resources.getQuantityString(R.plurals.bundle_product, minimumProducts, minimumProducts)
        // Example: percentage 15 is shown as "-15%".
        binding?.percentageDiscount?.text = String.format("-%d%%", percentage)
        binding?.nbArticles?.text = productsButtonText
        // percentage is passed as a Float, so the format placeholder in bundle_create_explanation
        // must accept a floating-point value.
        binding?.explanation?.text = getString(R.string.bundle_create_explanation,  percentage.toFloat(),  productsButtonText)
    }
}
