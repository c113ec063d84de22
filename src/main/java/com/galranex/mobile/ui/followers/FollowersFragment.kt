/*
 * Shows a scrollable, paged list of either a profile's followers or the accounts it follows,
 * inside a sliding panel, with a count header above it. The profile and the list choice come from
 * newInstance and are copied into FollowersViewModel when the view is first created. After
 * recreation these plain fields are null again, so they are read back from the view model instead.
 * List updates flow from the view model's LiveData into ProfileListAdapter. Scrolling near the end
 * requests the next page, and resuming with shouldReload set reloads from the start.
 */
package com.galranex.mobile.ui.followers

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
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentFollowersBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import com.galranex.mobile.utils.widgets.ExpandedPanelSlideListener

class FollowersFragment : Fragment() {

    /**
     * Set in onCreateView; every use goes through ?. so calls made without a view do nothing.
     */
    private var binding: FragmentFollowersBinding? = null

    /**
     * Not saved in arguments, so it is null after the system recreates the fragment.
     */
    var profile: GalranexUser? = null
    var followers = false
    private lateinit var layoutManager: LinearLayoutManager

    private var profilesAdapter: ProfileListAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Invoked once from onDestroy.
     */
    var onCloseCallback: ((Unit) -> Unit)? = null

    /**
     * Set from outside the fragment; onResume consumes it and clears it.
     */
    var shouldReload: Boolean = false;

    private val followersViewModel : FollowersViewModel by viewModels()

    companion object {
        const val FRAGMENT_TAG = "FollowersFragment"

        // The one Slide from the bottom serves as both enter and exit transition, and duration is
        // in milliseconds.
        fun newInstance(
            profile: GalranexUser,
            followers: Boolean,
            duration: Int,
            onCloseCallback: ((Unit) -> Unit)? = null
        ) : FollowersFragment {
            val profileFragment = FollowersFragment()
            profileFragment.profile = profile
            profileFragment.followers = followers
            profileFragment.onCloseCallback = onCloseCallback

            val slide = Slide(Gravity.BOTTOM)
            slide.duration = duration.toLong()
            profileFragment.enterTransition = slide
            profileFragment.exitTransition = slide

            return profileFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFollowersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null profile means newInstance built this fragment, so it seeds the view model;
        // otherwise the view model's copy is restored.
        if (profile != null) {
            followersViewModel.profile = profile
            followersViewModel.followers = followers
        } else {
            profile = followersViewModel.profile
            followers = followersViewModel.followers
        }
        setupViews()
        configActions()
        bindObservers()
        // Seeds the list with no profiles. Offset stays 0 and, while the profile counts more, a
        // loader row is the only item. No request is made here.
        followersViewModel.setupData(listOf())
    }

    override fun onResume() {
        super.onResume()

        // Cleared before loading so the reset happens only once per request.
        if (shouldReload) {
            shouldReload = false
            followersViewModel.loadData(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not when only its view is.
        onCloseCallback?.invoke(Unit)
    }

    /**
     * Private
     */

    private fun setupViews() {
        if (followers) {
            // The header counts nbFollowers or nbFollowees, to match what the view model compares
            // offset against.
            profile?.let { updateHeader(it.nbFollowers) }

        } else {
            profile?.let { updateHeader(it.nbFollowees) }
        }
        // Lets the sliding panel know which child scrolls, so list scrolls and panel drags are
        // told apart.
        binding?.slidingUpPanelLayout?.setScrollableView(binding?.subscribersRecyclerView)
        binding?.let {
            it.slidingUpPanelLayout?.addPanelSlideListener(ExpandedPanelSlideListener(activity, it.container, 20f))
        }

        setupRecyclerViews()
    }

    private fun updateHeader(size: Int) {
        if (followers) {
            // Only sizes above 1 take the plural string, so 0 and 1 both read singular, e.g. "0 "
            // plus profile_subscriber.
            if (size > 1) {
                binding?.followersTitle?.text = "$size ${resources.getString(R.string.profile_subscribers)}"
            } else {
                binding?.followersTitle?.text = "$size ${resources.getString(R.string.profile_subscriber)}"
            }
        } else {
            if (size > 1) {
                binding?.followersTitle?.text = "$size ${resources.getString(R.string.profile_subscriptions)}"
            } else {
                binding?.followersTitle?.text = "$size ${resources.getString(R.string.profile_subscription)}"
            }
        }
    }

    private fun setupRecyclerViews() {
        // The layout manager and adapter are created only while an activity is attached.
        activity?.let {
            // - Layout manager
            layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)

            // - Adapters
            profilesAdapter = ProfileListAdapter(it)

            binding?.subscribersRecyclerView?.layoutManager = layoutManager
            binding?.subscribersRecyclerView?.adapter = profilesAdapter

            // - Adapter callbacks
            profilesAdapter?.didClick = { profileClicked ->
                activity?.let { activity ->
                    NavigationManager.showProfile(profileClicked, activity as GalranexActivity)
                }
            }

            // Only the signed-in user's own followees list recounts its header live from the
            // adapter.
            profilesAdapter?.onFollowedSizeChanged = { nbFollowed ->
                if (!followers && profile?.userId == UserManager.galranexUser?.userId) {
                    updateHeader(nbFollowed)
                }
            }
        }

        // Pagination
        initScrollListener()
    }

    private fun initScrollListener() {
        // Each onLoadMore asks for the next page. The view model ignores it while a request is in
        // flight or when no profile is set.
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                followersViewModel.loadData(true)
            }
        }
        binding?.subscribersRecyclerView?.addOnScrollListener(scrollListener!!)
    }

    private fun configActions() {
        binding?.back?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Bindings
     */

    private fun bindObservers() {
        // Bound to the view lifecycle so updates stop when the view is destroyed. Each update
        // copies the list and redraws the whole adapter.
        followersViewModel.data.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                profilesAdapter?.setData(ArrayList(it))
                profilesAdapter?.notifyDataSetChanged()
            }
        }
    }

}
