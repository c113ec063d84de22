/*
 * Shows the marketplace search screen, with one list of saved searches and search sections and
 * another of marketplace categories, and routes taps to navigation and tracking. onViewCreated
 * builds the adapters, wires the click actions and observers, pads the header for insets, then
 * asks the view model for the categories under `category`. The view model's data fills the
 * categories list. Each emission of MarketplaceManager.reloadSavedSearches rebuilds the sections
 * list from MarketplaceManager.savedSearchs and ContentManager.searchSections. The binding exists
 * only between onCreateView and onDestroyView, so every view access goes through it nullably.
 */
package com.galranex.mobile.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentSearchBinding
import com.galranex.mobile.managers.ContentManager
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.contentful.MarketplaceCategory
import com.galranex.mobile.models.marketplace.SearchType
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.search.recyclerview.SearchSectionAdapter
import com.galranex.mobile.ui.sell.categories.recyclerview.MarketplaceCategoriesAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import kotlin.math.min

class SearchMarketplaceFragment : Fragment() {
    private val viewModel by viewModels<SearchViewModel>()
    private var searchType: SearchType? = SearchType.PRODUCTS
    private var adapter: MarketplaceCategoriesAdapter? = null
    private var searchSectionAdapter: SearchSectionAdapter? = null
    private var binding: FragmentSearchBinding? = null
    /**
     * Public so the creator can set it. It is read only in onViewCreated, so a change made after
     * the view exists does not reload the categories.
     */
    var category: MarketplaceCategory? = null
    private var start = false
    private var showSavedSearchs = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent is not attached here because the fragment manager adds the returned root
        // itself.
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    companion object {
        fun newInstance(): SearchMarketplaceFragment {
            return SearchMarketplaceFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
        bindObservers()
        manageEdgeToEdge()
        // Runs last, after the adapters and observers exist, so the loaded categories have
        // somewhere to go.
        viewModel.setupCategories(category)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released. Later callbacks then find null
        // and skip their view updates.
        binding = null
    }
    // region Setup

    private fun setupViews() {
        setupRecyclerViews()
        binding?.search?.clearFocus()
        setupSearchSpinner()
    }

    private fun manageEdgeToEdge(){
        binding?.headerComponents?.applyInsetsPadding(
            top = true,
        )
    }

    // The spinner adapter is built but never attached to a view
    private fun setupSearchSpinner() {
        val searchOptions = listOf(
            "Rechercher un article",
            "Rechercher un utilisateur"
        )

        val adapter = ArrayAdapter(
            App.instance.applicationContext,
            R.layout.spinner_item,
            searchOptions
        )

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    // endregion
    // region RecyclerViews


    private fun setupRecyclerViews() {
        // The activity serves as the context for the layout managers and adapters. If the fragment
        // has no activity, nothing is built and both adapters stay null, so the observers below do
        // nothing.
        activity?.run {
            val llM = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            searchSectionAdapter = SearchSectionAdapter(this)
            binding?.sectionsRecyclerView?.layoutManager = llM
            binding?.sectionsRecyclerView?.adapter = searchSectionAdapter
            // A saved search with needToCreate true is tracked as a history click and any other as
            // a saved click. Its resultCounter is reset to 0 and a reload is posted, which
            // rebuilds the sections list through the observer below. The results screen then opens
            // for that search.
            searchSectionAdapter?.didClickSavedSearch = {
                if(it.needToCreate == true){
                    TrackerManager.trackEvent("search_history_clicked", null)
                } else {
                    TrackerManager.trackEvent("search_saved_clicked", null)
                }
                it.resultCounter = 0
                MarketplaceManager.reloadSavedSearches.postValue(true)
                NavigationManager.showMarketplaceResults(activity as? GalranexActivity,savedSearch = it)
            }
            val llMCategories = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            adapter = MarketplaceCategoriesAdapter(this)
            binding?.categoriesRecyclerView?.layoutManager = llMCategories
            binding?.categoriesRecyclerView?.adapter = adapter
            adapter?.didClick = { category ->
                activity?.let {
                    // Opens the category picker. When a category is selected there, results open
                    // for it, but the tracked category_name is the title of the category tapped
                    // here, not the selected one.
                    NavigationManager.showMarketplaceCategory(activity = it as GalranexActivity, category = category, true){ selectedCategory ->
                        NavigationManager.showMarketplaceResults(context as? GalranexActivity, selectedCategory, false)
                        TrackerManager.trackEvent(
                            "marketplace_clicked_category",
                            object : HashMap<String, Any>() {
                                init {
                                    put("category_name", category.title)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    // endregion

    // region Config actions

    private fun configActions() {
        binding?.allCategory?.setSafeOnClickListener {
            TrackerManager.trackEvent(
                "marketplace_clicked_all_categories",
                object : HashMap<String, Any>() {
                    init {
                        // Adds the remote-config value under the key abtest_filters to the event.
                        put("abtest", UserManager.remoteConfig.getString("abtest_filters"))
                    }
                }
            )
            // A null category opens results that are not limited to any category.
            NavigationManager.showMarketplaceResults(context as? GalranexActivity, null, false)
        }
        binding?.searchIcon?.setSafeOnClickListener {
            focusSearch()
        }
        binding?.search?.setSafeOnClickListener {
            focusSearch()
        }
    }

    /**
     * The search icon and the search field both call this, so the search center opens rather than
     * any typing happening on this screen.
     */
    fun focusSearch() {
        NavigationManager.showSearchCenter(activity as? GalranexActivity)
    }

    // endregion

    // region Observers

    private fun bindObservers() {
        viewModel.data.nonNullObserve(viewLifecycleOwner) { data ->
            activity?.runOnUiThread {
                // Passes a fresh copy of the list, so the adapter does not hold the view model's
                // list instance.
                adapter?.setData(ArrayList(data))
                adapter?.notifyDataSetChanged()
            }
        }

        // The emitted value is ignored. Any emission only triggers a rebuild from
        // MarketplaceManager.savedSearchs.
        MarketplaceManager.reloadSavedSearches.nonNullObserve(viewLifecycleOwner) { savedSearchs ->
            activity?.runOnUiThread {
                val results = arrayListOf<Any>()
                val history = MarketplaceManager.savedSearchs
                if (!history.isNullOrEmpty()) {
                    binding?.savedSearchesTitle?.visibility = View.VISIBLE
                    MarketplaceManager.savedSearchs?.let { searchs ->
                        results.addAll(searchs.subList(0, min(3, searchs.size)))
                        if(searchs.size>3){
                            results.add("see all")
                        }
                    }
                } else {
                    binding?.savedSearchesTitle?.visibility = View.GONE
                }
                // Sections always come after the saved searches. A null sections value adds
                // nothing.
                results.addAll(ContentManager.searchSections.value ?: arrayListOf())
                searchSectionAdapter?.setData(ArrayList(results))
                searchSectionAdapter?.notifyDataSetChanged()
            }
        }
    }

    // endregion
}
