/*
 * Displays a paged, filterable list of posts backed by SearchPostsViewModel. onViewCreated fetches
 * the view model first and then wires the list, pull-to-refresh, back button and filter button,
 * because every callback wired there reads channelsViewModel. Filter edits are written back to the
 * view model, the "Filtres (n)" label is recounted and a reload is started. Scrolling near the end
 * asks for another page, and three LiveData observers drive the adapter contents, a jump to the
 * top, and the loader versus list visibility.
 */
package com.galranex.mobile.ui.channels.marketplace

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.channels.recyclerview.ActivitiesAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.galranex.mobile.utils.widgets.FontText

class SearchPostsFragment : Fragment() {
    lateinit var channelsViewModel: SearchPostsViewModel
    private lateinit var layoutManager: LinearLayoutManager
    private var activitiesAdapter: ActivitiesAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    companion object {
        fun newInstance(): SearchPostsFragment {
            return SearchPostsFragment()
        }

        /**
         * The same Slide-from-end transition is used for both entering and leaving, with the
         * duration taken as milliseconds.
         */
        fun newInstance(duration: Int): SearchPostsFragment {
            val instance = SearchPostsFragment()
            val enterTransition = Slide(Gravity.END)
            enterTransition.duration = duration.toLong()
            instance.enterTransition = enterTransition
            instance.exitTransition = enterTransition

            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_posts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the view model outlives configuration changes; it must be
        // assigned before setupViews and bindObservers run.
        channelsViewModel =
            ViewModelProviders.of(this).get(SearchPostsViewModel::class.java)

        setupViews()
        bindObservers()
    }

    private fun setupViews() {
        setupRecyclerViews()
        // Runs after setupRecyclerViews, so scrollListener already exists when setupPullRefresh
        // resets it.
        setupPullRefresh()

        requireView().findViewById<ImageView>(R.id.back).setSafeOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<LinearLayout>(R.id.filters_layout).setSafeOnClickListener {
            // The callback receives the edited filter, stores it, refreshes the counter label,
            // then asks the view model to reload.
            NavigationManager.showCommunityFilters(context as? AppCompatActivity, channelsViewModel.filter) {
                channelsViewModel.filter = it
                setupFilters(channelsViewModel)
                channelsViewModel.loadFromAlgoliaIfNeeded()
            }
        }
    }

    /**
     * Example: attributes {a: [x], b: []}, a category set and showShareActivities false give 1 + 1
     * + 1 = 3, shown as "Filtres (3)"; both activity flags off still add only 1.
     */
    fun setupFilters(viewModel: SearchPostsViewModel) {
        // Active filters: non-empty attributes, the category, and a restricted activity type
        val complexCount =
            viewModel.filter.attributes.filter { it.value.isNotEmpty() }.keys.size + if (viewModel.filter.category != null) {
                1
            } else {
                0
            } + if (!viewModel.filter.showSearchActivities || !viewModel.filter.showShareActivities) {
                1
            } else {
                0
            }

        requireView().findViewById<FontText>(R.id.filters).text = "Filtres ($complexCount)"
    }

    private fun setupRecyclerViews() {
        activity?.let {
            layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            activitiesAdapter = ActivitiesAdapter(it).apply {
                showFeed = true
            }

            requireView().findViewById<RecyclerView>(R.id.activities_recyclerView).apply {
                layoutManager = this@SearchPostsFragment.layoutManager
                adapter = activitiesAdapter
            }

            // Plain clicks and "see comment" both open the detail screen; only didComment passes
            // the extra true argument.
            activitiesAdapter?.didClick = { data ->
                NavigationManager.showActivityDetails(activity as AppCompatActivity, data)
            }
            activitiesAdapter?.didSeeComment = { data ->
                NavigationManager.showActivityDetails(activity as AppCompatActivity, data)
            }
            activitiesAdapter?.didComment = { data ->
                NavigationManager.showActivityDetails(activity as AppCompatActivity, data, true)
            }
            // Like and unlike go through the view model, which also receives the hosting activity.
            activitiesAdapter?.didLike = { data ->
                channelsViewModel.like(data, it as AppCompatActivity)
            }
            activitiesAdapter?.didUnlike = { data ->
                channelsViewModel.unlike(data, it as AppCompatActivity)
            }
            // Channel presses are deliberately ignored on this screen.
            activitiesAdapter?.didPressChannel = {}
            activitiesAdapter?.didPressProfile = { data ->
                NavigationManager.showProfile(data, activity as AppCompatActivity)
            }
        }

        initScrollListener()
    }

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Paging is requested only when some data is already loaded, so an empty or
                // not-yet-loaded result never triggers loadData(true).
                if (!channelsViewModel.data.value.isNullOrEmpty()) {
                    channelsViewModel.loadData(true)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.activities_recyclerView)
            .addOnScrollListener(scrollListener!!)
    }

    private fun setupPullRefresh() {
        // Clears the endless-scroll page bookkeeping so paging counts start over.
        scrollListener?.resetState()
        requireView().findViewById<SwipeRefreshLayout>(R.id.pullrefresh).apply {
            setOnRefreshListener {
                channelsViewModel.loadFromAlgoliaIfNeeded()
            }

            // The refresh spinner travels from 0 to 200 pixels below the top, without scaling.
            setProgressViewOffset(false, 0, 200)
        }
    }

    private fun bindObservers() {
        channelsViewModel.data.nonNullObserve(viewLifecycleOwner) {
            // Each emission replaces the adapter contents with a fresh ArrayList copy and redraws
            // everything; it also stops the pull-to-refresh spinner started by the refresh
            // gesture.
            activity?.runOnUiThread {
                activitiesAdapter?.setData(ArrayList(it))
                activitiesAdapter?.notifyDataSetChanged()
                requireView().findViewById<SwipeRefreshLayout>(R.id.pullrefresh).isRefreshing = false
            }
        }

        channelsViewModel.scrollTop.nonNullObserve(viewLifecycleOwner) {
            // Only a true value scrolls; false emissions are ignored.
            if (it) {
                requireView().findViewById<RecyclerView>(R.id.activities_recyclerView).scrollToPosition(
                    0
                )
            }
        }

        // While loading, the list is removed from layout (GONE) and the loader shown; the reverse
        // when loading ends.
        channelsViewModel.loading.nonNullObserve(viewLifecycleOwner) {
            requireView().findViewById<RecyclerView>(R.id.activities_recyclerView).visibility =
                if (it) View.GONE else View.VISIBLE

            requireView().findViewById<ProgressBar>(R.id.loader).visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }
}
