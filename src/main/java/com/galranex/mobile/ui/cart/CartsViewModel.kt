/*
 * Keeps a cart list that mirrors CartManager.carts and starts out as null. The forwarding is wired
 * up in init, so it is active from construction onward.
 */
package com.galranex.mobile.ui.cart

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.utils.extensions.default

class CartsViewModel : ViewModel() {

    val carts: MediatorLiveData<List<Cart>?> = MediatorLiveData<List<Cart>?>().default(null)

    init {
        setupObservers()
    }

    private fun setupObservers() {
        carts.addSource(CartManager.carts) {
            // postValue can be called from any thread, and the update reaches observers later on
            // the main thread.
            carts.postValue(it)
        }
    }
}
