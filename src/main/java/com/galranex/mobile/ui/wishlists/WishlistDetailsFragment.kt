/*
 * Shows one wishlist's products in a two-column staggered grid with paging and pull-to-refresh,
 * and lets the list's creator rename, share or delete it. The wishlist set through newInstance is
 * handed to WishlistDetailsViewModel in onViewCreated, which starts the first load before views,
 * actions and observers are set up. The view model's data, loading and resetScroll LiveData drive
 * the adapter contents, the loader and the empty placeholder. Scrolling near the end requests the
 * next page, and pull-to-refresh reloads from the start. Deleting a list calls WishlistsManager,
 * removes the list's loaded products from the user's favorites, saves the user and leaves the
 * screen.
 */
package com.galranex.mobile.ui.wishlists

import android.content.Intent
import android.os.Bundle
import android.app.AlertDialog
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentWishlistDetailsBinding
import com.galranex.mobile.managers.MessageManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.utils.extensions.applyInsetsPadding
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener

class WishlistDetailsFragment : Fragment() {
    companion object {
        fun newInstance(
            wishlist: Wishlist?,
            duration: Int
        ): WishlistDetailsFragment {
            // The wishlist and the transition are set on the new instance before it is attached,
            // so onViewCreated and setupViews can already read them.
            return WishlistDetailsFragment().apply {
                this.wishlist = wishlist
                // One Slide from the bottom serves as both the enter and the exit transition, and
                // duration is converted to a Long for it.
                val slideTransition = Slide(Gravity.BOTTOM).apply {
                    this.duration = duration.toLong()
                }
                enterTransition = slideTransition
                exitTransition = slideTransition
            }
        }
    }

    /**
     * Set in onCreateView. Every later access goes through a safe call, so code that runs without
     * a view does nothing instead of throwing.
     */
    private var binding: FragmentWishlistDetailsBinding? = null

