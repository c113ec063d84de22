/*
 * Turns the wishlists that WishlistsManager publishes into the screen's list: loadData asks for a
 * page, and each update reaches setupData through the observer on data.
 */
package com.galranex.mobile.ui.wishlists

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.WishlistsManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.utils.extensions.default

class WishlistsViewModel : ViewModel() {

    var user: GalranexUser? = null
    var isLoading = false
    var hasNext = true
    val data = MediatorLiveData<List<Any>>().default(ArrayList())

    init {
        setupObservers()
    }

    fun setupObservers() {
        // A null update counts as no wishlists, so the list then holds only the "add" entry.
        data.addSource(WishlistsManager.wishlists) { setupData(it ?: ArrayList()) }
    }

    fun loadData(loadNext: Boolean = false) {
        // The callback sets hasNext to whether another page exists.
        WishlistsManager.getWishlists(loadNext) { hasNext = it }
    }

    // Wishlists followed by a trailing "add" entry for the list UI
    fun setupData(wishlists: List<Wishlist>) {
        val list = ArrayList<Any>()
        list.addAll(wishlists)
        list.add("add")
        // postValue works from any thread, and LiveData delivers the value on the main thread.
        data.postValue(list)
    }
}
