/*
 * The fragment holds only view state; FiltersViewModel owns the edited Filter and the attribute
 * rows. onViewCreated copies the flags, builds the views, wires the actions, attaches observers
 * and then loads the filter. Widget edits flow into view model setters, and the filter observer
 * writes values back into the widgets. Done passes the view model's current filter to didFilter
 * and goes back.
 */
package com.galranex.mobile.ui.marketplace.filters

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentFiltersBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.marketplace.Filter
import com.galranex.mobile.models.marketplace.SortType
import com.galranex.mobile.ui.marketplace.recyclerview.FiltersAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.google.android.material.slider.RangeSlider

/**
 * Every filter of a product search on one screen: category, price range, attributes, sort and
 * professional sellers. The edited copy goes back through didFilter when the user validates.
 */
class FiltersFragment : Fragment() {

    /**
     * The binding is null between onDestroyView and the next onCreateView, so each method takes a
     * local copy and returns early when it is null.
     */
    private var binding: FragmentFiltersBinding? = null
    private val viewModel: FiltersViewModel by viewModels()
    private var adapter: FiltersAdapter? = null

    /**
     * These are plain fields set by newInstance, not arguments. An instance recreated by the
     * system starts with a null filter, a no-op didFilter and both flags false.
     */
    var filter: Filter? = null
    var didFilter: (Filter) -> Unit = {}
    var alwaysShowSize = false
    var showOnlyExistingValues = false

    companion object {
        /** The price slider's top value means "no upper limit" (see FiltersViewModel.setupPrice). */
        private const val MAX_PRICE = 200f

        /**
         * duration is in milliseconds and is used for both the enter and the exit slide from the
         * bottom.
         */
        fun newInstance(filter: Filter, alwaysShowSize: Boolean, showOnlyExistingValues: Boolean, didFilter: (Filter) -> Unit, duration: Int) =
            FiltersFragment().apply {
                this.filter = filter
                this.alwaysShowSize = alwaysShowSize
                this.showOnlyExistingValues = showOnlyExistingValues
                this.didFilter = didFilter
                val slide = Slide(Gravity.BOTTOM).apply { this.duration = duration.toLong() }
                enterTransition = slide
                exitTransition = slide
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFiltersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flags are copied to the view model before setupFilter runs.
        viewModel.alwaysShowSize = alwaysShowSize
        viewModel.showOnlyExistingValues = showOnlyExistingValues
        setupViews()
        setupActions()
        bindObservers()
        // The filter is loaded last, after the observers are attached; Clear calls the same method
        // with null.
        viewModel.setupFilter(filter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        val binding = binding ?: return
        adapter = FiltersAdapter(requireContext()).apply {
            // A tapped attribute opens the value picker. Its callback closes the picker with a
            // back press on the UI thread and then stores the chosen values.
            didClick = { attribute ->
                NavigationManager.showAttributeValues(activity, attribute, true, showOnlyExistingValues) { values ->
                    activity?.runOnUiThread {
                        activity?.onBackPressed()
                        viewModel.setupAttribute(attribute, values)
                    }
                }
            }
            // Removing an attribute stores an empty list of values for it.
            didClickRemoveAttribute = { attribute -> viewModel.setupAttribute(attribute, arrayListOf()) }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // The slider spans 0 to MAX_PRICE; the filter observer keeps its values inside this range.
        binding.priceSlider.valueFrom = 0f
        binding.priceSlider.valueTo = MAX_PRICE
        binding.sortSpinner.adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.filters_sort_types)
        )
    }

    private fun setupActions() {
        val binding = binding ?: return
        binding.back.setSafeOnClickListener { activity?.onBackPressed() }
        binding.category.setSafeOnClickListener {
            // The callback pops every back-stack entry up to and including the one named
            // "categories" before storing the category.
            NavigationManager.showMarketplaceCategory(activity, null, true, showOnlyExistingValues) { category ->
                activity?.supportFragmentManager?.popBackStack("categories", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                viewModel.setupCategory(category)
            }
        }
        binding.priceSlider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) {}
            // The price is stored only when the finger lifts, not at every step of a drag.
            override fun onStopTrackingTouch(slider: RangeSlider) = viewModel.setupPrice(slider.values)
        })
        binding.shippingSwitch.setOnCheckedChangeListener { _, checked -> viewModel.setupShipping(checked) }
        binding.sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position maps to SortType by ordinal, so the order of
                // filters_sort_types must match the SortType declaration. The filter is changed in
                // place, so filter observers are not notified.
                viewModel.filter.value?.sortType = SortType.entries[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.clear.setSafeOnClickListener { viewModel.setupFilter(null) }
        binding.doneButton.setSafeOnClickListener {
            // No callback fires when the filter is null, but the screen still closes.
            viewModel.filter.value?.let(didFilter)
            activity?.onBackPressed()
        }
    }

    private fun bindObservers() {
        // The whole row list is replaced and redrawn on each emission.
        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            adapter?.data = it
            adapter?.notifyDataSetChanged()
        }
        viewModel.filter.nonNullObserve(viewLifecycleOwner) { filter ->
            val binding = binding ?: return@nonNullObserve
            binding.tvSelectedCategory.text = filter.category?.title ?: ""
            // A null maxPrice puts the upper thumb at MAX_PRICE. For example, min 250 with no max
            // gives thumbs [200, 200] and the label "250 € +", while min 30 with max 80 gives [30,
            // 80] and "30 € - 80 €".
            val max = filter.maxPrice ?: MAX_PRICE
            binding.priceSlider.values = listOf(filter.minPrice.coerceIn(0f, max), max)
            binding.tvPrice.text = if (filter.maxPrice == null) String.format("%.0f € +", filter.minPrice)
            else String.format("%.0f € - %.0f €", filter.minPrice, max)
            binding.shippingSwitch.isChecked = filter.proOnly
            // The spinner selection is set back from the same ordinal mapping used in
            // onItemSelected.
            binding.sortSpinner.setSelection(filter.sortType.ordinal)
        }
    }
}
