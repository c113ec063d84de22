/*
 * Shows one level of a marketplace category tree in a fragment that slides in from the end edge.
 * The view model gets the two argument flags and the current category, and its data stream refills
 * the adapter. Tapping a category that has subcategories opens another instance of this screen
 * through NavigationManager with the same callback, so a pick at any depth reaches the caller that
 * opened the first level. Tapping a category with no subcategories, or the "all" row, calls
 * didSelectCategory directly. The binding exists only between onCreateView and onDestroyView, so
 * every view access goes through safe calls.
 */
package com.galranex.mobile.ui.sell.categories

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentMarketplaceCategoriesBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.sell.categories.recyclerview.MarketplaceCategoriesAdapter
import com.quarelix.utils.extensions.afterTextChanged
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class MarketplaceCategoriesFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; null while the fragment has no view.
     */
    private var binding: FragmentMarketplaceCategoriesBinding? = null
    private val viewModel by viewModels<MarketplaceCategoriesViewModel>()
    private var adapter: MarketplaceCategoriesAdapter? = null
    /**
     * Assigned only inside setupRecyclerViews when an activity is attached.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * newInstance keeps the category's id and the flags in the arguments, so a fragment the system
     * recreates shows the same level, finding the category again among the loaded ones. The
     * selection callback can't go in a Bundle: a recreated fragment's pick reaches no caller.
     */
    var category: MarketplaceCategory? = null
        get() = field ?: MarketplaceManager.categories.firstOrNull { it.id == arguments?.getString("categoryId") }
    /**
     * requireArguments throws if the fragment was built without arguments; newInstance always sets
     * them.
     */
    val showAllCategory: Boolean get() = requireArguments().getBoolean("showAllCategory")
    val showOnlyExistingValues: Boolean get() = requireArguments().getBoolean("showOnlyExistingValues")
    var didSelectCategory: (MarketplaceCategory?) -> Unit = { _ -> }

    companion object {
        fun newInstance(
            category: MarketplaceCategory?,
            didSelectCategory: (MarketplaceCategory?) -> Unit,
            duration: Int,
            showAllCategory: Boolean,
            showOnlyExistingValues: Boolean
        ): MarketplaceCategoriesFragment {
            val fragment = MarketplaceCategoriesFragment()
            fragment.arguments = bundleOf(
                "categoryId" to category?.id,
                "showAllCategory" to showAllCategory,
                "showOnlyExistingValues" to showOnlyExistingValues
            )
            // Assigning the object directly means the getter only falls back to the id lookup
            // after recreation.
            fragment.category = category
            fragment.didSelectCategory = didSelectCategory
            // One Slide instance serves as both enter and exit transition, so both use the same
            // edge and duration.
            val slide = Slide(Gravity.END)
            slide.duration = duration.toLong()
            fragment.enterTransition = slide
            fragment.exitTransition = slide
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMarketplaceCategoriesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both flags reach the view model before setupCategories at the end of this method.
        // setupViews creates the adapter before bindObservers, so the observer's adapter calls do
        // not land on null.
        viewModel.showOnlyExistingValues = showOnlyExistingValues
        viewModel.showAllCategories = showAllCategory
        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()
        viewModel.setupCategories(category)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(
            top = true,
            bottom = true
        )
        activity?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView)
                .isAppearanceLightStatusBars = true
        }
    }

    private fun setupViews() {
        // With no category (the root level), the generic string is the title.
        binding?.title?.text = category?.title ?: getString(R.string.marketplace_categories)
        if (showAllCategory)
            binding?.allCategory?.visibility = View.VISIBLE
        else
            binding?.allCategory?.visibility = View.GONE
        // Each text change goes both to the view model and to the adapter's search field.
        binding?.search?.afterTextChanged {
            viewModel.search(it)
            adapter?.search = it
        }
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        activity?.let {
            layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            adapter = MarketplaceCategoriesAdapter(it)
            binding?.categoriesRecyclerView?.layoutManager = layoutManager
            binding?.categoriesRecyclerView?.adapter = adapter
            adapter?.parentCategory = category
            adapter?.didClick = { category ->
                activity?.let { safeActivity ->
                    closeKeyboard()
                    // A category with children opens a deeper level and passes the same
                    // didSelectCategory along. A category without children is the final choice.
                    if (category.subcategories.isNotEmpty()) {
                        NavigationManager.showMarketplaceCategory(
                            activity = safeActivity as GalranexActivity,
                            category = category,
                            showAllCategory = showAllCategory,
                            disableSealAnimation = false,
                            didSelectCategory = didSelectCategory
                        )
                    } else {
                        didSelectCategory(category)
                    }
                }
            }
        }
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            // The keyboard is closed after the back action has been issued.
            activity?.onBackPressed()
            closeKeyboard()
        }
        binding?.allCategory?.setSafeOnClickListener {
            closeKeyboard()
            // The "all" row selects the category this level shows. At the root, where category is
            // null, it reports null.
            category?.let {
                didSelectCategory(it)
            } ?: run {
                didSelectCategory(null)
            }
        }
    }

    private fun bindObservers() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and restart with
        // a new view.
        viewModel.data.nonNullObserve(viewLifecycleOwner) { data ->
            activity?.runOnUiThread {
                // The adapter gets its own ArrayList copy of the emitted list, then a full refresh
                // redraws every row.
                adapter?.setData(ArrayList(data))
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
