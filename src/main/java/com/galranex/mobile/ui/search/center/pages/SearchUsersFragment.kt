/*
 * Shows the members page of the search centre: a vertical list fed by the shared view model's
 * usersData, with a placeholder when the list is empty. Tapping a member closes the keyboard,
 * records a tracking event and opens that member's profile.
 */
package com.galranex.mobile.ui.search.center.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galranex.mobile.databinding.FragmentSearchUsersBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.search.center.SearchCenterViewModel
import com.galranex.mobile.ui.search.center.recyclerview.SearchUsersAdapter
import com.galranex.mobile.utils.extensions.closeKeyboard
import com.galranex.mobile.utils.extensions.nonNullObserve

/**
 * The view model is the parent search centre's own, so a page the system recreates still shows
 * its results.
 */
class SearchUsersFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through ?. and is
     * skipped while no view exists.
     */
    private var binding: FragmentSearchUsersBinding? = null

    private val viewModel: SearchCenterViewModel by viewModels({ requireParentFragment() })
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: SearchUsersAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchUsersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews runs first so the adapter exists before the observer can deliver rows.
        setupViews()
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
        // With no attached activity the adapter stays null and later row updates are dropped.
        this.activity?.let {
            layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            adapter = SearchUsersAdapter(it)

            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter

            adapter?.didClick = { user ->
                closeKeyboard()
                TrackerManager.trackEvent("search_user_clicked", null)
                NavigationManager.fromProduct = true
                activity?.let { NavigationManager.showProfile(user, it as GalranexActivity, user) }
            }
        }
    }

    private fun bindObservers() {
        viewModel.usersData.nonNullObserve(viewLifecycleOwner) { data ->
            this.activity?.runOnUiThread {
                // The rows are copied so the adapter holds its own list; notifyDataSetChanged then
                // redraws every row.
                this.adapter?.setData(data.toMutableList())
                this.adapter?.notifyDataSetChanged()

                // Any non-empty user list also carries a Membres title row, so the placeholder
                // shows exactly when there are no users.
                this.binding?.placeholder?.visibility = if(data.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        fun newInstance() = SearchUsersFragment()
    }
}
