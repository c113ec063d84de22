/*
 * Lists wishlists in a vertical RecyclerView backed by the Koin-provided WishlistsViewModel.
 * onViewCreated wires the list, pull to refresh, the back button, the data observer and insets, in
 * that order. Scrolling near the end asks the view model for the next page, while pull to refresh
 * reloads from the start and resets the scroll listener. Each data emission replaces the adapter
 * contents and stops the refresh spinner. The binding is released in onDestroyView, so every view
 * access goes through a null check.
 */
package com.galranex.mobile.ui.wishlists

import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.FragmentWishlistsBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.presentation.wishlist.WishlistsViewModel
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.wishlists.recyclerview.WishlistsAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class WishlistsFragment: Fragment() {

    private var binding: FragmentWishlistsBinding? = null

    private var adapter: WishlistsAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    private val viewModel: WishlistsViewModel by viewModel()

    companion object {
        fun newInstance(duration: Int): WishlistsFragment {
            // The same transition is used for entering and exiting
            val slide = Slide(Gravity.BOTTOM)
            // The duration is in milliseconds, and the slide comes from the bottom edge.
            slide.duration = duration.toLong()
            return WishlistsFragment().apply {
                enterTransition = slide
                exitTransition = slide
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentWishlistsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        configActions()
        bindObservers()
        manageEdgeToEdge()
        TrackerManager.trackEvent("see_wishlists", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so later callbacks find a null binding and do
        // nothing.
        binding = null
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(false, true, true)
    }

    private fun setupViews() {
        if (!isAdded) return
        setupRecyclerViews()
        setupPullRefresh()
    }

    private fun setupRecyclerViews() {
        // Without an activity this returns before layoutManager is assigned, which also skips
        // initScrollListener, the code that reads that lateinit field.
        val context = activity ?: return

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = WishlistsAdapter(context)

        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }

        // The adapter's didCreate callback opens the details screen for the item it passes.
        adapter?.didCreate = { wishlistItem ->
            NavigationManager.showWishlistDetails(wishlistItem, (activity as? GalranexActivity))
        }

        initScrollListener()
    }

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Paging is requested only once some data is present, so an empty list never
                // triggers a next page load.
                if (viewModel.data.value?.isNotEmpty() == true) {
                    viewModel.loadData(true)
                }
            }
        }.apply {
            binding?.recyclerView?.addOnScrollListener(this)
        }
    }

    private fun setupPullRefresh() {
        binding?.pullrefresh?.setOnRefreshListener {
            viewModel.loadData(false)
            // The scroll listener is reset together with the fresh load so that its paging follows
            // the restarted list.
            scrollListener?.resetState()
        }
        // Places the refresh spinner between 0 and 200 pixels from the top, without scaling.
        binding?.pullrefresh?.setProgressViewOffset(false, 0, 200)
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun bindObservers() = with(viewModel) {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed.
        data.nonNullObserve(this@WishlistsFragment.viewLifecycleOwner) { data ->
            activity?.runOnUiThread {
                binding?.pullrefresh?.isRefreshing = false
                // The adapter gets its own copy, so later changes to the emitted list do not alter
                // what is shown.
                adapter?.data = ArrayList(data)
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
