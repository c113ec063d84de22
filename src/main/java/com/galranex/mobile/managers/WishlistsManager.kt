/*
 * Singleton that keeps the user's wishlists in LiveData and loads them page by page from
 * WishlistService, running every request only after MarketplaceManager.tokenValid reports a valid
 * token. getWishlists is the single loader: the loadingWishlists flag blocks overlapping loads,
 * and the offset field moves forward by each page's size. Creating and deleting a wishlist reload
 * the first page before calling back. Renaming patches the cached list in place instead. Adding or
 * removing a product posts to reloadList so screens listing products can refresh.
 * getWishlistProducts reads one wishlist and leaves the shared state alone.
 */
package com.galranex.mobile.managers

import androidx.lifecycle.MutableLiveData

import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.services.WishlistService
import com.galranex.mobile.services.responses.galranex.WishlistsResponse
import com.galranex.mobile.utils.extensions.default

object WishlistsManager {

    /**
     * True while a getWishlists request is pending and cleared on every response path, so a call
     * made meanwhile returns at once without running its callback.
     */
    var loadingWishlists = false

    /**
     * Start index of the next page. A first-page load resets it to 0, and each response adds its
     * list count, so pages of 40 and then 12 leave it at 52.
     */
    var offset = 0
        set(value) {
            field = value
        }

    /**
     * Page size sent with each getWishlists request.
     */
    var limit = 40
        set(value) {
            field = value
        }

    private var wishlistService = WishlistService()

    /**
     * Stays null until a load succeeds, so observers can tell "not loaded yet" apart from an empty
     * list.
     */
    var wishlists: MutableLiveData<List<Wishlist>?> = MutableLiveData<List<Wishlist>?>().default(null)

    /**
     * Change signal only: the product add and remove calls post true here, and no data is carried.
     */
    var reloadList: MutableLiveData<Any?> = MutableLiveData()

    /**
     * With loadNext false, this reloads from offset 0 and replaces the list. With true, it fetches
     * from the current offset and appends. The callback gets true only when the page held at least
     * one wishlist, which tells pagers when to stop.
     */
    fun getWishlists(loadNext: Boolean = false, callback: (Boolean) -> Unit = {}) {
        if (loadingWishlists) return

        if (!loadNext) {
            offset = 0
        }

        loadingWishlists = true

        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                wishlistService.getWishlists(limit, offset) { data, success ->
                    loadingWishlists = false
                    if (success) {
                        (data as? WishlistsResponse)?.let { it.lists ?: ArrayList() }?.apply {
                            val wishlist = this

                            offset += size

                            if (!loadNext) {
                                this@WishlistsManager.wishlists.postValue(this)
                            } else {
                                this@WishlistsManager.wishlists.apply {
                                    // toMutableList copies the cached list, so observers receive a
                                    // new instance holding the old items followed by the new page.
                                    this.postValue(this.value?.toMutableList()?.apply { addAll(wishlist) })
                                }
                            }

                            callback(wishlist.isNotEmpty())
                        } ?: callback(false)
                    } else {
                        callback(false)
                    }
                }
            } else {
                loadingWishlists = false
                callback(false)
            }
        }
    }

    /**
     * After the service call, this reloads the first page and passes on the delete result from
     * inside that reload's callback.
     */
    fun deleteWishlist(wishlist: Wishlist, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                // A wishlist without an id is sent as an empty string.
                wishlistService.deleteWishlist(wishlist.id ?: "") { data, success ->
                    getWishlists { callback?.invoke(data, success) }
                }
            } else {
                callback?.invoke(null, false)
            }
        }
    }

    /**
     * On success, the first page is reloaded before the created Wishlist is handed back. A failed
     * or unexpected response gives null.
     */
    fun createWishlist(name: String, callback: (Wishlist?) -> Unit) {
        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                wishlistService.createWishlist(name) { data, success ->
                    if (success) {
                        (data as? Wishlist)?.apply {
                            getWishlists { callback(this) }
                        } ?: callback(null)

                    } else {
                        callback(null)
                    }
                }
            }
        }
    }

    fun renameWishlist(wishlist: Wishlist, name: String, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                wishlistService.updateWishlist(wishlist.id ?: "", name) { data, success ->
                    if (success) {
                        // Sets the new name on the cached object itself and re-posts the same list
                        // so observers are notified. The callback runs whether or not the update
                        // succeeded.
                        wishlists.value?.find { it.id == wishlist.id }?.apply {
                            this.name = name
                        }
                        wishlists.postValue(wishlists.value)
                    }

                    callback?.invoke(data, success)
                }
            }
        }
    }

    /**
     * The callback gets null whatever the response. A first-page reload and a reloadList signal
     * follow.
     */
    fun addProductToWishlist(wishlist: Wishlist, product: Product, callback: (Wishlist?) -> Unit) {
        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                // A product without an id is sent as 0.
                wishlistService.addProductToWishlist(wishlist.id ?: "", product.id ?: 0) { data, success ->
                    callback(null)
                    getWishlists()
                    reloadList.postValue(true)
                }
            }
        }
    }

    /**
     * Takes the wishlist id directly. With forceReload false, reloadList is left untouched, and
     * the cached wishlists are never reloaded here.
     */
    fun removeProductFromWishlist(wishlist: String, product: Product, forceReload: Boolean = true, callback: (Wishlist?) -> Unit) {
        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                wishlistService.deleteProductFromWishlist(wishlist, product.id ?: 0) { data, success ->
                    callback(null)
                    if (forceReload) {
                        reloadList.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * Uses the caller's limit and offset, which hide the manager's paging fields of the same
     * names, so the shared list paging stays unaffected.
     */
    fun getWishlistProducts(wishlistId: String, limit: Int, offset: Int, callback: (Wishlist?) -> Unit) {
        MarketplaceManager.tokenValid { valid ->
            if (valid) {
                wishlistService.getWishlist(wishlistId, limit, offset) { data, success ->
                    if (success) {
                        (data as? Wishlist)?.apply {
                            callback(this)
                        } ?: callback(null)

                    } else {
                        callback(null)
                    }
                }
            }
        }
    }

}
