package com.galranex.mobile.ui.product

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.FragmentProductDetailsBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.ui.product.recyclerview.ProductDetailsAdapter
import com.galranex.mobile.utils.views.MarginItemDecoration

class ProductDetailsFragment : Fragment() {

    private var binding: FragmentProductDetailsBinding? = null
    private var marketplaceAdapter: MarketplaceAdapter? = null
    private var productDetailsAdapter: ProductDetailsAdapter? = null
    private var product: Product? = null
    /**
     * Assigned only in setupRecyclerViews while an activity is attached; reading it before then
     * throws.
     */
    private lateinit var layoutManager: StaggeredGridLayoutManager

    private fun setupFavorite() {
        binding?.favoriteButton?.let {
            // A product with no id is looked up as id 0.
            if (UserManager.user?.favorites?.contains(product?.id ?: 0) == true) {
                this.binding?.favoriteIco?.setImageResource(R.drawable.heart_filled)
                activity?.let {
                    this.binding?.favoriteIco?.setColorFilter(ContextCompat.getColor(it, R.color.colorCoral))
                }
                // Sets the heart animation straight to its last frame, without playing it, to
                // match the filled icon.
                this.binding?.lottieView?.progress = 1f
            }
            else {
                this.binding?.favoriteIco?.setImageResource(R.drawable.heart)
                activity?.let {
                    this.binding?.favoriteIco?.setColorFilter(ContextCompat.getColor(it, R.color.colorGrey))
                }
                this.binding?.lottieView?.progress = 0f
            }
        }
    }

    private fun setupRecyclerViews() {
        activity?.let {
            layoutManager =
                StaggeredGridLayoutManager(if (UserManager.remoteConfig.getString("listv2") == "triplev2") 3 else 2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.orientation = StaggeredGridLayoutManager.VERTICAL
            binding?.productsRecyclerView?.layoutManager = layoutManager
            marketplaceAdapter = MarketplaceAdapter(it)
        }
        binding?.productsRecyclerView?.adapter = marketplaceAdapter
        binding?.productsRecyclerView?.addItemDecoration(MarginItemDecoration(leftRight = true, top = true))

        marketplaceAdapter?.didClick = { product, _ ->
            this.activity?.let {
                NavigationManager.showProductDetails(activity = it as? GalranexActivity,
                    mProduct = product,
                    pushed = true,
                    updateProduct = {
                        viewModel.loadProductsData()
                    })
            }
        }
        marketplaceAdapter?.didFavorite = { product ->
            val user = UserManager.user
            if (user != null) {
                // Removal updates the local favorites first, then fetches the product to find
                // which wishlist holds it and removes it from the first one listed, with an empty
                // id when none is listed.
                if (user.favorites?.contains(product.id ?: 0) == true) {
                    user.favorites?.remove(product.id ?: 0)
                    MarketplaceManager.getProduct(product, true) { response, _ ->
                        if (response is GetProductResponse) {
                            WishlistsManager.removeProductFromWishlist(wishlistId = response.data.currentUserWishlists?.firstOrNull() ?: "", product = product) {}
                        }
                    }
                    UserManager.updateFirestoreUser(user)
                    TrackerManager.trackEvent("favorite_removed_v2", product.trackingParameters())
                    product.nbFavorites = product.nbFavorites - 1
                    activity?.let { activity ->
                        activity.runOnUiThread {
                            if (isAdded) {
                                if (binding?.productsRecyclerView != null) {
                                    // RecyclerView throws if notified while it is computing a
                                    // layout, so the refresh is skipped then; isAdded and the
                                    // binding check skip it once the view is gone.
                                    if (binding?.productsRecyclerView?.isComputingLayout == false) {
                                        marketplaceAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    TrackerManager.trackEvent("favorite_clicked", null)
                    // The add is recorded only inside the callback passed to the wishlist sheet,
                    // not when the heart is tapped.
                    NavigationManager.showWishlistAdd(activity = activity as? GalranexActivity, product = product) {
                        user.favorites?.add(product.id ?: 0)
                        TrackerManager.trackEvent("favorite_added_v2", product.trackingParameters())
                        product.nbFavorites = product.nbFavorites + 1
                        // postValue is used so this can run off the main thread.
                        UserManager.favoritesUpdated.postValue(true)
                        UserManager.updateFirestoreUser(user)
                        activity?.let {
                            it.runOnUiThread {
                                if (isAdded) {
                                    if (binding?.productsRecyclerView != null) {
                                        if (binding?.productsRecyclerView?.isComputingLayout == false) {
                                            marketplaceAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        marketplaceAdapter?.didClickSeeMore = {
            if (product?.attributes?.get("brand") ?: "" != "Autre") {
                NavigationManager.showMarketplaceResults(
                    activity = activity as? GalranexActivity,
                    category = MarketplaceManager.categories.filter { it.id == product?.categoryId }.firstOrNull(),
                    preselectedBrands = listOf(product?.attributes?.get("brand") ?: ""))
            } else {
                NavigationManager.showMarketplaceResults(
                    activity = activity as? GalranexActivity,
                    category = MarketplaceManager.categories.filter { it.id == product?.categoryId }.firstOrNull())
            }
        }

        activity?.let {
            val layoutManager2: RecyclerView.LayoutManager = LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
            productDetailsAdapter = ProductDetailsAdapter(it)
            binding?.recyclerView?.layoutManager = layoutManager2
            binding?.recyclerView?.adapter = productDetailsAdapter
        }

        // Runs after both lists have their layout managers and adapters.
        initScrollListener()
    }

}
