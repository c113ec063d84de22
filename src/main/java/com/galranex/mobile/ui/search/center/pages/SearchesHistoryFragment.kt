/*
 * Shows the searches page: suggestions and saved searches from the shared view model's
 * searchesData, under their titles. A tap on either kind of row records a tracking event, opens
 * the marketplace results and closes the keyboard. Tapping a stored saved search also clears its
 * result counter and signals a reload, so the view model re-reads the saved searches and rebuilds
 * the rows.
 */
package com.galranex.mobile.ui.search.center.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.databinding.FragmentSearchesHistoryBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.search.center.SearchCenterViewModel
import com.galranex.mobile.ui.search.center.recyclerview.SearchesHistoryAdapter
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve

class SearchesHistoryFragment : Fragment() {

    /**
     * Exists only between onCreateView and onDestroyView; accesses use ?. so they are skipped
     * outside that span.
     */
    private var binding: FragmentSearchesHistoryBinding? = null

    /** The parent search centre's own, so a page the system recreates still shows its results. */
    private val viewModel: SearchCenterViewModel by viewModels({ requireParentFragment() })
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: SearchesHistoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchesHistoryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // The adapter is created first so the observer has a target for the first rows delivered.
        bindObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        this.activity?.let {
            layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            adapter = SearchesHistoryAdapter(it)

            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter

            // Entries with needToCreate are tracked as history clicks; the rest are tracked as
            // saved-search clicks and also get their counter reset and a reload posted.
            adapter?.didClickSavedSearch = { savedSearch ->

                if(savedSearch.needToCreate){
                    TrackerManager.trackEvent("search_history_clicked", null)
                }else{
                    TrackerManager.trackEvent("search_saved_clicked", null)
                    savedSearch.resultCounter = 0
                    // Posting true makes the view model call getSavedSearchs again and post fresh
                    // rows after the counter change.
                    MarketplaceManager.reloadSavedSearches.postValue(true)
                }

                // as? yields null when the activity is not a GalranexActivity, and that null is
                // passed on.
                NavigationManager.showMarketplaceResults(activity as? GalranexActivity,  predefinedTerm = savedSearch)
                closeKeyboard()
            }

            // The suggestion's title becomes the keyword and its category the search field string.
            adapter?.didClickSuggestion = { suggestion ->
                TrackerManager.trackEvent("search_suggestion_clicked", null)

                NavigationManager.showMarketplaceResults(activity as? GalranexActivity, keyword = suggestion.title, searchFieldString = suggestion.category)
                closeKeyboard()
            }
        }
    }

    private fun bindObservers() {
        viewModel.searchesData.nonNullObserve(viewLifecycleOwner) { data ->
            this.activity?.runOnUiThread {
                // Copied into a new list before the adapter takes it; unlike the members page, an
                // empty list shows no placeholder here.
                adapter?.setData(data.toMutableList())
                adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        fun newInstance() = SearchesHistoryFragment()
    }
}
