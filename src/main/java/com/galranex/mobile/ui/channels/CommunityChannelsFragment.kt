/*
 * Shows a scrolling, pull-to-refresh feed of activities from CommunityChannelsViewModel, sending
 * taps to detail and profile screens through NavigationManager and likes to the view model.
 * onViewCreated gets the view model, then setupViews builds the list, paging and refresh
 * listeners, then bindObservers ties the view model's LiveData to the adapter, the loader and the
 * scroll position. The scroll listener is created inside setupRecyclerViews, so setupPullRefresh,
 * which runs after it, finds it set. Observers use viewLifecycleOwner, so they stop when the view
 * is destroyed.
 */
package com.galranex.mobile.ui.channels

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.models.getstream.Actor
import com.galranex.mobile.ui.channels.recyclerview.ActivitiesAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import kotlinx.android.synthetic.main.fragment_community_channels.view.*

class CommunityChannelsFragment : Fragment() {

    private lateinit var channelsViewModel: CommunityChannelsViewModel
    private lateinit var layoutManager: LinearLayoutManager
    private var activitiesAdapter: ActivitiesAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    companion object {
        fun newInstance(): CommunityChannelsFragment {
            return CommunityChannelsFragment()
        }

        /**
         * One Slide from the end edge serves as both enter and exit transition, and its duration
         * is in milliseconds.
         */
        fun newInstance(duration: Int): CommunityChannelsFragment {
            return CommunityChannelsFragment().apply {
                val slide = Slide(Gravity.END)
                slide.duration = duration.toLong()
                enterTransition = slide
                exitTransition = slide
            }
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_community_channels, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to the fragment rather than its view,
        // and it must be assigned before bindObservers reads its LiveData.
        channelsViewModel = ViewModelProviders.of(this).get(CommunityChannelsViewModel::class.java)
        setupViews()
        bindObservers()
    }

    private fun setupViews() {
        val backButton: ImageView = requireView().findViewById(R.id.back)
        backButton.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        setupRecyclerViews()
        setupPullRefresh()
    }

    private fun setupRecyclerViews() {
        // The adapter is built with the host activity as its context, and every callback below
        // opens screens from that activity.
        activity?.let { safeActivity ->
            layoutManager = LinearLayoutManager(safeActivity)
            activitiesAdapter = ActivitiesAdapter(safeActivity)
            activitiesAdapter?.showFeed = true
            requireView().activities_recyclerView.layoutManager = layoutManager
            requireView().activities_recyclerView.adapter = activitiesAdapter

            activitiesAdapter?.didClick = {
                NavigationManager.showActivityDetails(activity as AppCompatActivity, it)
            }

            activitiesAdapter?.didSeeComment = {
                NavigationManager.showActivityDetails(activity as AppCompatActivity, it)
            }

            // Same target as didClick and didSeeComment, but with the extra true argument passed
            // to showActivityDetails.
            activitiesAdapter?.didComment = {
                NavigationManager.showActivityDetails(activity as AppCompatActivity, it, true)
            }
            activitiesAdapter?.didLike = {
                channelsViewModel.like(it, safeActivity as AppCompatActivity)
            }

            activitiesAdapter?.didUnlike = {
                channelsViewModel.unlike(it, safeActivity as AppCompatActivity)
            }

            // Channel presses are deliberately ignored on this screen.
            activitiesAdapter?.didPressChannel = { }

            activitiesAdapter?.didPressProfile = { actor: Actor ->
                NavigationManager.showProfile(actor, activity as AppCompatActivity)
            }
        }

        initScrollListener()
    }


    private fun initScrollListener() {
        scrollListener =
                object : EndlessRecyclerViewScrollListener(layoutManager) {
                    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                        // Further pages are requested only when data already holds at least one
                        // item; a null or empty list means scrolling never calls loadData(true).
                        val canLoadMore = channelsViewModel.data.value?.isNotEmpty() ?: false
                        if (canLoadMore) {
                            channelsViewModel.loadData(true)
                        }
                    }
                }

        requireView().activities_recyclerView.addOnScrollListener(scrollListener!!)
    }

    private fun setupPullRefresh() {
        // Clears the listener's paging counters once at setup; pull-refresh itself does not reset
        // them.
        scrollListener?.resetState()
        requireView().pullrefresh.setOnRefreshListener {
            channelsViewModel.loadData(false)
        }
        // The refresh spinner is placed between offsets 0 and 200 px from the top.
        requireView().pullrefresh.setProgressViewOffset(false, 0, 200)
    }

    private fun bindObservers() {
        channelsViewModel.data.nonNullObserve(viewLifecycleOwner) { activities ->
            activity?.runOnUiThread {
                activitiesAdapter?.setData(ArrayList(activities))
                activitiesAdapter?.notifyDataSetChanged()
                requireView().pullrefresh.isRefreshing = false
            }
        }

        channelsViewModel.scrollTop.nonNullObserve(viewLifecycleOwner) { submit ->
            if (submit) {
                requireView().activities_recyclerView.scrollToPosition(0)
            }
        }
        channelsViewModel.loading.nonNullObserve(viewLifecycleOwner) { isLoading ->
            // loader
            requireView().loader.visibility = if (isLoading) View.VISIBLE else View.GONE
            requireView().activities_recyclerView.visibility = if (isLoading) View.GONE else View.VISIBLE
        }
    }

}
