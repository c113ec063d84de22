/*
 * Shows one user's posts in a vertical list fed by a ProfilePostsViewModel. onViewCreated gets the
 * view model, builds the list and the adapter callbacks, starts observing the view model's data
 * and loading streams, and only then passes the user id and asks for the first page. Opening a
 * post or its comments shows a details screen, and when that screen reports back the first page is
 * reloaded. The scroll listener's onLoadMore requests the next page, while likes and unlikes go
 * straight to the view model.
 */
package com.galranex.mobile.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.ui.channels.recyclerview.ActivitiesAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener

class ProfilePostsFragment : Fragment() {

    lateinit var viewModel: ProfilePostsViewModel
    private lateinit var layoutManager: LinearLayoutManager
    private var activitiesAdapter: ActivitiesAdapter? = null
    /**
     * Reads the id that newInstance stored. With no arguments or no such key it yields an empty
     * string rather than null.
     */
    val userId: String get() = arguments?.getString("userId").orEmpty()
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    companion object {
        /**
         * Uses the same "userId" key that the userId getter reads. The arguments bundle is what
         * Android restores when it recreates the fragment.
         */
        fun newInstance(userId: String) = ProfilePostsFragment().apply {
            arguments = bundleOf("userId" to userId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profil_posts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is kept across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ProfilePostsViewModel::class.java)

        // setupViews must run first because the observers update the adapter and views that it
        // creates.
        setupViews()
        bindObservers()
        viewModel.userId = this.userId
        viewModel.setupPostsData()
        // loadNext false is the same call the detail-screen callbacks use to reload, whereas
        // paging passes true.
        viewModel.loadPostsData(loadNext = false)
    }

    private fun setupViews() {
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        val mActivity = activity as? AppCompatActivity
        if (mActivity != null) {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)

            activitiesAdapter = ActivitiesAdapter(context = mActivity).apply {
                limitHeight = false
            }

            this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
            this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = activitiesAdapter
            activitiesAdapter?.showFeed = true

            // Reload the posts once the details screen reports back
            activitiesAdapter?.didClick = {category ->
                NavigationManager.showActivityDetails(
                    from = mActivity,
                    category = category,
                ) {
                    viewModel.loadPostsData(loadNext = false)
                }
            }

            activitiesAdapter?.didSeeComment = {category ->
                NavigationManager.showActivityDetails(
                    from = mActivity,
                    category = category,
                ) {
                    viewModel.loadPostsData(loadNext = false)
                }
            }

            // Works like the two callbacks above, but opens details with addCommentPressed set.
            activitiesAdapter?.didComment = {category ->
                NavigationManager.showActivityDetails(
                    from = mActivity,
                    category = category,
                    addCommentPressed = true
                ) {
                    viewModel.loadPostsData(loadNext = false)
                }
            }

            activitiesAdapter?.didLike = { category ->
                viewModel.like(category, mActivity)
            }
            activitiesAdapter?.didUnlike = { category ->
                viewModel.unlike(category, mActivity)
            }
            // Profile taps are accepted and ignored on this screen.
            activitiesAdapter?.didPressProfile = { _ ->
            }
        }
        initScrollListener()
    }

    private fun initScrollListener() {

        val listener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Asks for more only when posts are already loaded. A null value (not loaded yet)
                // or an empty list never triggers paging.
                if (viewModel.data.value?.isNotEmpty() == true) {
                    viewModel.loadPostsData(loadNext = true)
                }
            }
        }
        scrollListener = listener
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(
            listener
        )
    }

    private fun bindObservers() {
        viewModel.data.nonNullObserve(owner = this) { activities ->
            activity?.runOnUiThread {
                activitiesAdapter?.setData(activities.toMutableList())
                activitiesAdapter?.notifyDataSetChanged()
            }
        }

        viewModel.loading.nonNullObserve(owner = this) { isLoading ->
            activity?.runOnUiThread {
                // Loading hides the list and shows the loader, and the reverse happens otherwise,
                // so only one of the two is visible.
                if (isLoading) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    view!!.findViewById<ProgressBar>(R.id.loader).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    view!!.findViewById<ProgressBar>(R.id.loader).visibility = View.GONE
                }
            }
        }
    }
}
