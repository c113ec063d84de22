/*
 * Shows a user's reviews in a vertical list inside a sliding-up panel and loads more as the list
 * scrolls. The fragment hands the user to ReviewsViewModel and connects the adapter's report and
 * profile callbacks back to it. It redraws the adapter whenever the view model's data LiveData
 * posts a new list. The view model must get the user before loading starts, and a loader row is
 * shown before the first response arrives.
 */
package com.galranex.mobile.ui.reviews

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentReviewsBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.services.responses.galranex.UsersResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.channels.recyclerview.ReviewsAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.galranex.mobile.utils.widgets.ExpandedPanelSlideListener

class ReviewsFragment : Fragment() {

    /**
     * Exists only between onCreateView and onDestroyView. Each access is null-safe, so callbacks
     * that run after the view is gone do nothing.
     */
    private var binding: FragmentReviewsBinding? = null

    /**
     * Assigned in setupRecyclerViews before initScrollListener passes it to the scroll listener.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var reviewsAdapter: ReviewsAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private val reviewsViewModel: ReviewsViewModel by viewModels()
    /**
     * Set by newInstance and copied into the view model in onViewCreated. While it is null, the
     * view model loads nothing.
     */
    var user: GalranexUser? = null

    companion object {
        /**
         * Builds the fragment with the user and one bottom slide used both to enter and to leave.
         * Its duration is taken from duration as milliseconds.
         */
        fun newInstance(user: GalranexUser, duration: Int): ReviewsFragment {
            val reviewsFragment = ReviewsFragment()
            reviewsFragment.user = user
            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            reviewsFragment.enterTransition = slide
            reviewsFragment.exitTransition = slide

            return reviewsFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentReviewsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before loadData, which skips the request when the view model has no user.
        reviewsViewModel.user = user

        setupViews()
        configActions()
        bindObservers()

        // Posts the reviews already held plus a trailing loader row, so the list shows progress at
        // once. loadData(false) then replaces that list when the response arrives.
        reviewsViewModel.setupData(showLoader = true)
        reviewsViewModel.loadData(false)

        TrackerManager.trackEvent("see_reviews", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    private fun setupViews() {
        // Registers the reviews list as the panel's scrollable child.
        binding?.slidingUpPanelLayout?.setScrollableView(binding?.activitiesRecyclerView)
        binding?.let {
            it.slidingUpPanelLayout.addPanelSlideListener(ExpandedPanelSlideListener(activity, it.container, 20f))
        }

        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        activity?.let { context ->
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            reviewsAdapter = ReviewsAdapter(context)
            reviewsAdapter?.limitHeight = false

            binding?.activitiesRecyclerView?.layoutManager = layoutManager
            binding?.activitiesRecyclerView?.adapter = reviewsAdapter

            reviewsAdapter?.didReport = { review ->
                reviewsViewModel.report(review)
            }

            // Only opens the profile when the details request succeeds and finds the user.
            reviewsAdapter?.didPressProfile = { user ->
                UserManager.getUsersDetails(listOf(user)) { response, success ->
                    val result = (response as? UsersResponse)?.data?.firstOrNull()
                    // Only the first user in the response is used, and it must be a GalranexUser.
                    // Otherwise the tap does nothing.
                    if (success && result is GalranexUser) {
                        (activity as? GalranexActivity)?.let { NavigationManager.showProfile(result, it) }
                    }
                }
            }
        }

        initScrollListener()
    }

    private fun initScrollListener() {
        // Each time the listener asks for another page, loadData(true) appends to the reviews
        // already held instead of replacing them.
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                reviewsViewModel.loadData(true)
            }
        }

        binding?.activitiesRecyclerView?.addOnScrollListener(scrollListener as EndlessRecyclerViewScrollListener)
    }

    private fun configActions() {
        binding?.back?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun bindObservers() {
        // The posted list is copied into a new ArrayList before the adapter gets it, so the
        // adapter never holds the LiveData's own list. notifyDataSetChanged then redraws every
        // row.
        reviewsViewModel.data.nonNullObserve(viewLifecycleOwner) { array ->
            activity?.runOnUiThread {
                reviewsAdapter?.setData(ArrayList(array))
                reviewsAdapter?.notifyDataSetChanged()
            }
        }
    }

}
