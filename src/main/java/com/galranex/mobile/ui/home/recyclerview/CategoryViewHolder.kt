/*
 * Binds one home-screen block that shows products in a horizontal carousel. For a given Products
 * value, config sets the header title, the root view tag and the header visibility from the first
 * flag that matches. It then builds a MarketplaceAdapter in carousel mode and gives it the product
 * list and its favorite and tap callbacks. The see-all button opens marketplace results filtered
 * to match the block. The favorite callback changes shared user state in UserManager and the
 * product's favorite count in place, then refreshes the adapter so the change shows.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemHomeCategoryBinding
import com.galranex.mobile.enums.SexeType
import com.galranex.mobile.managers.MarketplaceManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.services.responses.galranex.GetProductResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.ui.home.HomeViewModel
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class CategoryViewHolder(val view: ItemHomeCategoryBinding) : RecyclerView.ViewHolder(view.root) {
    /**
     * Replaced on each config call that gets a non-null context. The callbacks read this field
     * when they run, so a refresh reaches the latest adapter.
     */
    private var marketplaceAdapter: MarketplaceAdapter? = null

    /**
     * Must run on every bind. When context is null, no new adapter is made, so the calls on
     * marketplaceAdapter below act on the adapter kept from an earlier call, or do nothing if
     * there is none. blockPosition is passed through to the tracking parameters only.
     */
    fun config(context: Context?, products: HomeViewModel.Products, blockPosition: Int) {
        val params = StaggeredGridLayoutManager.LayoutParams(
            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
        )
        // Full span makes the block stretch across every column of the parent staggered grid
        // instead of taking one cell.
        params.isFullSpan = true
        view.root.layoutParams = params

        if (context != null) {
            view.seeAll.visibility = View.VISIBLE
            if (products.savedSearch != null) {
                view.newProducts.visibility = View.VISIBLE
            } else {
                view.newProducts.visibility = View.GONE
            }
            // The binding types list as nullable, so this view exists only in some layout
            // variants.
            if (view.list != null) {
                view.list.visibility = if (products.best) View.VISIBLE else View.GONE
            }

            // The first flag that matches wins, so a boosted block also marked best still gets the
            // boosted title with see-all hidden. The boosted and best branches set no root tag.
            if (products.boosted) {
                view.title.text = context.getString(R.string.home_boosted_title)
                view.seeAll.visibility = View.GONE
            } else if (products.best) {
                view.title.text = context.getString(R.string.home_best_title)
                view.seeAll.visibility = View.VISIBLE
            } else if (products.savedSearch != null) {
                view.root.tag = products.savedSearch.id
                view.title.text = "Recherche enregistrée : ${products.savedSearch.name}"
                // The count picks singular or plural: 3 gives "3 nouveautés", while 1 and 0 both
                // give the singular form.
                view.newProducts.text = if (products.savedSearch.resultCounter > 1) {
                    "${products.savedSearch.resultCounter} nouveautés"
                } else {
                    "${products.savedSearch.resultCounter} nouveauté"
                }
            } else if (products.localProducts) {
                view.root.tag = "local"
                view.title.text = "Autour de moi"
            } else if (products.subscriptions) {
                view.root.tag = "subscriptions"
                view.title.text = "Vendeurs que je suis"
            } else if (products.favoritesProducts) {
                view.root.tag = "favorites"
                view.title.text = "Vos favoris"
            } else if (products.brands) {
                view.root.tag = "brands"
                view.title.text = "Vos marques préférées"
            } else if (products.kid != null) {
                view.root.tag = "kid"
                // A non-empty name wins over sex. An unnamed kid with neither BOY nor GIRL gets
                // the generic title.
                if (products.kid.name.isNotEmpty()) {
                    view.title.text = "Pour ${products.kid.name}"
                } else if (products.kid.sexeCodeType == SexeType.BOY) {
                    view.title.text = "Pour votre fils"
                } else if (products.kid.sexeCodeType == SexeType.GIRL) {
                    view.title.text = "Pour votre fille"
                } else {
                    view.title.text = "Pour votre enfant"
                }
            } else if (products.category != null) {
                view.root.tag = products.category.id
                view.title.text = products.category.title
            }

            this.marketplaceAdapter = MarketplaceAdapter(context).also {
                it.caroussel = true
            }
            // The horizontal LinearLayoutManager is what turns the list into a side-scrolling
            // carousel.
            val manager = LinearLayoutManager(context.applicationContext)
            manager.orientation = RecyclerView.HORIZONTAL

            view.recyclerView.layoutManager = manager
            view.recyclerView.adapter = this.marketplaceAdapter
        }

        // Toggles a favorite. Removal happens at once: the id is dropped locally, the product is
        // fetched to find its wishlists, it is taken out of the first one, the user is saved, and
        // the count drops by one. Adding goes through the wishlist-add screen, and only its
        // callback records the favorite. That callback also posts favoritesUpdated.
        this.marketplaceAdapter?.didFavorite = { product ->
            UserManager.user?.let { user ->
                if (user.favorites.contains(product.id ?: 0)) {
                    user.favorites.remove(product.id ?: 0)
                    // Remove the product from the first wishlist it belongs to
                    MarketplaceManager.getProduct(product, true) { response, success ->
                        if (response is GetProductResponse) {
                            WishlistsManager.removeProductFromWishlist(response.data.currentUserWishlists?.firstOrNull() ?: "", product) {}
                        }
                    }
                    UserManager.updateFirestoreUser(user)
                    TrackerManager.trackEvent("favorite_removed_v2", product.trackingParameters())
                    product.nbFavorites = product.nbFavorites - 1
                    // RecyclerView throws if notified while computing layout. In that case the
                    // refresh is skipped, and the changed count shows on the next redraw.
                    if (!view.recyclerView.isComputingLayout) {
                        (context as? GalranexActivity)?.runOnUiThread { marketplaceAdapter?.notifyDataSetChanged() }
                    }
                } else {
                    TrackerManager.trackEvent("favorite_clicked", null)
                    NavigationManager.showWishlistAdd(context as? GalranexActivity, product) {
                        user.favorites.add(product.id ?: 0)
                        TrackerManager.trackEvent("favorite_added_v2", product.trackingParameters())
                        product.nbFavorites = product.nbFavorites + 1
                        UserManager.favoritesUpdated.postValue(true)
                        UserManager.updateFirestoreUser(user)
                        if (!view.recyclerView.isComputingLayout) {
                            (context as? GalranexActivity)?.runOnUiThread { marketplaceAdapter?.notifyDataSetChanged() }
                        }
                    }
                }
            }
        }

        // The saved-search and favorites events are independent checks and can both fire. Product
        // details open next. Then at most one of the subscriptions, brands or kid events fires,
        // carrying the item position, blockPosition and homeConfig.
        this.marketplaceAdapter?.didClick = { product, position ->
            if (products.savedSearch != null) {
                TrackerManager.trackEvent("saved_search_product_clicked", null)
            }
            if (products.favoritesProducts) {
                TrackerManager.trackEvent("home_fav_clicked", null)
            }
            NavigationManager.showProductDetails(context as GalranexActivity, product, true)
            if (products.subscriptions) {
                val parameters = product.trackingParameters()
                parameters["position"] = position
                parameters["block_position"] = blockPosition
                parameters["config"] = MarketplaceManager.homeConfig
                TrackerManager.trackEvent("subscription_product_clicked", parameters)
            } else if (products.brands) {
                val parameters = product.trackingParameters()
                parameters["position"] = position
                parameters["block_position"] = blockPosition
                parameters["config"] = MarketplaceManager.homeConfig
                TrackerManager.trackEvent("favorite_brands_clicked", parameters)
            } else if (products.kid != null) {
                val parameters = product.trackingParameters()
                parameters["position"] = position
                parameters["block_position"] = blockPosition
                parameters["config"] = MarketplaceManager.homeConfig
                TrackerManager.trackEvent("child_suggestion_clicked", parameters)
            }
        }
        // Only a String tag is passed on. For example, "local" or "kid" passes through, while a
        // tag of another type becomes "".
        this.marketplaceAdapter?.tag = view.root.tag as? String ?: ""
        this.marketplaceAdapter?.data = products.data
        this.marketplaceAdapter?.notifyDataSetChanged()
        // listingButton is nullable in the binding like list, so the listener is attached only
        // when the layout has it.
        view.listingButton?.setSafeOnClickListener {
            TrackerManager.trackEvent("listing_button_home", null)
            NavigationManager.showCreateContent(context as? GalranexActivity)
        }
        // These branches check the flags in a different order from the title chain: best comes
        // before favorites, and the else branch covers category, local and subscriptions blocks.
        view.seeAll.setSafeOnClickListener {
            if (products.best) {
                TrackerManager.trackEvent("home_best_see_all_clicked", null)
                NavigationManager.showMarketplaceResults(context as? GalranexActivity, hasPromotion = true)
            } else if (products.favoritesProducts) {
                TrackerManager.trackEvent("home_fav_see_all_clicked", null)
                // Favorite ids are turned into strings. With no user, an empty list is passed.
                NavigationManager.showMarketplaceResults(context as? GalranexActivity, faved = true, products = (UserManager.user?.favorites ?: arrayListOf()).map { it.toString() })
            } else if (products.savedSearch != null) {
                TrackerManager.trackEvent("saved_search_see_all", null)
                NavigationManager.showMarketplaceResults(context as? GalranexActivity, savedSearch = products.savedSearch)
            } else if (products.brands) {
                // The comma-separated brands string is split and blank pieces are dropped, so
                // "a,,b" gives ["a", "b"]. A missing user or brands value gives an empty list.
                NavigationManager.showMarketplaceResults(context as? GalranexActivity, brands = (UserManager.galranexUser?.brands?.split(",") ?: arrayListOf()).filter { it.isNotEmpty() })
            } else if (products.kid != null) {
                TrackerManager.trackEvent("child_suggestion_see_all_clicked", null)
                products.kid.let { kid ->
                    MarketplaceManager.attribues.find { it.id == "size_baby_clothes" }?.let { attribute ->
                        if (attribute.values.isNotEmpty() && attribute.valuesFromBabyWeek(kid.babyWeek()).isNotEmpty()) {
                            val attributesByDefault = HashMap<String, Any>()
                            attributesByDefault["size_baby_clothes"] = ArrayList(attribute.valuesFromBabyWeek(kid.babyWeek()))
                            NavigationManager.showMarketplaceResults(context as? GalranexActivity, attributesByDefault = attributesByDefault)
                        }
                    }
                }
            } else {
                if (products.subscriptions) {
                    TrackerManager.trackEvent("subscription_product_see_all_clicked", null)
                }
                // Local blocks arrive here with a null category, and subscriptions blocks pass
                // their flag so the results screen can tell them apart.
                NavigationManager.showMarketplaceResults(context as? GalranexActivity, products.category, products.subscriptions, "", "home")
            }
        }
    }
}
