/*
 * Shows one user's products in a two-column staggered grid, loaded and paged through
 * ProfileProductsViewModel. The user id comes from newInstance or, when the system recreates the
 * fragment, from the saved bundle. onViewCreated wires the adapter callbacks and LiveData
 * observers first, then passes the id to the view model and starts the first load. Adapter
 * callbacks open NavigationManager screens, push filter changes back into the view model, and
 * toggle favorites through UserManager, MarketplaceManager and WishlistsManager, redrawing the
 * whole list afterward. The data and loading LiveData switch the grid, loader and empty
 * placeholder on and off.
 */
package com.galranex.mobile.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.FragmentProfilProductsBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.utils.extensions.nonNullObserve
import com.galranex.mobile.utils.widgets.EndlessRecyclerViewScrollListener

class ProfileProductsFragment : Fragment() {
    /**
     * Set to null in onDestroyView so the destroyed view hierarchy is not kept; every later access
     * goes through ?. and does nothing.
     */
    private var binding: FragmentProfilProductsBinding? = null
    /**
     * Assigned by newInstance or restored in onCreateView; reading it before either happens
     * throws.
     */
    private lateinit var userId: String
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private var adapter: MarketplaceAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    private val viewModel: ProfileProductsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProfilProductsBinding.inflate(inflater, container, false)
        // An id already set by newInstance wins over the bundle; a system-recreated instance has
        // only the bundle, and throws if the id is missing there too.
        if (!::userId.isInitialized) {
            userId = savedInstanceState?.getString(USER_ID_SAVED_STATE)
                ?: throw IllegalStateException("User id should be initialized or saved in bundle")
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        bindObservers()

        viewModel.userId = userId
        viewModel.loadData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the id so onCreateView can restore it when the fragment is recreated.
        outState.putString(USER_ID_SAVED_STATE, userId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupViews() {
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        // Runs only while attached to an activity; otherwise adapter and scrollListener stay null
        // and the grid stays empty.
        activity?.let { context ->
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

            adapter = MarketplaceAdapter(context).also {
                it.currentUser = UserManager.galranexUser
            }
            binding?.recyclerView?.layoutManager = layoutManager
            binding?.recyclerView?.adapter = adapter

            adapter?.didClick = { product, indexPath ->
                activity?.let { activity ->
                    NavigationManager.showProductDetails(
                        activity as GalranexActivity,
                        product,
                        true
                    ) {
                        // Reloads when the product details screen completes, since the product may
                        // have changed there.
                        viewModel.loadData()
                    }
                }
            }

            adapter?.didFilter = {
                activity?.let { activity ->
                    NavigationManager.showFilters(
                        activity as GalranexActivity,
                        viewModel.filter,
                        false
                    ) { filter ->
                        viewModel.filter = filter
                        // Re-filters the cached allProducts right away, then reloads with
                        // loadData(false); resetState makes the endless listener count pages from
                        // the start again.
                        viewModel.setupData(viewModel.allProducts, true)
                        viewModel.loadData(false)
                        scrollListener?.resetState()
                    }
                }
            }

            adapter?.didFavorite = { product ->
                UserManager.user?.let { user ->
                    if (user.favorites.contains(product.id ?: 0)) {
                        user.favorites.remove(product.id ?: 0)
                        // Fetches the product only to learn which wishlist holds it, taking the
                        // first one, or an empty string if there is none; a non-GetProductResponse
                        // result and err are ignored.
                        MarketplaceManager.getProduct(
                            product,
                            true
                        ) { result, err ->
                            if (result is GetProductResponse) {
                                val currentUserWishlist =
                                    result.data.currentUserWishlists?.firstOrNull() ?: ""
                                WishlistsManager.removeProductFromWishlist(
                                    currentUserWishlist,
                                    product
                                ) { _ ->
                                }
                            }
                        }
                        // The Firestore update, tracking and counter decrement happen at once,
                        // without waiting for the fetch above.
                        UserManager.updateFirestoreUser(user)
                        TrackerManager.trackEvent(
                            "favorite_removed_v2",
                            product.trackingParameters()
                        )
                        product.nbFavorites -= 1
                        // The isAdded check skips the redraw if the fragment was detached before
                        // this runs.
                        activity?.runOnUiThread {
                            if (isAdded) {
                                binding?.recyclerView?.post {
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    } else {
                        // Adding goes through the wishlist picker; the local favorites, the
                        // counter and the Firestore user change only in its completion callback,
                        // so cancelling the picker changes nothing.
                        TrackerManager.trackEvent("favorite_clicked", null)
                        NavigationManager.showWishlistAdd(activity as? GalranexActivity, product) {
                            user.favorites.add(product.id ?: 0)
                            TrackerManager.trackEvent(
                                "favorite_added_v2",
                                product.trackingParameters()
                            )
                            product.nbFavorites += 1
                            // Lets other observers of favoritesUpdated know the favorites set
                            // changed.
                            UserManager.favoritesUpdated.postValue(true)
                            UserManager.updateFirestoreUser(user)
                            activity?.runOnUiThread {
                                if (isAdded) {
                                    binding?.recyclerView?.post {
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            adapter?.didBoost = {
                activity?.runOnUiThread {
                    adapter?.notifyDataSetChanged()
                }
            }

            initScrollListener()
        }
    }

    private fun initScrollListener() {
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Paging is skipped while the list is null or empty, so scrolling an empty grid
                // requests nothing.
                if (viewModel.data.value.isNullOrEmpty()) {
                    return
                }

                viewModel.loadData(true)
            }
        }
        // The !! relies on scrollListener having just been assigned.
        binding?.recyclerView?.addOnScrollListener(scrollListener!!)
    }

    private fun bindObservers() {
        // productsUpdated only redraws the current list; productsAdded triggers a reload, and only
        // when its value is true.
        NavigationManager.productsUpdated.nonNullObserve(viewLifecycleOwner) {
            activity?.runOnUiThread {
                adapter?.notifyDataSetChanged()
            }
        }

        NavigationManager.productsAdded.nonNullObserve(viewLifecycleOwner) { productsAdded ->
            if (productsAdded == true) {
                viewModel.loadData(false)
            }
        }

        viewModel.data.nonNullObserve(viewLifecycleOwner) { data ->
            activity?.runOnUiThread {
                val user = viewModel.user

                // Show / hide empty placeholder
                if (data.size <= 1 && viewModel.loading.value == false && (user?.isOnVacation() == false)) {
                    binding?.placeholderProduct?.visibility = View.VISIBLE
                } else {
                    binding?.placeholderProduct?.visibility = View.GONE
                }

                // Notify adapter
                adapter?.data = ArrayList(data)
                adapter?.currentUser = viewModel.user
                adapter?.notifyDataSetChanged()
            }
        }

        viewModel.loading.nonNullObserve(viewLifecycleOwner) { loading ->
            activity?.runOnUiThread {
                // While loading, the grid and placeholder are hidden; when loading ends the
                // placeholder is not restored here, and the data observer decides it.
                if (loading) {
                    binding?.recyclerView?.visibility = View.GONE
                    binding?.loader?.visibility = View.VISIBLE
                    binding?.placeholderProduct?.visibility = View.GONE
                } else {
                    binding?.recyclerView?.visibility = View.VISIBLE
                    binding?.loader?.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        private const val USER_ID_SAVED_STATE = "ProfileUserId"

        fun newInstance(userId: String) =
            ProfileProductsFragment().also {
                // The id is set on the instance rather than in fragment arguments, so after
                // recreation only onSaveInstanceState carries it.
                it.userId = userId
            }
    }
}
