/*
 * Pages the products of one wishlist into the LiveData `data`, fetching `limit` items at a time
 * through WishlistsManager and appending a Loader row while more pages may remain. Any emission of
 * WishlistsManager.reloadList signals the view to reset its scroll and starts a fresh load.
 * loadData, setupData and removeProductFromList share offset, hasNext and allProducts. The
 * isLoading flag keeps a second request from starting while one is in flight. `wishlist` has to be
 * set before loading, because the fetch only runs inside `wishlist?.let`.
 */
package com.galranex.mobile.ui.wishlists

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.utils.extensions.default

class WishlistDetailsViewModel: ViewModel() {
    var wishlist: Wishlist? = null
    /**
     * Holds Products followed by an optional Loader row, so it is typed as Any.
     */
    val data = MediatorLiveData<List<Any>>().default(arrayListOf())
    var loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(false)

    var allProducts = arrayListOf<Product>()
    var loaded = false
    var limit = 20
    /**
     * Advances by limit after each answered page, for example 0, then 20, then 40.
     */
    var offset = 0
    var hasNext = true
    var isLoading = false
    var resetScroll = MutableLiveData<Any>()

    init {
        setupObservers()
    }

    fun setupObservers() {
        this.data.addSource(WishlistsManager.reloadList) {
            resetScroll.postValue(true)
            loadData()
        }
    }

    fun loadData(loadNext: Boolean = false) {
        // A fresh load resets paging before the in-flight check below; a reset skipped there is
        // rerun when the request in flight answers.
        if (!loadNext) {
            hasNext = true
            offset = 0
            loading.postValue(true)
            allProducts.clear()
        }
        if (!isLoading) {
            isLoading = true
            // The answer is matched against the offset it was requested with. A request sent at 40
            // that answers after a pull refresh has reset offset to 0 sees 40 != 0. It drops its
            // products and calls loadData() again from the first page.
            val requestOffset = offset
            wishlist?.let {
                WishlistsManager.getWishlistProducts(it.id ?: "", limit, offset) { wishlist ->
                    loaded = true
                    isLoading = false
                    if (requestOffset != offset) {
                        loadData()
                        return@getWishlistProducts
                    }
                    loading.postValue(false)
                    wishlist?.products?.let { products ->
                        offset += limit
                        if (products.isEmpty()) hasNext = false
                        // Products without images are dropped only after the offset has advanced
                        // by a full page, so a page can show fewer than limit items.
                        val productsWithImages = products.filter { product ->
                            product.images().isNotEmpty()
                        }

                        // A first page replaces the displayed list, and later pages are appended
                        // to it.
                        this.setupData(productsWithImages, !loadNext)
                    } ?: run {
                        hasNext = false
                    }
                }
            }
        }
    }


    fun removeProductFromList(product: Product) {
        wishlist?.let { wishlist ->
            val currentUser = UserManager.user
            // The favorite is removed from the user and saved before the wishlist request is made,
            // whatever that request's outcome.
            if (currentUser != null && currentUser.favorites.contains(product.id ?: 0)) {
                currentUser.favorites.remove(product.id ?: 0)
                UserManager.updateFirestoreUser(currentUser)
                TrackerManager.trackEvent("favorite_removed_v2", product.trackingParameters())
            }
            WishlistsManager.removeProductFromWishlist(wishlist.id?: "", product, false) {
                // The stored and displayed products are filtered. Loader rows and other items are kept.
                allProducts.removeAll { it.id == product.id }
                val newData = data.value?.filter { item ->
                    !((item is Product) && item.id == product.id)
                }
                data.postValue(newData)
            }
        }
    }

    /**
     * With reset the shown list starts empty, and otherwise it starts from allProducts. For
     * example, 20 stored products plus a page of 15 gives 35 rows, plus a Loader row while hasNext
     * holds.
     */
    fun setupData(products: List<Product>, reset: Boolean = false) {
        val newProducts = arrayListOf<Any>()
        if (!reset) {
            newProducts.addAll(allProducts)
        }
        allProducts.addAll(products)
        newProducts.addAll(products)
        if (hasNext) {
            newProducts.add(Loader(""))
        }
        data.postValue(newProducts)
    }
}