    /**
     * Read by setupViews, the options menu, sharing and the adapter, and copied to the view model
     * when the view is created.
     */
    var wishlist: Wishlist? = null

    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private var adapter: MarketplaceAdapter? = null
    /**
     * Assigned only inside setupRecyclerViews when an activity exists. initScrollListener is
     * called from the same block, so the listener never reads it before it is set.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager

    private val viewModel: WishlistDetailsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentWishlistDetailsBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The wishlist is passed to the view model before loadData is called, so the first load
        // already has the list.
        viewModel.wishlist = this.wishlist
        viewModel.loadData()

        setupViews()
        manageEdgeToEdge()
        configActions()
        bindObservers()

        // Fires each time the view is created, including when the fragment returns from the back
        // stack.
        TrackerManager.trackEvent(
            name = "see_wishlist_details",
            properties = null
        )
    }

    private fun manageEdgeToEdge() {
        binding?.root?.applyInsetsPadding(top = true, bottom = true)
    }

    private fun setupViews() {
        if (!isAdded) return
        binding?.title?.text = wishlist?.name ?: ""
        // The options button shows only for a non-default list whose creator is the current user.
        // The complete button and the separator need only the creator match, so a user's own
        // default list shows them but hides the options.
        binding?.wishlistOptions?.isVisible =
            wishlist?.default != true && wishlist?.creatorId == UserManager.user?.id
        binding?.complete?.isVisible = wishlist?.creatorId == UserManager.user?.id
        binding?.separator?.isVisible = wishlist?.creatorId == UserManager.user?.id

        setupRecyclerViews()
        setupPullRefresh()
        setupOptionsSpinner()
    }

    private fun share() {
        TrackerManager.trackEvent(
            name = "wishlist_shared",
            properties = wishlist?.trackingParameters()
        )

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND

        // When wishlist is null, the intent is sent with no text.
        wishlist?.let {
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.wishlist_share).format(
                    it.name,
                    it.id
                )
            )
        }

        sendIntent.type = "text/plain"
        // A null chooser title lets the system choose its own heading.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    private fun setupOptionsSpinner() {
        val optionsAdapter = WishlistSpinnerAdapter().apply {
            // The positions of these labels must match the when below: 0 renames, 1 shares, and
            // any other index deletes after confirmation.
            this.data = listOf("Renommer", "Partager", "Supprimer")
        }

        optionsAdapter.didClick = {
            when (it) {
                0 -> {
                    NavigationManager.showWishlistName(
                        activity as? GalranexActivity,
                        update = true,
                        wishlist
                    ) {
                        // The callback may arrive off the main thread. It is posted to the UI
                        // thread and skipped once the fragment is detached. The title is reread
                        // from wishlist.name.
                        activity?.runOnUiThread {
                            if (!isAdded) return@runOnUiThread
                            binding?.title?.text = wishlist?.name ?: ""
                        }
                    }
                }

                1 -> {
                    share()
                }

                else -> {
                    context?.let {
                        AlertDialog.Builder(it)
                            .setMessage("Êtes-vous sûr·e de vouloir supprimer cette liste ?")
                            .setPositiveButton("Oui") { _, _ ->
                                TrackerManager.trackEvent(
                                    name = "wishlist_deleted",
                                    properties = wishlist?.trackingParameters()
                                )

                                // Setting loading to true hides the grid and placeholder and shows
                                // the loader until the delete callback answers.
                                wishlist?.let { wishlist ->
                                    viewModel.loading.postValue(true)

                                    WishlistsManager.deleteWishlist(
                                        wishlist = wishlist,
                                        callback = { _, success ->
                                            // A failed delete keeps the favorites and the screen, and
                                            // shows the generic error.
                                            if (!success) {
                                                // Setting loading back to false restores the grid,
                                                // since the screen stays open after a failed delete.
                                                viewModel.loading.postValue(false)
                                                MessageManager.displayShortMessage(App.instance.getString(R.string.generic_error), false, App.instance.applicationContext)
                                                return@deleteWishlist
                                            }

                                            UserManager.user?.let { user ->
                                                // Keep only favorites that are not products of the loaded list
                                                val favorites = user.favorites.filter { favorite ->
                                                    (viewModel.data.value as? List<Any>)
                                                        ?.filterIsInstance<Product>()
                                                        ?.map { it.id ?: 0 }
                                                        ?.contains(favorite) == false
                                                }

                                                // The filter keeps only favorites whose ids do not
                                                // belong to the products loaded so far. Example:
                                                // favorites 3, 7, 9 with loaded products 7 and 9
                                                // leaves 3, and a product with a null id counts as
                                                // 0.
                                                user.favorites = ArrayList(favorites)
                                                UserManager.updateFirestoreUser(user)
                                            }

                                            activity?.runOnUiThread {
                                                if (!isAdded) return@runOnUiThread
                                                // The screen closes only after a successful delete,
                                                // posted to the UI thread and skipped when the
                                                // fragment is no longer added.
                                                activity?.onBackPressed()
                                            }
                                        })
                                }
                            }
                            .setNegativeButton("Non") { _, _ -> }
                            .show()
                    }

                }
            }
        }

        binding?.optionsSpinner?.adapter = optionsAdapter
    }

    private fun setupRecyclerViews() {
        // Without an activity, neither the grid nor the scroll listener is set up.
        activity?.let { activity ->
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = MarketplaceAdapter(activity).apply {
                wishlist = true
            }
            adapter?.wishlistObj = wishlist

            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter

            // Removal is delegated to the view model. The grid changes only when the data observer
            // receives the new list.
            adapter?.didRemove = { product ->
                viewModel.removeProductFromList(product)
            }

            adapter?.didClick = { product, _ ->
                this@WishlistDetailsFragment.activity?.let {
                    NavigationManager.showProductDetails(
                        activity = it as GalranexActivity,
                        product = product,
                        updateWishlist = true,
                        didHide = { }
                    )
                }
            }

            initScrollListener()
        }
    }

    private fun initScrollListener() {
        val listener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // A next page is requested only when some data is already loaded, so an empty or
                // still-loading list does not start paging.
                if (viewModel.data.value?.isNotEmpty() == true)
                    viewModel.loadData(true)
            }
        }

        scrollListener = listener
        binding?.recyclerView?.addOnScrollListener(listener)
    }

    private fun setupPullRefresh() {
        binding?.pullrefresh?.setOnRefreshListener {
            // Refresh reloads from the first page, and resetting the listener makes its page
            // counting start again to match.
            viewModel.loadData(loadNext = false)
            scrollListener?.resetState()
        }

        // The refresh spinner travels from 0 to 200 pixels, measured from the top of the layout.
        binding?.pullrefresh?.setProgressViewOffset(false, 0, 200)
    }

    private fun configActions() {
        binding?.back?.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        binding?.wishlistOptions?.setSafeOnClickListener {
            // The spinner has no visible trigger of its own, so the options button opens it with
            // performClick.
            binding?.optionsSpinner?.performClick()
        }
        binding?.share?.setSafeOnClickListener {
            share()
        }
        binding?.complete?.setSafeOnClickListener {
            NavigationManager.showMarketplaceResults(activity as? GalranexActivity)
        }
    }

    private fun bindObservers() {
        // Clears the grid and resets the listener's paging state, so later pages count from an
        // empty list.
        viewModel.resetScroll.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                scrollListener?.resetState()
                adapter?.data = arrayListOf()
                adapter?.notifyDataSetChanged()
                scrollListener?.resetState()
            }
        }

        viewModel.data.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                // The placeholder appears only for an empty list once viewModel.loaded is true, so
                // it does not flash before the first result. Only loading set to true hides it
                // again.
                if (it.isEmpty() && viewModel.loaded) {
                    binding?.placeholderRl?.visibility = View.VISIBLE
                }

                // Any new data ends the pull-to-refresh indicator, whether or not a refresh
                // started it.
                binding?.pullrefresh?.isRefreshing = false

                // The adapter gets its own ArrayList copy rather than the list held in the view
                // model.
                adapter?.data = ArrayList(it)
                adapter?.notifyDataSetChanged()
            }
        }

        viewModel.loading.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                // Loading hides both the grid and the placeholder. Finishing only shows the grid
                // again and leaves the placeholder as the data observer set it.
                if (it) {
                    binding?.recyclerView?.visibility = View.GONE
                    binding?.loaderwi?.visibility = View.VISIBLE
                    binding?.placeholderRl?.visibility = View.GONE
                } else {
                    binding?.recyclerView?.visibility = View.VISIBLE
                    binding?.loaderwi?.visibility = View.GONE
                }
            }
        }
    }
}
