/*
 * Binds one full-width home-screen block: a title, an optional new-products counter and a see-all
 * button above a horizontal product carousel. config first picks the block's title, root tag and
 * button visibility from the first flag on Products that applies. When a context is given, it then
 * builds a fresh MarketplaceAdapter. Next it attaches favorite, product-click and see-all
 * callbacks, which all capture the same Products and blockPosition. The root tag chosen in the
 * first step is copied onto the adapter, so the branch taken there also decides the adapter's tag.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemHomeBoostedBinding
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

class CategoryBoostedViewHolder(val view: ItemHomeBoostedBinding) :
    RecyclerView.ViewHolder(view.root) {
    /**
     * Replaced on each config call that has a context; with a null context it keeps whatever an
     * earlier call left, possibly null, and the later safe calls then do nothing.
     */
    private var marketplaceAdapter: MarketplaceAdapter? = null

    fun config(context: Context?, products: HomeViewModel.Products, blockPosition: Int) {
        // A full-span StaggeredGridLayoutManager.LayoutParams makes this row cover every column of
        // the parent staggered grid.
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.isFullSpan = true
        itemView.layoutParams = layoutParams
        // Titles, visibility and the adapter need a context, so with a null context none of them
        // is touched.
        context?.let {
            // The see-all button is shown by default; only the boosted branch hides it.
            view.seeAll.visibility = View.VISIBLE
            if (products.savedSearch != null) {
                view.newProducts.visibility = View.VISIBLE
            } else {
                view.newProducts.visibility = View.GONE
            }
            // The first true flag wins. For example, a block that is both boosted and has a
            // savedSearch gets the boosted title, but its newProducts counter stays visible from
            // the check above.
            if (products.boosted) {
                view.title.text = context.getString(R.string.home_boosted_title)
                view.seeAll.visibility = View.GONE
            } else if (products.best) {
                view.title.text = context.getString(R.string.home_best_title)
                view.seeAll.visibility = View.VISIBLE
            } else if (products.savedSearch != null) {
                view.root.tag = products.savedSearch.id
                view.title.text = "Recherche enregistrée : ${products.savedSearch.name}"
                // The plural form is used only above 1: 3 gives "3 nouveautés", while 1 and 0 both
                // give the singular form.
                view.newProducts.text =
                    if (products.savedSearch.resultCounter > 1) "${products.savedSearch.resultCounter} nouveautés" else "${products.savedSearch.resultCounter} nouveauté"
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
                // A non-empty kid name is preferred. Only without one does sexeCodeType pick the
                // son, daughter or generic title.
                if (products.kid.name.count() > 0) {
                    view.title.text = "Pour " + products.kid.name
                } else if (products.kid.sexeCodeType == SexeType.BOY) {
                    view.title.text = "Pour votre fils"
                } else if (products.kid.sexeCodeType == SexeType.GIRL) {
                    view.title.text = "Pour votre fille"
                } else {
                    view.title.text = "Pour votre enfant"
                }
            } else {
                // Title and tag are set only when a category is present.
                products.category?.let { category ->
                    view.root.tag = category.id
                    view.title.text = category.title
                }
            }
            // caroussel is set before the adapter is attached to the RecyclerView.
            val marketplaceAdapter = MarketplaceAdapter(context)
            this.marketplaceAdapter = marketplaceAdapter
            marketplaceAdapter.caroussel = true
            // A horizontal LinearLayoutManager turns the block into a single scrolling row.
            var layoutManager = LinearLayoutManager(context.applicationContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            view.recyclerView.layoutManager = layoutManager
            view.recyclerView.adapter = marketplaceAdapter
        }
        // Toggles a favorite for the signed-in user; with no user the tap does nothing.
        this.marketplaceAdapter?.didFavorite = { product ->
            val user = UserManager.user
            if (user != null) {
                // A product without an id is looked up, removed and added as id 0.
                if (user.favorites.contains(product.id ?: 0)) {
                    user.favorites.remove(product.id ?: 0)
                    // A fresh product fetch supplies the user's wishlists. The product is removed
                    // from the first one listed, or from "" when there is none. The Firestore
                    // update and counter change below do not wait for this call.
                    MarketplaceManager.getProduct(
                        product = product,
                        fresh = true
                    ) { result, _ ->
                        if (result is GetProductResponse) {
                            WishlistsManager.removeProductFromWishlist(
                                product = product,
                                wishlist = result.data.currentUserWishlists?.firstOrNull()
                                    ?: ""
                            ) { }
                        }
                    }
                    UserManager.updateFirestoreUser(user)
                    TrackerManager.trackEvent("favorite_removed_v2", product.trackingParameters())
                    // Only the in-memory count changes here; the carousel is redrawn to show it.
                    product.nbFavorites -= 1
                    // RecyclerView throws if notified while it is computing a layout or scrolling,
                    // so the refresh is skipped then. It also runs only when the context is a
                    // GalranexActivity.
                    if (!view.recyclerView.isComputingLayout) {
                        (context as? GalranexActivity)?.runOnUiThread {
                            marketplaceAdapter?.notifyDataSetChanged()
                        }
                    }
                } else {
                    TrackerManager.trackEvent("favorite_clicked")
                    // Adding waits for the wishlist dialog's callback, so the favorites list,
                    // counter, tracking and sync change only if that callback runs.
                    NavigationManager.showWishlistAdd(context as? GalranexActivity, product) {
                        user.favorites.add(product.id ?: 0)
                        TrackerManager.trackEvent(
                            "favorite_added_v2", product.trackingParameters()
                        )
                        product.nbFavorites += 1
                        // postValue lets observers of favoritesUpdated react even when this runs
                        // off the main thread.
                        UserManager.favoritesUpdated.postValue(true)
                        UserManager.updateFirestoreUser(user)
                        if (!view.recyclerView.isComputingLayout) {
                            (context as? GalranexActivity)?.runOnUiThread {
                                marketplaceAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
        // Saved-search and favorites clicks are tracked before navigation; the position-based
        // events for subscriptions, brands and kid blocks are tracked after it.
        this.marketplaceAdapter?.didClick = { product, position ->
            if (products.savedSearch != null) {
                TrackerManager.trackEvent("saved_search_product_clicked")
            }
            if (products.favoritesProducts) {
                TrackerManager.trackEvent("home_fav_clicked")
            }
            // Hard cast: a context that is not a GalranexActivity, or is null, throws here.
            NavigationManager.showProductDetails(context as GalranexActivity, product, true)
            if (products.subscriptions) {
                // The subscriptions, brands and kid events each carry the same extra fields: item
                // position, this block's position and the marketplace home config.
                TrackerManager.trackEvent(
                    "subscription_product_clicked",
                    product.trackingParameters().apply {
                        put("position", position)
                        put("block_position", blockPosition)
                        put("config", MarketplaceManager.homeConfig)
                    })
            } else if (products.brands) {
                TrackerManager.trackEvent(
                    "favorite_brands_clicked",
                    product.trackingParameters().apply {
                        put("position", position)
                        put("block_position", blockPosition)
                        put("config", MarketplaceManager.homeConfig)
                    })
            } else if (products.kid != null) {
                TrackerManager.trackEvent(
                    "child_suggestion_clicked",
                    product.trackingParameters().apply {
                        put("position", position)
                        put("block_position", blockPosition)
                        put("config", MarketplaceManager.homeConfig)
                    })
            }
        }
        // A tag that is not a String, such as a non-String saved-search id, becomes "".
        this.marketplaceAdapter?.tag = view.root.tag as? String ?: ""
        this.marketplaceAdapter?.data = products.data
        // The whole list is redrawn because the adapter's data was replaced, not changed in place.
        this.marketplaceAdapter?.notifyDataSetChanged()
        // The flag order here differs from the title order: favorites is checked before
        // savedSearch, and local and subscriptions blocks fall through to the final branch.
        view.seeAll.setSafeOnClickListener {
            if (products.best) {
                TrackerManager.trackEvent("home_best_see_all_clicked")
                NavigationManager.showMarketplaceResults(context as? GalranexActivity, isBest = true)
            } else if (products.favoritesProducts) {
                TrackerManager.trackEvent("home_fav_see_all_clicked")
                NavigationManager.showMarketplaceResults(
                    context as? GalranexActivity,
                    favoritesProducts = UserManager.user?.favorites?.map { it.toString() }
                        ?: ArrayList(),
                    isFavorites = true
                )
            } else if (products.savedSearch != null) {
                TrackerManager.trackEvent("saved_search_see_all")
                NavigationManager.showMarketplaceResults(
                    context as? GalranexActivity, savedSearch = products.savedSearch
                )
            } else if (products.brands) {
                // The user's comma-separated brands are split and empty pieces dropped, so "a,,b"
                // gives [a, b]; a missing brands value gives an empty list.
                NavigationManager.showMarketplaceResults(
                    context as? GalranexActivity,
                    brands = UserManager.galranexUser?.brands?.split(",")
                        ?.filter { it.length > 0 }?.let { ArrayList(it) } ?: ArrayList())
            } else if (products.kid != null) {
                TrackerManager.trackEvent("child_suggestion_see_all_clicked")
                // Opens results only if the size_baby_clothes attribute exists, has values, and
                // some of them match the kid's babyWeek(); otherwise the tap does nothing.
                products.kid.let { kid ->
                    MarketplaceManager.attribues.firstOrNull { it.id == "size_baby_clothes" }?.let { attr ->
                        if (attr.values?.isNotEmpty() == true && attr.valuesFromBabyWeek(kid.babyWeek())
                                .isNotEmpty()
                        ) {
                            NavigationManager.showMarketplaceResults(context as? GalranexActivity,
                                attributesTag = HashMap<String, Any>().apply {
                                    put("size_baby_clothes",
                                        ArrayList(attr.valuesFromBabyWeek(kid.babyWeek())))
                                })
                        }
                    }
                }
            } else {
                if (products.subscriptions) {
                    TrackerManager.trackEvent("subscription_product_see_all_clicked")
                }
                // Covers local, subscriptions and category blocks, passing the category (possibly
                // null) and the subscriptions flag with fixed "" and "home" arguments.
                NavigationManager.showMarketplaceResults(
                    context as? GalranexActivity,
                    products.category,
                    products.subscriptions,
                    "",
                    "home"
                )
            }
        }
    }
}
