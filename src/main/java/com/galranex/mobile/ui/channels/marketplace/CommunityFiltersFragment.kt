/*
 * A filter screen for community content that slides up from the bottom, lets the user pick a
 * category and baby-clothes sizes, and returns the result through a callback. The factory stores
 * the starting filter and the callback on the fragment. onViewCreated creates the view model,
 * fills the size label, wires the clicks, observes the view model's filter and only then seeds it.
 * Picker screens opened through NavigationManager send their choices back into the view model, and
 * Done passes on the current filter only when a content type is enabled.
 */
package com.galranex.mobile.ui.channels.marketplace

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.ui.sell.categories.MarketplaceCategoriesFragment
import com.galranex.mobile.ui.sell.recyclerview.SellProductAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.galranex.mobile.utils.widgets.FontText

class CommunityFiltersFragment: Fragment() {

    companion object {
        fun newInstance(filter: Filter, didFilter: (filter: Filter) -> Unit, movementDuration: Int): CommunityFiltersFragment {
            return CommunityFiltersFragment().apply {
                this.filter = filter
                this.didFilter = didFilter
                // One Slide instance serves as both enter and exit transition, so the screen rises
                // from and falls back to the bottom edge over movementDuration milliseconds, e.g.
                // 300 gives a 300 ms slide each way.
                val slide = Slide(Gravity.BOTTOM).apply {
                    duration = movementDuration.toLong()
                }
                enterTransition = slide
                exitTransition = slide
            }
        }
    }

    var filter: Filter? = null
    var start = false
    /**
     * A no-op default lets Done invoke the callback even when newInstance was not used.
     */
    var didFilter: (filter: Filter) -> Unit = { _ -> }
    lateinit var viewModel: CommunityFiltersViewModel
    var showProFilter = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_filters_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CommunityFiltersViewModel::class.java)
        setupViews()
        setupActions()
        bindObservers()
        // Seeding runs after bindObservers, so the category label is set from whatever filter the
        // view model builds here.
        viewModel.setupFilter(filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        NavigationManager.setEditedProduct(null)
    }

    private var sellProductAdapter: SellProductAdapter? = null

    fun setupViews() {
        // Values stored under "size_baby_clothes" are joined with ", ", so ["6M", "12M"] shows
        // "6M, 12M". A missing filter, attribute map or key gives an empty label.
        requireView().findViewById<FontText>(R.id.tv_selected_size).text =
            filter?.attributes?.get("size_baby_clothes")?.joinToString(", ") ?: ""
    }

    private fun setupActions() {
        requireView().findViewById<ImageView>(R.id.back).setSafeOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<ConstraintLayout>(R.id.category).setSafeOnClickListener {
            activity?.let { activity ->
                NavigationManager.showMarketplaceCategory(activity as AppCompatActivity, null, true) {
                    // The category picker is popped before the chosen category reaches the view
                    // model.
                    this.clearFragmentsFromContainer()
                    viewModel.setupCategory(it)
                }
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.size).setSafeOnClickListener {
            // If no attribute with this id exists, the tap does nothing.
            val sizeAttribute = MarketplaceManager.getAttribues().filter { it.id == "size_baby_clothes" }.firstOrNull()
            sizeAttribute?.let {
                NavigationManager.showAttributeValues(activity as? AppCompatActivity, Attribute(arrayListOf(), sizeAttribute), true) {
                    // The picker is closed and the view model then receives a fresh Attribute
                    // wrapper with the chosen values. The label is written here directly because
                    // the observer only updates the category.
                    activity?.runOnUiThread {
                        activity?.onBackPressed()
                        viewModel.setupAttribute(Attribute(arrayListOf(), sizeAttribute), it)
                        requireView().findViewById<FontText>(R.id.tv_selected_size).text = it.joinToString(", ")
                    }
                }
            }
        }

        requireView().findViewById<GalranexButton>(R.id.done_button).setSafeOnClickListener {
            // A null filter in the view model makes Done do nothing.
            viewModel.getFilter().value?.apply {
                // At least one content type must be selected
                if (showShareActivities || showSearchActivities) {
                    didFilter.invoke(this)
                    activity?.runOnUiThread {
                        activity?.onBackPressed()
                    }
                } else {
                    MessageManager.displayLongMessage("Vous devez sélectionner au moins un type de contenu", false, App.instance.applicationContext)
                }
            }
        }

        requireView().findViewById<FontText>(R.id.clear).setSafeOnClickListener {
            activity?.runOnUiThread {
                // Assigning an empty Filter fires the observer, which blanks the category label.
                // The size label has to be cleared by hand.
                viewModel.getFilter().value = Filter()
                requireView().findViewById<FontText>(R.id.tv_selected_size).text = ""
                viewModel.setupData()
            }
        }
    }

    internal fun clearFragmentsFromContainer() {
        val fragmentManager = activity?.supportFragmentManager
        // Back is pressed once for each MarketplaceCategoriesFragment found, so two stacked
        // instances cause two presses.
        fragmentManager?.fragments?.forEach { fragment ->
            if (fragment is MarketplaceCategoriesFragment) {
                activity?.onBackPressed()
            }
        }
    }

    private fun bindObservers() {
        // The observer is bound to the view's lifecycle, so it stops with the view and not with
        // the fragment.
        viewModel.getFilter().nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                setupCategory(it)
            }
        }
    }

    private fun setupCategory(filter: Filter) {
        // A filter with no category shows an empty label.
        requireView().findViewById<FontText>(R.id.tv_selected_category).text = filter.category?.title ?: ""
    }
}
