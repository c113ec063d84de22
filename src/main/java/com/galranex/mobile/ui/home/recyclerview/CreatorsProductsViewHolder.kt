/*
 * Binds a home-screen row that shows the given products in a sideways-scrolling two-row grid,
 * stretched across every column of its parent staggered grid. config sets the row's layout params
 * and title, builds a new SmallProductsAdapter, and wires its click and favorite callbacks to
 * tracking and navigation. The favorite callback changes the current user's favorites set and the
 * product's nbFavorites in place, then posts favoritesUpdated and redraws the list. The see-all
 * button opens marketplace results filtered by one fixed label.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemHomeCategoryBinding
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CreatorsProductsViewHolder(val view: ItemHomeCategoryBinding) :
    RecyclerView.ViewHolder(view.root) {

    /**
     * Replaced on every config call, so a recycled holder never keeps the previous row's adapter.
     */
    private var adapter: SmallProductsAdapter? = null

    fun config(
        context: Context?,
        products: List<Product>,
        title: String?
    ) {
        val layoutParams: StaggeredGridLayoutManager.LayoutParams =
            StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Makes this item span every column of the outer StaggeredGridLayoutManager instead of
        // filling one cell.
        layoutParams.isFullSpan = true
        view.root.layoutParams = layoutParams

        // A null title leaves the earlier text, which on a recycled holder may belong to a
        // previous binding.
        if (title != null) {
            view.title.text = title
        }

        // With a null context, no adapter or layout manager is set here, so the list keeps
        // whatever it had before.
        context?.let {

            adapter = SmallProductsAdapter(it).apply {
                forceSmall = true
            }

            // Two spans with HORIZONTAL orientation give two rows that scroll sideways.
            view.recyclerView.layoutManager = StaggeredGridLayoutManager(
                2,
                RecyclerView.HORIZONTAL
            )
            view.recyclerView.adapter = adapter
            // Clears any fling listener, such as a snap helper, left on the list.
            view.recyclerView.onFlingListener = null

            // setData is called with a MutableList<Any>, so the products are copied into one.
            val data: MutableList<Any> = mutableListOf<Any>().apply {
                addAll(products)
            }
            adapter?.setData(data = data)
            adapter?.didClick = {
                TrackerManager.trackEvent("home_product_creator_clicked", null)
                NavigationManager.showProductDetails(context as? GalranexActivity, it, true)
            }
            // Here `it` is the non-null context from the let block, unlike didClick, which casts
            // the nullable parameter.
            adapter?.didClickPosition = { item, position ->
                TrackerManager.trackEvent("home_product_creator_clicked", null)
                NavigationManager.showProductDetails(it as? GalranexActivity, item, true)
            }
            // Toggles the favorite state: removes it directly, or asks for a wishlist before adding it
            adapter?.didFavorite = { product ->
                UserManager.user?.let { user ->

                    if ((user.favorites.contains(product.id ?: 0))) {
                        // A null product id is treated as 0 for both the check and the removal.
                        user.favorites.remove(product.id ?: 0)
                        // The product is fetched to find its wishlists; it is removed from the
                        // first one, or from an empty name when the list is null or empty.
                        MarketplaceManager.getProduct(product, true) { response, _ ->
                            if (response is GetProductResponse) {
                                WishlistsManager.removeProductFromWishlist(
                                    wishlist = response.data.currentUserWishlists?.firstOrNull()
                                        ?: "",
                                    product = product
                                ) {}
                            }
                        }
                        // Called right after getProduct is started, not from its callback.
                        UserManager.updateFirestoreUser(user)
                        TrackerManager.trackEvent(
                            "favorite_removed_v2",
                            product.trackingParameters()
                        )
                        // Adjusted locally by one, for example 5 becomes 4, without reading the
                        // server count.
                        product.nbFavorites -= 1
                        UserManager.favoritesUpdated.postValue(true)
                        adapter?.notifyDataSetChanged()
                    } else {
                        TrackerManager.trackEvent("favorite_clicked", null)
                        // The favorites set and the count change only inside the callback passed
                        // to showWishlistAdd.
                        NavigationManager.showWishlistAdd(
                            context as? GalranexActivity,
                            product,
                            callback = {
                                user.favorites.add(product.id ?: 0)
                                TrackerManager.trackEvent(
                                    "favorite_added_v2",
                                    product.trackingParameters()
                                )
                                product.nbFavorites += 1
                                UserManager.favoritesUpdated.postValue(true)
                                UserManager.updateFirestoreUser(user)
                                adapter?.notifyDataSetChanged()
                            }
                        )
                    }
                }
            }
        }

        // Set whether or not context is null; the cast yields null when context is not a
        // GalranexActivity.
        view.seeAll.setSafeOnClickListener {
            TrackerManager.trackEvent("home_product_creator_see_all_clicked", null)
            NavigationManager.showMarketplaceResults(
                context as? GalranexActivity,
                labels = (listOf("Fait main avec \u2665\uFE0E"))
            )
        }
    }
}
